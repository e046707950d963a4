/*
 * Binds the share_mockup_refreshed layout: a ConstraintLayout with a banner image, a get-started
 * container, a ListCard, a loan button and text, profile and quick-links containers and a redirect
 * image. Both inflate overloads end in bind, which resolves eight children in a fixed order and
 * only then calls the private constructor. The binding exposes the banner, the get-started,
 * profile and quick-links containers and the redirect image; a missing child aborts with a
 * NullPointerException naming its id.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ralmetia.contacts.views.ListCard;
import com.ralmetia.loans.client.R;

/**
 * The share mockup view binding.
 */
public final class ShareMockupBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final ImageView homeCompanyBanner;

    @NonNull
    public final LinearLayout homeGetStarted;

    @NonNull
    public final LinearLayout profileContainer;

    @NonNull
    public final LinearLayout quickLinksContainer;

    @NonNull
    public final ImageView mockupRedirectImg;

    private ShareMockupBinding(
            @NonNull ConstraintLayout rootView,
            @NonNull ImageView homeCompanyBanner,
            @NonNull LinearLayout homeGetStarted,
            @NonNull ListCard homeListCard,
            @NonNull Button homeLoanButton,
            @NonNull TextView homeLoanText,
            @NonNull LinearLayout profileContainer,
            @NonNull LinearLayout quickLinksContainer, @NonNull ImageView mockupRedirectImg) {
        this.rootView = rootView;
        this.homeCompanyBanner = homeCompanyBanner;
        this.homeGetStarted = homeGetStarted;
        this.profileContainer = profileContainer;
        this.quickLinksContainer = quickLinksContainer;
        this.mockupRedirectImg = mockupRedirectImg;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ShareMockupBinding inflate(@NonNull LayoutInflater inflater) {
        // With no parent, the root is inflated without container layout params and left detached
        // for the caller to place.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ShareMockupBinding inflate(
            @NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent,
            boolean attachToParent) {
        // The layout inflated is share_mockup_refreshed, which differs from the class name; the
        // parent supplies layout params only, and addView needs a non-null parent when
        // attachToParent is true.
        View root = inflater.inflate(R.layout.share_mockup_refreshed, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ShareMockupBinding bind(@NonNull View rootView) {
        // Breaks out with the id of the first required view that is missing.
        int id;
        missingId:
        {
            id = R.id.home_company_banner;
            ImageView homeCompanyBanner = ViewBindings.findChildViewById(rootView, id);
            if (homeCompanyBanner == null) {
                break missingId;
            }

            id = R.id.home_get_started;
            LinearLayout homeGetStarted = ViewBindings.findChildViewById(rootView, id);
            if (homeGetStarted == null) {
                break missingId;
            }

            id = R.id.home_list_card;
            // home_list_card must be a ListCard. The generic result of findChildViewById is cast
            // to the declared type, so a view of another class with this id throws
            // ClassCastException here rather than breaking out.
            ListCard homeListCard = ViewBindings.findChildViewById(rootView, id);
            if (homeListCard == null) {
                break missingId;
            }

            id = R.id.home_loan_button;
            Button homeLoanButton = ViewBindings.findChildViewById(rootView, id);
            if (homeLoanButton == null) {
                break missingId;
            }

            id = R.id.home_loan_text;
            TextView homeLoanText = ViewBindings.findChildViewById(rootView, id);
            if (homeLoanText == null) {
                break missingId;
            }

            id = R.id.profile_container;
            LinearLayout profileContainer = ViewBindings.findChildViewById(rootView, id);
            if (profileContainer == null) {
                break missingId;
            }

            id = R.id.quick_links_container;
            LinearLayout quickLinksContainer = ViewBindings.findChildViewById(rootView, id);
            if (quickLinksContainer == null) {
                break missingId;
            }

            // mockup_redirect_img is checked last, so it is reported only once the seven earlier
            // children were all found.
            id = R.id.mockup_redirect_img;
            ImageView mockupRedirectImg = ViewBindings.findChildViewById(rootView, id);
            if (mockupRedirectImg == null) {
                break missingId;
            }

            // A root that is not a ConstraintLayout throws ClassCastException here, after every
            // lookup succeeded.
            return new ShareMockupBinding((ConstraintLayout) rootView, homeCompanyBanner,
                    homeGetStarted, homeListCard, homeLoanButton, homeLoanText, profileContainer,
                    quickLinksContainer, mockupRedirectImg);
        }
        // id still holds the failed lookup, and getResourceName expands it to the full resource
        // name for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
