/*
 * Binds a small badge layout rooted in a FrameLayout, made of a count text, the container around
 * it and one image view. It has no inflate method; enclosing bindings such as AppToolbarBinding
 * call bind on an included view they have already found. The three image fields share that single
 * view, so callers reach it under whichever name they use.
 */
package app.ui.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.ralmetia.loans.client.R;

public final class NotificationBadgeBinding2 implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView notificationCount;

  @NonNull
  public final LinearLayout notificationCountBadge;

  @NonNull
  public final ImageView sideMenuButton;

  /** The same view as {@link #sideMenuButton}, under the name its callers use. */
  @NonNull
  public final ImageView notificationButton;

  /** The same view as {@link #sideMenuButton}, under the name its callers use. */
  @NonNull
  public final ImageView menuButton;

  private NotificationBadgeBinding2(@NonNull FrameLayout rootView,
      @NonNull TextView notificationCount, @NonNull LinearLayout notificationCountBadge,
      @NonNull ImageView sideMenuButton) {
    this.rootView = rootView;
    this.notificationCount = notificationCount;
    this.notificationCountBadge = notificationCountBadge;
    this.sideMenuButton = sideMenuButton;
    this.notificationButton = sideMenuButton;
    this.menuButton = sideMenuButton;
  }

  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NotificationBadgeBinding2 bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be named in the error.
    int id;
    missingId: {
      // When this lookup fails inside AppToolbarBinding.bind, the exception names
      // notification_count rather than menu_button_layout, because the enclosing bind only checked
      // that the included view itself exists.
      id = R.id.notification_count;
      TextView notificationCount = ViewBindings.findChildViewById(rootView, id);
      if (notificationCount == null) {
        break missingId;
      }

      id = R.id.notification_count_badge;
      LinearLayout notificationCountBadge = ViewBindings.findChildViewById(rootView, id);
      if (notificationCountBadge == null) {
        break missingId;
      }

      // Checked after both badge views, so a layout missing the badge container and this image
      // reports notification_count_badge.
      id = R.id.sideMenuButton;
      ImageView sideMenuButton = ViewBindings.findChildViewById(rootView, id);
      if (sideMenuButton == null) {
        break missingId;
      }

      // The cast requires a FrameLayout root; an included view of another type throws
      // ClassCastException.
      return new NotificationBadgeBinding2((FrameLayout) rootView, notificationCount,
          notificationCountBadge, sideMenuButton);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
