/*
 * Binds the borrower_dashboard_folder layout: a LinearLayout root holding a SwipeRefreshLayout, a
 * LinearLayout list and a submit button. Instances come only from bind, reached directly or
 * through either inflate overload. bind checks swipe_container, borrower_dashboard_list and
 * submit_button in that order and throws NullPointerException naming the first one absent.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ralmetia.loans.client.R;

/**
 * Binding for layout borrower_dashboard_folder.xml; every listed view is required.
 */
public final class BorrowerDashboardFolderBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Uses the same swipe_container id as the glossary and completed tasks bindings; each binding
   * searches only within its own root.
   */
  @NonNull
  public final SwipeRefreshLayout swipeContainer;

  @NonNull
  public final LinearLayout borrowerDashboardList;

  @NonNull
  public final Button submitButton;

  private BorrowerDashboardFolderBinding(@NonNull LinearLayout rootView,
      @NonNull SwipeRefreshLayout swipeContainer,
      @NonNull LinearLayout borrowerDashboardList,
      @NonNull Button submitButton) {
    this.rootView = rootView;
    this.swipeContainer = swipeContainer;
    this.borrowerDashboardList = borrowerDashboardList;
    this.submitButton = submitButton;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BorrowerDashboardFolderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BorrowerDashboardFolderBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Inflation never attaches the root; with attachToParent true the parent must be non-null,
    // since addView is called on it.
    View root = inflater.inflate(R.layout.borrower_dashboard_folder, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BorrowerDashboardFolderBinding bind(@NonNull View rootView) {
    int id;
    // Each step overwrites id before searching, so after a break it holds the first missing view.
    // A layout lacking only submit_button gets through two lookups and then reports submit_button.
    missingId: {
      id = R.id.swipe_container;
      SwipeRefreshLayout swipeContainer = ViewBindings.findChildViewById(rootView, id);
      if (swipeContainer == null) {
        break missingId;
      }

      id = R.id.borrower_dashboard_list;
      LinearLayout borrowerDashboardList = ViewBindings.findChildViewById(rootView, id);
      if (borrowerDashboardList == null) {
        break missingId;
      }

      id = R.id.submit_button;
      Button submitButton = ViewBindings.findChildViewById(rootView, id);
      if (submitButton == null) {
        break missingId;
      }

      // All three views exist here; a root that is not a LinearLayout makes the cast throw
      // ClassCastException.
      return new BorrowerDashboardFolderBinding((LinearLayout) rootView, swipeContainer, borrowerDashboardList, submitButton);
    }
    // The resource name gives the message readable package:id/name text in place of the numeric
    // id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
