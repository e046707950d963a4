/*
 * Binds the activity feed task page: a SwipeRefreshLayout root holding a RecyclerView and an
 * empty-state ImageView. inflate creates the tree and hands it to bind. bind looks up each
 * required child in order and throws on the first missing id. The constructor then stores every
 * view under two field names, so either name reaches the same object.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ralmetia.loans.client.R;

@SuppressWarnings("all")
public final class ActivityFeedTaskPageBinding implements ViewBinding {
  /**
   * Same object as swipeRefreshLayout and afTasksSwipeContainer, since bind passes rootView both
   * as the root and as the swipe layout.
   */
  @NonNull
  private final SwipeRefreshLayout root;

  @NonNull
  public final SwipeRefreshLayout swipeRefreshLayout;

  /** The same view as {@link #swipeRefreshLayout}, under the name its callers use. */
  @NonNull
  public final SwipeRefreshLayout afTasksSwipeContainer;

  @NonNull
  public final RecyclerView recyclerView;

  /** The same view as {@link #recyclerView}, under the name its callers use. */
  @NonNull
  public final RecyclerView dynamicRecyclerView;

  @NonNull
  public final ImageView emptyState;

  /** The same view as {@link #emptyState}, under the name its callers use. */
  @NonNull
  public final ImageView emptyStateImage;

  private ActivityFeedTaskPageBinding(@NonNull SwipeRefreshLayout root,
      @NonNull SwipeRefreshLayout swipeRefreshLayout, @NonNull RecyclerView recyclerView,
      @NonNull ImageView emptyState) {
    this.root = root;
    this.swipeRefreshLayout = swipeRefreshLayout;
    this.afTasksSwipeContainer = swipeRefreshLayout;
    this.recyclerView = recyclerView;
    this.dynamicRecyclerView = recyclerView;
    this.emptyState = emptyState;
    this.emptyStateImage = emptyState;
  }

  @Override
  @NonNull
  public SwipeRefreshLayout getRoot() {
    return root;
  }

  @NonNull
  public static ActivityFeedTaskPageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against the parent without attaching lets the parent shape the layout params.
    // addView is called only when attachToParent is true, and bind checks the children either way.
    View root = inflater.inflate(R.layout.fragment_activity_feed_task_page, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityFeedTaskPageBinding bind(@NonNull View rootView) {
    // Each required view is looked up in turn; the first missing one is reported below.
    int id;
    missingId: {
      // The root is cast first, so a root of the wrong type fails with ClassCastException before
      // any child is searched for.
      SwipeRefreshLayout root = (SwipeRefreshLayout) rootView;

      // The recycler view is checked before the empty state. If both are absent, the message names
      // dynamic_recycler_view, because the break leaves at the first null and id keeps that value.
      id = R.id.dynamic_recycler_view;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.empty_state;
      ImageView emptyState = ViewBindings.findChildViewById(rootView, id);
      if (emptyState == null) {
        break missingId;
      }

      return new ActivityFeedTaskPageBinding((SwipeRefreshLayout) rootView, root, recyclerView,
          emptyState);
    }
    // Reached only by a break. getResourceName converts the remembered id into its resource name,
    // and concat appends it to the fixed prefix.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
