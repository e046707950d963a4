/*
 * Wraps the folder empty-state layout, a RelativeLayout root holding an icon and a text view.
 * inflate builds R.layout.dashboard_folder_empty_state unattached and passes it to bind. Every
 * lookup in bind must succeed before a binding is made, and the first missing id is named in a
 * NullPointerException.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ralmetia.loans.client.R;

public final class DashboardFolderEmptyStateBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView icon;

  @NonNull
  public final TextView text;

  private DashboardFolderEmptyStateBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView emptyStateGroup, @NonNull ImageView icon, @NonNull TextView text) {
    this.rootView = rootView;
    this.icon = icon;
    this.text = text;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DashboardFolderEmptyStateBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and false, so nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DashboardFolderEmptyStateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dashboard_folder_empty_state, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DashboardFolderEmptyStateBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // empty_state_group is looked up first and must be an ImageView; if it is absent, bind fails
      // even when icon and text are present.
      id = R.id.empty_state_group;
      ImageView emptyStateGroup = ViewBindings.findChildViewById(rootView, id);
      if (emptyStateGroup == null) {
        break missingId;
      }

      id = R.id.icon;
      ImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      // Example: if empty_state_group and icon exist but text does not, id is R.id.text when the
      // block is left, and the message names it.
      id = R.id.text;
      TextView text = ViewBindings.findChildViewById(rootView, id);
      if (text == null) {
        break missingId;
      }

      // Needs a RelativeLayout root, or ClassCastException is thrown after all the lookups pass.
      return new DashboardFolderEmptyStateBinding((RelativeLayout) rootView, emptyStateGroup, icon,
          text);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
