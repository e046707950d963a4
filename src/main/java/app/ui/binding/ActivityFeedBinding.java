/*
 * Binds the feed activity layout, whose root is an SNDrawerLayout, to typed fields for a loading
 * bar, a bottom bar container and the nested toolbar binding. Either inflate overload builds the
 * view tree and passes its root to bind. bind looks up each required child in a fixed order and
 * either returns a filled binding or throws, naming the first id it could not find. Some fields
 * are second names for the same view objects, so changes made through either name reach one view.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ralmetia.core.views.SNDrawerLayout;
import com.ralmetia.core.views.SNProgressBar;
import com.ralmetia.loans.client.R;

public final class ActivityFeedBinding implements ViewBinding {
  @NonNull
  private final SNDrawerLayout rootView;

  @NonNull
  public final SNProgressBar activityFeedLoading;

  /** The same view as {@link #activityFeedLoading}, under the name its callers use. */
  @NonNull
  public final SNProgressBar progressBar;

  @NonNull
  public final FrameLayout bottomBarInclude;

  /** The same view as {@link #bottomBarInclude}, under the name its callers use. */
  @NonNull
  public final FrameLayout bottomBar;

  @NonNull
  public final ToolbarLayoutBinding toolbar;

  /**
   * bind passes the cast root for both rootView and drawerLayout, so they are the same object.
   */
  private ActivityFeedBinding(@NonNull SNDrawerLayout rootView,
      @NonNull SNProgressBar activityFeedLoading, @NonNull FrameLayout bottomBarInclude,
      @NonNull SNDrawerLayout drawerLayout, @NonNull ToolbarLayoutBinding toolbar) {
    this.rootView = rootView;
    this.activityFeedLoading = activityFeedLoading;
    this.progressBar = activityFeedLoading;
    this.bottomBarInclude = bottomBarInclude;
    this.bottomBar = bottomBarInclude;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public SNDrawerLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityFeedBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no layout params from a container and is not attached to
    // anything.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityFeedBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the root's layout params can come from it. Attaching is done
    // separately by addView below, so attachToParent true with a null parent fails at that call.
    View root = inflater.inflate(R.layout.activity_feed_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityFeedBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup stores its id before searching, so a break out of this block leaves id on the
    // view that was missing. For example, if the loading bar is found but bottom_bar_include is
    // not, id ends as R.id.bottom_bar_include.
    missingId: {
      id = R.id.activity_feed_loading;
      SNProgressBar activityFeedLoading = ViewBindings.findChildViewById(rootView, id);
      if (activityFeedLoading == null) {
        break missingId;
      }

      id = R.id.bottom_bar_include;
      FrameLayout bottomBarInclude = ViewBindings.findChildViewById(rootView, id);
      if (bottomBarInclude == null) {
        break missingId;
      }

      // This cast throws ClassCastException if the root is not an SNDrawerLayout, and that failure
      // does not go through the missing-id report.
      SNDrawerLayout drawerLayout = (SNDrawerLayout) rootView;

      id = R.id.toolbar;
      View toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }
      // The toolbar child is handed to ToolbarLayoutBinding.bind, so that binding's own checks run
      // before this one is built.
      ToolbarLayoutBinding binding_toolbar = ToolbarLayoutBinding.bind(toolbar);

      return new ActivityFeedBinding((SNDrawerLayout) rootView, activityFeedLoading,
          bottomBarInclude, drawerLayout, binding_toolbar);
    }
    // getResourceName returns the full name in the form package:id/entry, which makes the message
    // name the missing view rather than a bare number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
