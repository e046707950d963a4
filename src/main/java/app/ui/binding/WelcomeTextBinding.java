/*
 * Binds an already inflated view tree whose LinearLayout root holds three TextViews: a from-line
 * and two welcome lines. Only bind is offered; it resolves welcomeFromText, welcomeText1 and
 * welcomeText2 in that order and throws NullPointerException naming the first one missing.
 */
package app.ui.binding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ralmetia.loans.client.R;

/**
 * Instances exist only through bind, since the constructor is private, and each field holds the
 * view found under the id of the same name.
 */
public final class WelcomeTextBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final TextView welcomeFromText;

    @NonNull
    public final TextView welcomeText1;

    @NonNull
    public final TextView welcomeText2;

    private WelcomeTextBinding(
            @NonNull LinearLayout rootView,
            @NonNull TextView welcomeFromText,
            @NonNull TextView welcomeText1,
            @NonNull TextView welcomeText2) {
        this.rootView = rootView;
        this.welcomeFromText = welcomeFromText;
        this.welcomeText1 = welcomeText1;
        this.welcomeText2 = welcomeText2;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static WelcomeTextBinding bind(@NonNull View rootView) {
        // Breaks out with the id of the first required view that is missing.
        int id;
        missingId:
        {
            // The ids here are camelCase and match the field names one to one.
            id = R.id.welcomeFromText;
            TextView welcomeFromText = ViewBindings.findChildViewById(rootView, id);
            if (welcomeFromText == null) {
                break missingId;
            }

            id = R.id.welcomeText1;
            TextView welcomeText1 = ViewBindings.findChildViewById(rootView, id);
            if (welcomeText1 == null) {
                break missingId;
            }

            id = R.id.welcomeText2;
            TextView welcomeText2 = ViewBindings.findChildViewById(rootView, id);
            if (welcomeText2 == null) {
                break missingId;
            }

            // A root that is not a LinearLayout throws ClassCastException here, after all three
            // lookups succeeded.
            return new WelcomeTextBinding((LinearLayout) rootView, welcomeFromText, welcomeText1,
                    welcomeText2);
        }
        // id holds the lookup that triggered the break. For example, if only welcomeText2 is
        // absent, the message names welcomeText2.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
