/*
 * Binds an already inflated view tree with a FrameLayout root holding a notification count text,
 * its badge container and a side menu button. Only bind is offered, so the tree must already
 * exist. bind needs all three children, checked in order, and exposes the side menu button; the
 * first missing id is reported in a NullPointerException.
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

/**
 * The notification badge view binding.
 */
public final class NotificationBadgeBinding implements ViewBinding {
    @NonNull
    private final FrameLayout rootView;

    @NonNull
    public final ImageView sideMenuButton;

    private NotificationBadgeBinding(
            @NonNull FrameLayout rootView,
            @NonNull TextView notificationCount,
            @NonNull LinearLayout notificationCountBadge,
            @NonNull ImageView sideMenuButton) {
        this.rootView = rootView;
        this.sideMenuButton = sideMenuButton;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static NotificationBadgeBinding bind(@NonNull View rootView) {
        // Breaks out with the id of the first required view that is missing.
        int id;
        missingId:
        {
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

            // Unlike the two ids before it, this id is camelCase, sideMenuButton, and matches the
            // field name.
            id = R.id.sideMenuButton;
            ImageView sideMenuButton = ViewBindings.findChildViewById(rootView, id);
            if (sideMenuButton == null) {
                break missingId;
            }

            // A root that is not a FrameLayout throws ClassCastException here, after the three
            // lookups succeeded.
            return new NotificationBadgeBinding((FrameLayout) rootView, notificationCount,
                    notificationCountBadge, sideMenuButton);
        }
        // id holds whichever of the three lookups failed, and getResourceName expands it for the
        // message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
