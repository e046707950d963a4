/*
 * Binds the profile_actions layout, which has two title TextViews, two ListCard lists and a
 * LinearLayout links container. inflate builds the tree and calls bind. bind resolves the five ids
 * in declaration order, and the first null result ends the search. bind then throws naming that
 * id. On success, every public field refers to a found view under the LinearLayout root.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import com.ralmetia.contacts.views.ListCard;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ralmetia.loans.client.R;

/**
 * Binding for layout profile_actions.xml; every listed view is required.
 */
public final class ProfileActionsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView webLinksTitle;

  @NonNull
  public final TextView socialLinksTitle;

  /**
   * Declared as ListCard, so the views with ids profile_links_list and social_links_list must be
   * of that class. Otherwise the assignment in bind throws ClassCastException.
   */
  @NonNull
  public final ListCard profileLinksList;

  @NonNull
  public final LinearLayout linksContainer;

  @NonNull
  public final ListCard socialLinksList;

  private ProfileActionsBinding(@NonNull LinearLayout rootView,
      @NonNull TextView webLinksTitle,
      @NonNull TextView socialLinksTitle,
      @NonNull ListCard profileLinksList,
      @NonNull LinearLayout linksContainer,
      @NonNull ListCard socialLinksList) {
    this.rootView = rootView;
    this.webLinksTitle = webLinksTitle;
    this.socialLinksTitle = socialLinksTitle;
    this.profileLinksList = profileLinksList;
    this.linksContainer = linksContainer;
    this.socialLinksList = socialLinksList;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ProfileActionsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ProfileActionsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // The parent supplies layout params for the root without attaching it. The root is added by
    // hand only when attachToParent is true, which requires a non-null parent.
    View root = inflater.inflate(R.layout.profile_actions, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ProfileActionsBinding bind(@NonNull View rootView) {
    int id;
    // Lookups go web title, social title, profile list, links container, social list. If both the
    // container and the social list are missing, only links_container is reported.
    missingId: {
      id = R.id.web_links_title;
      TextView webLinksTitle = ViewBindings.findChildViewById(rootView, id);
      if (webLinksTitle == null) {
        break missingId;
      }

      id = R.id.social_links_title;
      TextView socialLinksTitle = ViewBindings.findChildViewById(rootView, id);
      if (socialLinksTitle == null) {
        break missingId;
      }

      id = R.id.profile_links_list;
      ListCard profileLinksList = ViewBindings.findChildViewById(rootView, id);
      if (profileLinksList == null) {
        break missingId;
      }

      id = R.id.links_container;
      LinearLayout linksContainer = ViewBindings.findChildViewById(rootView, id);
      if (linksContainer == null) {
        break missingId;
      }

      id = R.id.social_links_list;
      ListCard socialLinksList = ViewBindings.findChildViewById(rootView, id);
      if (socialLinksList == null) {
        break missingId;
      }

      // Reached only after all five lookups succeeded. The root cast is the last check.
      return new ProfileActionsBinding((LinearLayout) rootView, webLinksTitle, socialLinksTitle, profileLinksList, linksContainer, socialLinksList);
    }
    // id still holds the first failing lookup, and getResourceName gives its name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
