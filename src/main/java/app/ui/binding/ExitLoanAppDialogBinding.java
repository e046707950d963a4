/*
 * Binds the exit_loan_app_dialog layout, a ConstraintLayout with a title, a message and negative
 * and positive buttons. Both inflate overloads end in bind, which needs all four children, checked
 * in order, and builds a binding that exposes the two buttons; the first absent id is reported in
 * a NullPointerException.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ralmetia.loans.client.R;

/**
 * The exit loan application dialog view binding.
 */
public final class ExitLoanAppDialogBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    /**
     * Resolved from exit_dialog_negative_button in the layout.
     */
    @NonNull
    public final Button negativeButton;

    /**
     * Resolved from exit_dialog_positive_button in the layout.
     */
    @NonNull
    public final Button positiveButton;

    private ExitLoanAppDialogBinding(
            @NonNull ConstraintLayout rootView,
            @NonNull TextView exitDialogMessage,
            @NonNull Button exitDialogNegativeButton,
            @NonNull Button exitDialogPositiveButton,
            @NonNull TextView exitDialogTitle) {
        this.rootView = rootView;
        this.negativeButton = exitDialogNegativeButton;
        this.positiveButton = exitDialogPositiveButton;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ExitLoanAppDialogBinding inflate(@NonNull LayoutInflater inflater) {
        // With no parent, the root gets no layout params and is left detached for the caller to
        // place.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ExitLoanAppDialogBinding inflate(
            @NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent,
            boolean attachToParent) {
        // Attach stays false so the parent only supplies layout params; addView below attaches
        // when asked and needs a non-null parent.
        View root = inflater.inflate(R.layout.exit_loan_app_dialog, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ExitLoanAppDialogBinding bind(@NonNull View rootView) {
        // Breaks out with the id of the first required view that is missing.
        int id;
        missingId:
        {
            // Lookup order is message, negative button, positive button, then title, so a layout
            // missing the title and one button reports the button, which comes first.
            id = R.id.exit_dialog_message;
            TextView exitDialogMessage = ViewBindings.findChildViewById(rootView, id);
            if (exitDialogMessage == null) {
                break missingId;
            }

            id = R.id.exit_dialog_negative_button;
            Button exitDialogNegativeButton = ViewBindings.findChildViewById(rootView, id);
            if (exitDialogNegativeButton == null) {
                break missingId;
            }

            id = R.id.exit_dialog_positive_button;
            Button exitDialogPositiveButton = ViewBindings.findChildViewById(rootView, id);
            if (exitDialogPositiveButton == null) {
                break missingId;
            }

            id = R.id.exit_dialog_title;
            TextView exitDialogTitle = ViewBindings.findChildViewById(rootView, id);
            if (exitDialogTitle == null) {
                break missingId;
            }

            // A root that is not a ConstraintLayout throws ClassCastException here, after all four
            // lookups succeeded.
            return new ExitLoanAppDialogBinding((ConstraintLayout) rootView, exitDialogMessage,
                    exitDialogNegativeButton, exitDialogPositiveButton, exitDialogTitle);
        }
        // id still holds the lookup that triggered the break, and getResourceName expands it for
        // the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
