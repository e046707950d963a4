/*
 * Binds a single drawer row, a ConstraintLayout holding an alert count, an icon and a title, and
 * exposes all three as fields. inflate builds the row from the drawer_item layout and passes it to
 * bind, which fails with the name of the first child it cannot find.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ralmetia.loans.client.R;

public final class DrawerItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView alertCount;

  @NonNull
  public final ImageView icon;

  @NonNull
  public final TextView title;

  private DrawerItemBinding(@NonNull ConstraintLayout rootView, @NonNull TextView alertCount,
      @NonNull ImageView icon, @NonNull TextView title) {
    this.rootView = rootView;
    this.alertCount = alertCount;
    this.icon = icon;
    this.title = title;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Only the three-argument form is offered, so callers must state the parent and whether to
   * attach. Inflation always passes false, and addView attaches afterwards, which requires a
   * non-null parent when attachToParent is true.
   */
  @NonNull
  public static DrawerItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.drawer_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Looks up alert_count, icon and title in that order, and returns only when all three are
   * non-null. A root that is not a ConstraintLayout throws ClassCastException at construction.
   */
  @NonNull
  public static DrawerItemBinding bind(@NonNull View rootView) {
    // On a missing child view, breaks out with its id for the error message.
    int id;
    missingId: {
      // If alert_count is the absent view, the error names it even when icon and title exist,
      // because the chain stops at the first failure.
      id = R.id.alert_count;
      TextView alertCount = ViewBindings.findChildViewById(rootView, id);
      if (alertCount == null) {
        break missingId;
      }

      id = R.id.icon;
      ImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      return new DrawerItemBinding((ConstraintLayout) rootView, alertCount, icon, title);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
