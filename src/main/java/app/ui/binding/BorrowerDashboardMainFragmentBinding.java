/*
 * Wraps the main fragment layout of a borrower dashboard, exposing a list container, a
 * swipe-to-refresh container and a nested footer binding. inflate builds
 * R.layout.borrower_dashboard_main_fragment unattached and passes it to bind. bind resolves
 * borrower_dashboard_list, footer_extras and swipe_container in that order. A missing id stops
 * bind with a NullPointerException naming that id.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ralmetia.loans.client.R;

public final class BorrowerDashboardMainFragmentBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LinearLayout borrowerDashboardList;

  /**
   * Nested binding built by FooterExtrasBinding.bind from the view with id footer_extras; the
   * field name and the id differ.
   */
  @NonNull
  public final FooterExtrasBinding footer;

  @NonNull
  public final SwipeRefreshLayout swipeContainer;

  private BorrowerDashboardMainFragmentBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayout borrowerDashboardList, @NonNull FooterExtrasBinding footer,
      @NonNull SwipeRefreshLayout swipeContainer) {
    this.rootView = rootView;
    this.borrowerDashboardList = borrowerDashboardList;
    this.footer = footer;
    this.swipeContainer = swipeContainer;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BorrowerDashboardMainFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is attached through parent.addView only when asked, so a true attachToParent needs
    // a non-null parent.
    View root = inflater.inflate(R.layout.borrower_dashboard_main_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BorrowerDashboardMainFragmentBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.borrower_dashboard_list;
      LinearLayout borrowerDashboardList = ViewBindings.findChildViewById(rootView, id);
      if (borrowerDashboardList == null) {
        break missingId;
      }

      id = R.id.footer_extras;
      // Looked up as a plain View and typed only through its own binding.
      View footerView = ViewBindings.findChildViewById(rootView, id);
      if (footerView == null) {
        break missingId;
      }
      // The footer binding is built before swipe_container is checked. If that id is missing, this
      // binding is dropped and the exception names swipe_container.
      FooterExtrasBinding footer = FooterExtrasBinding.bind(footerView);

      id = R.id.swipe_container;
      SwipeRefreshLayout swipeContainer = ViewBindings.findChildViewById(rootView, id);
      if (swipeContainer == null) {
        break missingId;
      }

      // Requires a ConstraintLayout root; any other type throws ClassCastException.
      return new BorrowerDashboardMainFragmentBinding((ConstraintLayout) rootView,
          borrowerDashboardList, footer, swipeContainer);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
