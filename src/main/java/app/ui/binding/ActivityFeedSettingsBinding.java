/*
 * Wraps the feed settings layout, whose root is a SwipeRefreshLayout holding a LinearLayout, in
 * typed fields. inflate builds the view tree and passes it to bind. bind checks the one required
 * child before the private constructor stores the views, so callers reach both views without doing
 * their own lookups.
 */
package app.ui.binding;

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

@SuppressWarnings("all")
public final class ActivityFeedSettingsBinding implements ViewBinding {
  /**
   * Holds the same object as swipeRefreshLayout, because bind passes rootView for both constructor
   * arguments; the root and that field always name one view.
   */
  @NonNull
  private final SwipeRefreshLayout root;

  @NonNull
  public final SwipeRefreshLayout swipeRefreshLayout;

  @NonNull
  public final LinearLayout settingsView;

  private ActivityFeedSettingsBinding(@NonNull SwipeRefreshLayout root,
      @NonNull SwipeRefreshLayout swipeRefreshLayout, @NonNull LinearLayout settingsView) {
    this.root = root;
    this.swipeRefreshLayout = swipeRefreshLayout;
    this.settingsView = settingsView;
  }

  @Override
  @NonNull
  public SwipeRefreshLayout getRoot() {
    return root;
  }

  @NonNull
  public static ActivityFeedSettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Giving the inflater the parent with attach set to false lets it build layout params from
    // that parent without adding the view. The view is added afterwards only when the caller asks,
    // and bind runs in both cases.
    View root = inflater.inflate(R.layout.fragment_activity_feed_settings, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityFeedSettingsBinding bind(@NonNull View rootView) {
    // Each required view is looked up in turn; the first missing one is reported below.
    int id;
    missingId: {
      // The cast runs before any lookup, so a root that is not a SwipeRefreshLayout fails with
      // ClassCastException rather than with the missing-view message.
      SwipeRefreshLayout root = (SwipeRefreshLayout) rootView;

      id = R.id.af_settings_view;
      LinearLayout settingsView = ViewBindings.findChildViewById(rootView, id);
      if (settingsView == null) {
        break missingId;
      }

      return new ActivityFeedSettingsBinding((SwipeRefreshLayout) rootView, root, settingsView);
    }
    // id still holds the last id tried, so if af_settings_view is absent the message carries that
    // id's full resource name as getResourceName returns it.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
