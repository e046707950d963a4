/*
 * Binds the loan details dashboard layout: a ConstraintLayout root holding a SwipeRefreshLayout
 * and a LinearLayout list container. Only the three-argument inflate exists, so callers always
 * supply the parent and the attach flag. inflate builds the layout and calls bind, which requires
 * borrower_dashboard_list and swipe_container and throws naming the first one missing.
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

public final class LoanDashboardListBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LinearLayout dashboardList;

  /** The same view as {@link #dashboardList}, under the name its callers use. */
  @NonNull
  public final LinearLayout borrowerDashboardList;

  @NonNull
  public final SwipeRefreshLayout swipeContainer;

  private LoanDashboardListBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayout dashboardList, @NonNull SwipeRefreshLayout swipeContainer) {
    this.rootView = rootView;
    this.dashboardList = dashboardList;
    this.borrowerDashboardList = dashboardList;
    this.swipeContainer = swipeContainer;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LoanDashboardListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only for layout params. Attaching is done by addView, so a null parent
    // with attachToParent true fails at that call.
    View root = inflater.inflate(R.layout.borrower_dashboard_loan_details_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LoanDashboardListBinding bind(@NonNull View rootView) {
    int id;
    // id is set before each lookup, so a break reports the missing one. If the list is found but
    // swipe_container is not, id ends as R.id.swipe_container.
    missingId: {
      id = R.id.borrower_dashboard_list;
      // LoanProgressBinding looks up this same id, and swipe_container, in a different layout.
      LinearLayout dashboardList = ViewBindings.findChildViewById(rootView, id);
      if (dashboardList == null) {
        break missingId;
      }

      id = R.id.swipe_container;
      SwipeRefreshLayout swipeContainer = ViewBindings.findChildViewById(rootView, id);
      if (swipeContainer == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout, or this cast throws ClassCastException.
      return new LoanDashboardListBinding((ConstraintLayout) rootView, dashboardList, swipeContainer);
    }
    // getResourceName turns the failing id into package:id/entry for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
