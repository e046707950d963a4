/*
 * Binds the doc_request_activity screen layout: a ConstraintLayout with two constraint Groups, an
 * add-document icon and text, a description card and field, a task list container, a title, an
 * SNUISearchDropdown for the document name, a send button and an included toolbar. The
 * one-argument inflate hands off to the three-argument form with no parent; that form inflates,
 * attaches when asked, and calls bind. bind resolves twelve children in a fixed order and binds
 * the toolbar's subtree through AppToolbarBinding.bind before constructing the binding; the first
 * missing id aborts with a NullPointerException naming it.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ralmetia.loans.client.R;
import com.ralmetia.snui.widget.SNUISearchDropdown;

/**
 * Document request screen view binding.
 */
public final class DocRequestActivityBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    /**
     * A ConstraintLayout Group; setting its visibility sets that of every view it references, so
     * one call shows or hides the whole add-document set.
     */
    @NonNull
    public final Group addDocGroup;

    @NonNull
    public final ImageView addNewDocIcon;

    @NonNull
    public final TextView addNewDocText;

    @NonNull
    public final EditText docDescription;

    @NonNull
    public final CardView docDescriptionCard;

    @NonNull
    public final LinearLayout docTaskList;

    @NonNull
    public final TextView docTitle;

    @NonNull
    public final SNUISearchDropdown documentNameEditText;

    @NonNull
    public final Group listDocGroup;

    @NonNull
    public final Button sendRequestButton;

    private DocRequestActivityBinding(
            @NonNull ConstraintLayout rootView,
            @NonNull Group addDocGroup,
            @NonNull ImageView addNewDocIcon,
            @NonNull TextView addNewDocText,
            @NonNull EditText docDescription,
            @NonNull CardView docDescriptionCard,
            @NonNull TextView docDescriptionTitle,
            @NonNull LinearLayout docTaskList,
            @NonNull TextView docTitle,
            @NonNull SNUISearchDropdown documentNameEditText,
            @NonNull Group listDocGroup,
            @NonNull Button sendRequestButton,
            @NonNull AppToolbarBinding topToolbar) {
        this.rootView = rootView;
        this.addDocGroup = addDocGroup;
        this.addNewDocIcon = addNewDocIcon;
        this.addNewDocText = addNewDocText;
        this.docDescription = docDescription;
        this.docDescriptionCard = docDescriptionCard;
        this.docTaskList = docTaskList;
        this.docTitle = docTitle;
        this.documentNameEditText = documentNameEditText;
        this.listDocGroup = listDocGroup;
        this.sendRequestButton = sendRequestButton;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * With no parent, the root gets no layout params from a container and is not attached, so the
     * caller must place it.
     */
    @NonNull
    public static DocRequestActivityBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DocRequestActivityBinding inflate(
            @NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent,
            boolean attachToParent) {
        // The parent is given only for layout params; attach stays false here, and the addView
        // below does the attaching, which throws if attachToParent is true and parent is null.
        View root = inflater.inflate(R.layout.doc_request_activity, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static DocRequestActivityBinding bind(@NonNull View rootView) {
        // Breaks out with the id of the first required view that is missing.
        int id;
        missingId:
        {
            // Order matters for the error: the earliest missing id in this sequence is the one
            // reported. For example, a layout missing both doc_title and send_request_button
            // reports doc_title.
            id = R.id.add_doc_group;
            Group addDocGroup = ViewBindings.findChildViewById(rootView, id);
            if (addDocGroup == null) {
                break missingId;
            }

            id = R.id.add_new_doc_icon;
            ImageView addNewDocIcon = ViewBindings.findChildViewById(rootView, id);
            if (addNewDocIcon == null) {
                break missingId;
            }

            id = R.id.add_new_doc_text;
            TextView addNewDocText = ViewBindings.findChildViewById(rootView, id);
            if (addNewDocText == null) {
                break missingId;
            }

            id = R.id.doc_description;
            EditText docDescription = ViewBindings.findChildViewById(rootView, id);
            if (docDescription == null) {
                break missingId;
            }

            id = R.id.doc_description_card;
            CardView docDescriptionCard = ViewBindings.findChildViewById(rootView, id);
            if (docDescriptionCard == null) {
                break missingId;
            }

            id = R.id.doc_description_title;
            TextView docDescriptionTitle = ViewBindings.findChildViewById(rootView, id);
            if (docDescriptionTitle == null) {
                break missingId;
            }

            id = R.id.doc_task_list;
            LinearLayout docTaskList = ViewBindings.findChildViewById(rootView, id);
            if (docTaskList == null) {
                break missingId;
            }

            id = R.id.doc_title;
            TextView docTitle = ViewBindings.findChildViewById(rootView, id);
            if (docTitle == null) {
                break missingId;
            }

            id = R.id.document_name_edit_text;
            SNUISearchDropdown documentNameEditText = ViewBindings.findChildViewById(rootView, id);
            if (documentNameEditText == null) {
                break missingId;
            }

            id = R.id.list_doc_group;
            Group listDocGroup = ViewBindings.findChildViewById(rootView, id);
            if (listDocGroup == null) {
                break missingId;
            }

            id = R.id.send_request_button;
            Button sendRequestButton = ViewBindings.findChildViewById(rootView, id);
            if (sendRequestButton == null) {
                break missingId;
            }

            id = R.id.top_toolbar;
            // The toolbar is looked up as a plain View because its own children are resolved by a
            // separate binding, not here.
            View topToolbar = ViewBindings.findChildViewById(rootView, id);
            if (topToolbar == null) {
                break missingId;
            }
            // AppToolbarBinding.bind runs on the toolbar's subtree before this binding exists, so
            // any exception it raises comes out of this bind call.
            AppToolbarBinding binding = AppToolbarBinding.bind(topToolbar);

            // The ConstraintLayout cast comes last; a root of another type throws
            // ClassCastException only after every lookup and the toolbar bind succeeded.
            return new DocRequestActivityBinding((ConstraintLayout) rootView, addDocGroup, addNewDocIcon,
                    addNewDocText, docDescription, docDescriptionCard, docDescriptionTitle, docTaskList,
                    docTitle, documentNameEditText, listDocGroup, sendRequestButton,
                    binding);
        }
        // id holds the failed lookup; getResourceName expands it to the full resource name shown
        // in the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
