/*
 * Exposes the borrower_dashboard layout under a LinearLayout root. It holds a toolbar wrapped in
 * its own AppToolbarBinding, a drawer layout, and a FrameLayout for the bottom bar. inflate builds
 * the tree and always finishes in bind, which can also take a tree made elsewhere. bind checks
 * toolbar, drawer_layout, then bottom_bar_include, and the first missing one produces a
 * NullPointerException naming it.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ralmetia.core.views.SNDrawerLayout;
import com.ralmetia.loans.client.R;

/**
 * Binding for layout borrower_dashboard.xml; every listed view is required.
 */
public final class BorrowerDashboardBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppToolbarBinding toolbar;

  @NonNull
  public final SNDrawerLayout drawerLayout;

  /**
   * Stored as the FrameLayout itself rather than as a nested binding, so its children must be
   * found through this view.
   */
  @NonNull
  public final FrameLayout bottomBarInclude;

  private BorrowerDashboardBinding(@NonNull LinearLayout rootView,
      @NonNull AppToolbarBinding toolbar,
      @NonNull SNDrawerLayout drawerLayout,
      @NonNull FrameLayout bottomBarInclude) {
    this.rootView = rootView;
    this.toolbar = toolbar;
    this.drawerLayout = drawerLayout;
    this.bottomBarInclude = bottomBarInclude;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BorrowerDashboardBinding inflate(@NonNull LayoutInflater inflater) {
    // The returned tree is detached and has no container layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BorrowerDashboardBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Always inflates with attach false so that root is the new view; true would return parent
    // instead.
    View root = inflater.inflate(R.layout.borrower_dashboard, parent, false);
    if (attachToParent) {
      // Requires a non-null parent whenever attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BorrowerDashboardBinding bind(@NonNull View rootView) {
    int id;
    // On a break, id holds the id whose lookup returned null.
    missingId: {
      id = R.id.toolbar;
      View toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }
      // The included toolbar is wrapped before drawer_layout is checked, so a failure inside
      // AppToolbarBinding.bind comes first.
      AppToolbarBinding binding_toolbar = AppToolbarBinding.bind(toolbar);

      id = R.id.drawer_layout;
      SNDrawerLayout drawerLayout = ViewBindings.findChildViewById(rootView, id);
      if (drawerLayout == null) {
        break missingId;
      }

      id = R.id.bottom_bar_include;
      FrameLayout bottomBarInclude = ViewBindings.findChildViewById(rootView, id);
      if (bottomBarInclude == null) {
        break missingId;
      }

      // Succeeds only when all three lookups succeed; rootView must be a LinearLayout for the
      // cast.
      return new BorrowerDashboardBinding((LinearLayout) rootView, binding_toolbar, drawerLayout, bottomBarInclude);
    }
    // Reports the missing view by its resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
