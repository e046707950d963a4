/*
 * Binds the credit_method_of_auth_fragment layout: a ConstraintLayout with a question text, a
 * label, an SNUIRadioGroup form and a next button. inflate creates the tree, adds it to the parent
 * when asked, and always finishes in bind. bind needs all four children, found in order, before
 * the private constructor runs, and the binding exposes the question text, the radio group and the
 * button.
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
import com.ralmetia.snui.widget.SNUIRadioGroup;

/**
 * The credit method of authorization view binding.
 */
public final class CreditMethodOfAuthBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final TextView howWasAuthGiven;

    @NonNull
    public final SNUIRadioGroup methodOfAuthForm;

    @NonNull
    public final Button nextButton;

    /**
     * Parameters are positional: bind passes the method_of_auth TextView as textView and the
     * method_of_auth_form group as radioGroup, which becomes methodOfAuthForm.
     */
    private CreditMethodOfAuthBinding(
            @NonNull ConstraintLayout rootView,
            @NonNull TextView howWasAuthGiven,
            @NonNull TextView textView,
            @NonNull SNUIRadioGroup radioGroup,
            @NonNull Button nextButton) {
        this.rootView = rootView;
        this.howWasAuthGiven = howWasAuthGiven;
        this.methodOfAuthForm = radioGroup;
        this.nextButton = nextButton;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static CreditMethodOfAuthBinding inflate(@NonNull LayoutInflater inflater,
                                                    @Nullable ViewGroup parent,
                                                    boolean attachToParent) {
        // attach stays false so the parent only supplies layout params; attachToParent true with a
        // null parent throws at addView.
        View root = inflater.inflate(R.layout.credit_method_of_auth_fragment, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static CreditMethodOfAuthBinding bind(@NonNull View rootView) {
        // Breaks out with the id of the first required view that is missing.
        int id;
        missingId:
        {
            id = R.id.how_was_auth_given;
            TextView howWasAuthGiven = ViewBindings.findChildViewById(rootView, id);
            if (howWasAuthGiven == null) {
                break missingId;
            }

            // method_of_auth must be present for bind to succeed, just like the other three
            // children.
            id = R.id.method_of_auth;
            TextView methodOfAuth = ViewBindings.findChildViewById(rootView, id);
            if (methodOfAuth == null) {
                break missingId;
            }

            id = R.id.method_of_auth_form;
            SNUIRadioGroup methodOfAuthForm = ViewBindings.findChildViewById(rootView, id);
            if (methodOfAuthForm == null) {
                break missingId;
            }

            id = R.id.next_button;
            Button nextButton = ViewBindings.findChildViewById(rootView, id);
            if (nextButton == null) {
                break missingId;
            }

            // A root that is not a ConstraintLayout throws ClassCastException here, after every
            // lookup succeeded.
            return new CreditMethodOfAuthBinding((ConstraintLayout) rootView, howWasAuthGiven,
                    methodOfAuth, methodOfAuthForm, nextButton);
        }
        // id names the lookup that failed. For example, a layout lacking only next_button reports
        // next_button, because the three earlier lookups each succeeded and set id before it.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
