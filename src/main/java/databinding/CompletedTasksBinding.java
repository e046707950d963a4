/*
 * Binds the completed_tasks layout: a LinearLayout root with a SwipeRefreshLayout and a
 * LinearLayout list. bind looks up swipe_container and then borrower_dashboard_list, and either
 * creates the binding or throws NullPointerException naming the first id it could not find. Both
 * inflate overloads finish by calling bind.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ralmetia.loans.client.R;

/**
 * Binding for layout completed_tasks.xml; every listed view is required.
 */
public final class CompletedTasksBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final SwipeRefreshLayout swipeContainer;

  /**
   * Looked up by the borrower_dashboard_list id, the same id that BorrowerDashboardFolderBinding
   * uses for its list.
   */
  @NonNull
  public final LinearLayout borrowerDashboardList;

  private CompletedTasksBinding(@NonNull LinearLayout rootView,
      @NonNull SwipeRefreshLayout swipeContainer,
      @NonNull LinearLayout borrowerDashboardList) {
    this.rootView = rootView;
    this.swipeContainer = swipeContainer;
    this.borrowerDashboardList = borrowerDashboardList;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CompletedTasksBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CompletedTasksBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // The root is never attached during inflation; addView attaches it afterwards only when
    // requested, which requires a non-null parent.
    View root = inflater.inflate(R.layout.completed_tasks, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CompletedTasksBinding bind(@NonNull View rootView) {
    int id;
    // id records the view being searched, so a break leaves it naming the missing one: with
    // swipe_container absent the message names that id, and borrower_dashboard_list is never
    // checked.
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

      // Only reached when both views exist; the cast requires a LinearLayout root.
      return new CompletedTasksBinding((LinearLayout) rootView, swipeContainer, borrowerDashboardList);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
