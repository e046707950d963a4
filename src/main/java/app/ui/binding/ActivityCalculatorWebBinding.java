/*
 * Holds the views of the calculator web layout inside a LinearLayout root: the drawer, web view,
 * toolbar, swipe container, bottom nav, loading card, progress view and progress bar. inflate
 * builds the tree and passes it to bind. bind finds each child by id in a fixed order and throws
 * at the first one absent. The toolbar and bottom nav are found as plain views and then wrapped in
 * their own bindings, which check their own children.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ralmetia.core.views.SNDrawerLayout;
import com.ralmetia.core.views.SNProgressBar;
import com.ralmetia.loans.client.R;

/**
 * Binding for layout activity_calculator_web.xml; every listed view is required.
 */
public final class ActivityCalculatorWebBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final SNDrawerLayout drawerLayout;

  @NonNull
  public final WebView webViewContainer;

  /**
   * Exposed as the toolbar layout's own binding, so its children are reached through it rather
   * than through this class.
   */
  @NonNull
  public final ActivityCalculatorWebToolbarBinding toolbar;

  @NonNull
  public final SwipeRefreshLayout swipeContainer;

  /**
   * Also a nested binding, built from the bottom_nav view.
   */
  @NonNull
  public final BottomNavBinding bottomNav;

  @NonNull
  public final CardView loadingIndicator;

  @NonNull
  public final LinearLayout loanAppProgressView;

  @NonNull
  public final SNProgressBar progressBar;

  /**
   * Called only from bind, once every view and both nested bindings exist.
   */
  private ActivityCalculatorWebBinding(@NonNull LinearLayout rootView,
      @NonNull SNDrawerLayout drawerLayout,
      @NonNull WebView webViewContainer,
      @NonNull ActivityCalculatorWebToolbarBinding toolbar,
      @NonNull SwipeRefreshLayout swipeContainer,
      @NonNull BottomNavBinding bottomNav,
      @NonNull CardView loadingIndicator,
      @NonNull LinearLayout loanAppProgressView,
      @NonNull SNProgressBar progressBar) {
    this.rootView = rootView;
    this.drawerLayout = drawerLayout;
    this.webViewContainer = webViewContainer;
    this.toolbar = toolbar;
    this.swipeContainer = swipeContainer;
    this.bottomNav = bottomNav;
    this.loadingIndicator = loadingIndicator;
    this.loanAppProgressView = loanAppProgressView;
    this.progressBar = progressBar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityCalculatorWebBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root's layout parameters from the XML are not applied.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityCalculatorWebBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Inflated unattached so the parent's layout params still apply, then added by hand when
    // asked. attachToParent true therefore needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_calculator_web, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityCalculatorWebBinding bind(@NonNull View rootView) {
    // Holds the id of the current lookup, so the exception names the first view that is absent.
    int id;
    // Each missing view breaks out of this labelled block; the method returns from inside it only
    // when all eight lookups succeed.
    missingId: {
      id = R.id.drawer_layout;
      SNDrawerLayout drawerLayout = ViewBindings.findChildViewById(rootView, id);
      if (drawerLayout == null) {
        break missingId;
      }

      id = R.id.web_view_container;
      WebView webViewContainer = ViewBindings.findChildViewById(rootView, id);
      if (webViewContainer == null) {
        break missingId;
      }

      id = R.id.toolbar;
      // Looked up as a plain View, since only its nested binding needs its type.
      View toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }
      // Bound at once, before the remaining lookups, so any failure in the toolbar binding's own
      // bind surfaces before the later ids here are checked.
      ActivityCalculatorWebToolbarBinding binding_toolbar = ActivityCalculatorWebToolbarBinding.bind(toolbar);

      id = R.id.swipe_container;
      SwipeRefreshLayout swipeContainer = ViewBindings.findChildViewById(rootView, id);
      if (swipeContainer == null) {
        break missingId;
      }

      id = R.id.bottom_nav;
      View bottomNav = ViewBindings.findChildViewById(rootView, id);
      if (bottomNav == null) {
        break missingId;
      }
      // Same as the toolbar: wrapped in its binding before the loading indicator and later views
      // are looked up.
      BottomNavBinding binding_bottomNav = BottomNavBinding.bind(bottomNav);

      id = R.id.loading_indicator;
      CardView loadingIndicator = ViewBindings.findChildViewById(rootView, id);
      if (loadingIndicator == null) {
        break missingId;
      }

      id = R.id.loan_app_progress_view;
      LinearLayout loanAppProgressView = ViewBindings.findChildViewById(rootView, id);
      if (loanAppProgressView == null) {
        break missingId;
      }

      id = R.id.progress_bar;
      SNProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      // The root is cast to LinearLayout, so a root of another view type throws
      // ClassCastException.
      return new ActivityCalculatorWebBinding((LinearLayout) rootView, drawerLayout, webViewContainer, binding_toolbar, swipeContainer, binding_bottomNav, loadingIndicator, loanAppProgressView, progressBar);
    }
    // The resource name of the first missing id goes into the message, e.g. the entry for
    // progress_bar when only that view is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
