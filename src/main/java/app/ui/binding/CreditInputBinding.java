/*
 * Binds the credit_input_box layout: a ConstraintLayout root holding an edit field, its label, and
 * a warning message with a triangle icon. inflate creates the tree and passes it to bind, which
 * resolves the four children in order and either builds the binding or throws NullPointerException
 * naming the first id it could not find. The edit field is stored in two fields, so either name
 * reaches the same EditText.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ralmetia.loans.client.R;

/**
 * The credit input view binding.
 */
public final class CreditInputBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final EditText inputEditText;

    /** The same view as {@link #inputEditText}, under the name its callers use. */
    @NonNull
    public final EditText inputEdit;

    @NonNull
    public final TextView inputLabel;

    @NonNull
    public final TextView warningMessage;

    @NonNull
    public final ImageView warningTriangle;

    private CreditInputBinding(
            @NonNull ConstraintLayout rootView,
            @NonNull EditText inputEditText,
            @NonNull TextView inputLabel,
            @NonNull TextView warningMessage,
            @NonNull ImageView warningTriangle) {
        this.rootView = rootView;
        this.inputEditText = inputEditText;
        this.inputEdit = inputEditText;
        this.inputLabel = inputLabel;
        this.warningMessage = warningMessage;
        this.warningTriangle = warningTriangle;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static CreditInputBinding inflate(
            @NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent,
            boolean attachToParent) {
        // Passing parent with attach false lets the inflater take the parent's layout params for
        // the root without adding it; the explicit addView then attaches it when asked. With
        // attachToParent true, a null parent makes addView throw.
        View root = inflater.inflate(R.layout.credit_input_box, parent, false);
        if (attachToParent) {
            parent.addView(root);
            return bind(root);
        }
        return bind(root);
    }

    @NonNull
    public static CreditInputBinding bind(@NonNull View rootView) {
        // Breaks out with the id of the first required view that is missing.
        int id;
        missingId:
        {
            // The layout id input_edit fills the inputEditText parameter, which the constructor
            // then stores in both edit-field members.
            id = R.id.input_edit;
            EditText inputEditText = ViewBindings.findChildViewById(rootView, id);
            if (inputEditText == null) {
                break missingId;
            }

            id = R.id.input_label;
            TextView inputLabel = ViewBindings.findChildViewById(rootView, id);
            // If input_edit is found but input_label is not, the break leaves id equal to
            // R.id.input_label, so the message reports that name rather than a later one such as
            // warning_triangle.
            if (inputLabel == null) {
                break missingId;
            }

            id = R.id.warning_message;
            TextView warningMessage = ViewBindings.findChildViewById(rootView, id);
            if (warningMessage == null) {
                break missingId;
            }

            id = R.id.warning_triangle;
            ImageView warningTriangle = ViewBindings.findChildViewById(rootView, id);
            if (warningTriangle == null) {
                break missingId;
            }

            // The root must be a ConstraintLayout, and this cast is only tried after all four
            // lookups succeed.
            return new CreditInputBinding((ConstraintLayout) rootView, inputEditText, inputLabel,
                    warningMessage, warningTriangle);
        }
        // id holds the failed lookup; getResourceName expands it to the full resource name shown
        // in the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
