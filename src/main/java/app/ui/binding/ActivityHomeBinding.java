/*
 * Maps the activity_home layout onto typed fields: a drawer, an included toolbar, profile views, a
 * swipe-to-refresh container, quick-link and loan-application containers, the loan button with its
 * title, and the main layout. inflate creates the tree and forwards it to bind, and bind can also
 * wrap a tree created elsewhere. bind resolves ten ids one after another. Because the toolbar is
 * an included layout, the view found for it is wrapped in a ToolbarLayoutBinding instead of being
 * stored raw. If any lookup returns null, the search stops with a NullPointerException naming that
 * id; otherwise every field is set and non-null.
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
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ralmetia.core.views.SNDrawerLayout;
import com.ralmetia.loans.client.R;

/**
 * Binding for layout activity_home.xml; every listed view is required.
 */
public final class ActivityHomeBinding implements ViewBinding {
  /**
   * Exposed through getRoot; bind casts the given view to LinearLayout, so the layout's root must
   * be one.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final SNDrawerLayout drawerLayout;

  /**
   * A nested binding rather than a view, built by bind from the view under R.id.toolbar; the
   * toolbar's own children are reached through its fields.
   */
  @NonNull
  public final ToolbarLayoutBinding toolbar;

  @NonNull
  public final ImageView profileImage;

  @NonNull
  public final LinearLayout profileContainer;

  @NonNull
  public final SwipeRefreshLayout swipeRefresh;

  @NonNull
  public final LinearLayout quickLinksContainer;

  @NonNull
  public final LinearLayout loanAppButtonContainer;

  @NonNull
  public final Button loanAppButton;

  @NonNull
  public final TextView loanAppButtonTitle;

  @NonNull
  public final LinearLayout homeMainLayout;

  private ActivityHomeBinding(@NonNull LinearLayout rootView,
      @NonNull SNDrawerLayout drawerLayout,
      @NonNull ToolbarLayoutBinding toolbar,
      @NonNull ImageView profileImage,
      @NonNull LinearLayout profileContainer,
      @NonNull SwipeRefreshLayout swipeRefresh,
      @NonNull LinearLayout quickLinksContainer,
      @NonNull LinearLayout loanAppButtonContainer,
      @NonNull Button loanAppButton,
      @NonNull TextView loanAppButtonTitle,
      @NonNull LinearLayout homeMainLayout) {
    this.rootView = rootView;
    this.drawerLayout = drawerLayout;
    this.toolbar = toolbar;
    this.profileImage = profileImage;
    this.profileContainer = profileContainer;
    this.swipeRefresh = swipeRefresh;
    this.quickLinksContainer = quickLinksContainer;
    this.loanAppButtonContainer = loanAppButtonContainer;
    this.loanAppButton = loanAppButton;
    this.loanAppButtonTitle = loanAppButtonTitle;
    this.homeMainLayout = homeMainLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityHomeBinding inflate(@NonNull LayoutInflater inflater) {
    // Produces a detached tree with no container-derived layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityHomeBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Always inflates with attach set to false so the call returns the new root, which is what
    // bind must receive; passing true would return parent.
    View root = inflater.inflate(R.layout.activity_home, parent, false);
    if (attachToParent) {
      // parent must be non-null whenever attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityHomeBinding bind(@NonNull View rootView) {
    int id;
    // Each null lookup breaks to the code after this block with id still holding the id that
    // failed.
    missingId: {
      id = R.id.drawer_layout;
      SNDrawerLayout drawerLayout = ViewBindings.findChildViewById(rootView, id);
      if (drawerLayout == null) {
        break missingId;
      }

      id = R.id.toolbar;
      // Fetched as a plain View because only the nested binding, not this class, types the
      // included layout.
      View toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }
      // Called before the remaining lookups, so any failure raised while binding the toolbar
      // occurs before later ids in this layout are checked.
      ToolbarLayoutBinding binding_toolbar = ToolbarLayoutBinding.bind(toolbar);

      id = R.id.profile_image;
      ImageView profileImage = ViewBindings.findChildViewById(rootView, id);
      if (profileImage == null) {
        break missingId;
      }

      id = R.id.profile_container;
      LinearLayout profileContainer = ViewBindings.findChildViewById(rootView, id);
      if (profileContainer == null) {
        break missingId;
      }

      id = R.id.swipe_refresh;
      SwipeRefreshLayout swipeRefresh = ViewBindings.findChildViewById(rootView, id);
      if (swipeRefresh == null) {
        break missingId;
      }

      id = R.id.quick_links_container;
      LinearLayout quickLinksContainer = ViewBindings.findChildViewById(rootView, id);
      if (quickLinksContainer == null) {
        break missingId;
      }

      id = R.id.loan_app_button_container;
      LinearLayout loanAppButtonContainer = ViewBindings.findChildViewById(rootView, id);
      if (loanAppButtonContainer == null) {
        break missingId;
      }

      id = R.id.loan_app_button;
      Button loanAppButton = ViewBindings.findChildViewById(rootView, id);
      if (loanAppButton == null) {
        break missingId;
      }

      id = R.id.loan_app_button_title;
      TextView loanAppButtonTitle = ViewBindings.findChildViewById(rootView, id);
      if (loanAppButtonTitle == null) {
        break missingId;
      }

      id = R.id.home_main_layout;
      LinearLayout homeMainLayout = ViewBindings.findChildViewById(rootView, id);
      if (homeMainLayout == null) {
        break missingId;
      }

      // All ten children are non-null here, and the arguments follow the constructor's parameter
      // order.
      return new ActivityHomeBinding((LinearLayout) rootView, drawerLayout, binding_toolbar, profileImage, profileContainer, swipeRefresh, quickLinksContainer, loanAppButtonContainer, loanAppButton, loanAppButtonTitle, homeMainLayout);
    }
    // Converts the failing id into its resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
