/*
 * Binds one doc_request_item row, a LinearLayout root with a single TextView. inflate builds the
 * row and passes it to bind, which looks up that one child and throws NullPointerException naming
 * its id when it is absent.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ralmetia.loans.client.R;

/**
 * One document item in the doc request screen.
 */
public final class DocRequestItemBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final TextView docRequestText;

    private DocRequestItemBinding(
            @NonNull LinearLayout rootView,
            @NonNull TextView docRequestText) {
        this.rootView = rootView;
        this.docRequestText = docRequestText;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static DocRequestItemBinding inflate(@NonNull LayoutInflater inflater,
                                                @Nullable ViewGroup parent,
                                                boolean attachToParent) {
        // The parent only lends layout params; when attachToParent is true the row is added with
        // addView, which needs a non-null parent.
        View root = inflater.inflate(R.layout.doc_request_item, parent, false);
        if (attachToParent) {
            parent.addView(root);
            return bind(root);
        }
        return bind(root);
    }

    @NonNull
    public static DocRequestItemBinding bind(@NonNull View rootView) {
        // The field is named docRequestText, but the id it resolves is doc_request_textView.
        int id = R.id.doc_request_textView;
        TextView docRequestText = ViewBindings.findChildViewById(rootView, id);
        if (docRequestText == null) {
            String missingId = rootView.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }
        // A root that is not a LinearLayout throws ClassCastException here.
        return new DocRequestItemBinding((LinearLayout) rootView, docRequestText);
    }
}
