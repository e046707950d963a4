/*
 * Binds the share_app_dialog layout: a ConstraintLayout with a title, a divider, share-by-email
 * and share-by-text rows, and text options for quick share, choosing an existing item, creating a
 * new one, and sharing with a partner or a borrower. inflate builds the tree and calls bind, which
 * resolves nine children in a fixed order and hands them to the private constructor; the first
 * absent id aborts with a NullPointerException naming it. The partner option is exposed under two
 * field names that hold one view.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ralmetia.loans.client.R;

/**
 * Share the app dialog view binding.
 */
public final class ShareAppDialogBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final TextView chooseExisting;

    @NonNull
    public final TextView createNew;

    @NonNull
    public final TextView quickShare;

    @NonNull
    public final LinearLayout shareByEmail;

    @NonNull
    public final LinearLayout shareByText;

    @NonNull
    public final TextView shareWithPartner;

    /** The same view as {@link #shareWithPartner}, under the name its callers use. */
    @NonNull
    public final TextView shareWithAPartner;

    @NonNull
    public final TextView shareWithBorrower;

    @NonNull
    public final TextView title;

    private ShareAppDialogBinding(
            @NonNull ConstraintLayout rootView,
            @NonNull TextView chooseExisting,
            @NonNull TextView createNew,
            @NonNull View divider,
            @NonNull TextView quickShare,
            @NonNull LinearLayout shareByEmail,
            @NonNull LinearLayout shareByText,
            @NonNull TextView shareWithPartner,
            @NonNull TextView shareWithBorrower,
            @NonNull TextView title) {
        this.rootView = rootView;
        this.chooseExisting = chooseExisting;
        this.createNew = createNew;
        this.quickShare = quickShare;
        this.shareByEmail = shareByEmail;
        this.shareByText = shareByText;
        this.shareWithPartner = shareWithPartner;
        this.shareWithAPartner = shareWithPartner;
        this.shareWithBorrower = shareWithBorrower;
        this.title = title;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ShareAppDialogBinding inflate(@NonNull LayoutInflater inflater,
                                                @Nullable ViewGroup parent,
                                                boolean attachToParent) {
        // The parent supplies layout params only; addView attaches the root when attachToParent is
        // true and throws if parent is null.
        View root = inflater.inflate(R.layout.share_app_dialog, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ShareAppDialogBinding bind(@NonNull View rootView) {
        // Breaks out with the id of the first required view that is missing.
        int id;
        missingId:
        {
            id = R.id.choose_existing;
            TextView chooseExisting = ViewBindings.findChildViewById(rootView, id);
            if (chooseExisting == null) {
                break missingId;
            }

            id = R.id.create_new;
            TextView createNew = ViewBindings.findChildViewById(rootView, id);
            if (createNew == null) {
                break missingId;
            }

            // divider is required as a plain View, so a view of any type with that id satisfies
            // the lookup.
            id = R.id.divider;
            View divider = ViewBindings.findChildViewById(rootView, id);
            if (divider == null) {
                break missingId;
            }

            id = R.id.quick_share;
            TextView quickShare = ViewBindings.findChildViewById(rootView, id);
            if (quickShare == null) {
                break missingId;
            }

            id = R.id.share_by_email;
            LinearLayout shareByEmail = ViewBindings.findChildViewById(rootView, id);
            if (shareByEmail == null) {
                break missingId;
            }

            id = R.id.share_by_text;
            LinearLayout shareByText = ViewBindings.findChildViewById(rootView, id);
            if (shareByText == null) {
                break missingId;
            }

            // The layout id share_with_a_partner fills the shareWithPartner parameter. Both fields
            // hold this one reference, so text or listeners set through either show in the other.
            id = R.id.share_with_a_partner;
            TextView shareWithPartner = ViewBindings.findChildViewById(rootView, id);
            if (shareWithPartner == null) {
                break missingId;
            }

            id = R.id.share_with_borrower;
            TextView shareWithBorrower = ViewBindings.findChildViewById(rootView, id);
            if (shareWithBorrower == null) {
                break missingId;
            }

            // title is checked last, so it is reported only when every other child exists.
            id = R.id.title;
            TextView title = ViewBindings.findChildViewById(rootView, id);
            if (title == null) {
                break missingId;
            }

            // A root that is not a ConstraintLayout throws ClassCastException here, after all nine
            // lookups succeeded.
            return new ShareAppDialogBinding((ConstraintLayout) rootView, chooseExisting, createNew, divider,
                    quickShare, shareByEmail, shareByText, shareWithPartner, shareWithBorrower, title);
        }
        // id holds the lookup that triggered the break, and getResourceName expands it for the
        // message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
