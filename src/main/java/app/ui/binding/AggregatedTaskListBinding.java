/*
 * Wraps a task-list layout, whose root is a swipe-to-refresh container, in typed references to
 * that container and the list view inside it. inflate builds the view tree detached and hands its
 * root to bind, which requires the list view and throws naming its id if it is absent. The swipe
 * container is reachable under two field names, and both point at the root view itself.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ralmetia.loans.client.R;

public final class AggregatedTaskListBinding implements ViewBinding {
  @NonNull
  private final SwipeRefreshLayout root;

  @NonNull
  public final RecyclerView aggregatedRecylerView;

  @NonNull
  public final SwipeRefreshLayout swipeContainer;

  /** The same view as {@link #swipeContainer}, under the name its callers use. */
  @NonNull
  public final SwipeRefreshLayout afAggregatedTasksSwipeContainer;

  private AggregatedTaskListBinding(@NonNull SwipeRefreshLayout rootView,
      @NonNull SwipeRefreshLayout swipeContainer, @NonNull RecyclerView aggregatedRecylerView) {
    this.root = rootView;
    this.aggregatedRecylerView = aggregatedRecylerView;
    this.swipeContainer = swipeContainer;
    // Both container fields hold the same object as root, so a listener or refresh state set
    // through either name acts on the root view.
    this.afAggregatedTasksSwipeContainer = swipeContainer;
  }

  @Override
  @NonNull
  public SwipeRefreshLayout getRoot() {
    return root;
  }

  @NonNull
  public static AggregatedTaskListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false makes inflate return the layout's own root rather than parent, which is what
    // bind needs, while parent still supplies layout params for it. Attaching is then done by
    // hand, which requires a non-null parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_activity_feed_aggregated_task_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AggregatedTaskListBinding bind(@NonNull View rootView) {
    // A missing child view breaks out of the block with its id set for the error below.
    int id;
    missingId: {
      // The root itself is the swipe container, so this cast throws ClassCastException before any
      // child lookup if the layout's root has another type.
      SwipeRefreshLayout swipeContainer = (SwipeRefreshLayout) rootView;

      id = R.id.aggregated_recyler_view;
      RecyclerView aggregatedRecylerView = ViewBindings.findChildViewById(rootView, id);
      if (aggregatedRecylerView == null) {
        break missingId;
      }

      return new AggregatedTaskListBinding((SwipeRefreshLayout) rootView, swipeContainer,
          aggregatedRecylerView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
