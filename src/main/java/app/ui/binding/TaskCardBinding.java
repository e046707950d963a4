/*
 * Gives typed access to the task_card layout: a LinearLayout root with two TextViews, three
 * ImageViews and an accent_bar LinearLayout. The inflate overloads build the tree from
 * R.layout.task_card and pass its root to bind. bind searches for the six ids in the order title,
 * description, status_icon, icon, icon_background, accent_bar, and throws on the first absent one.
 * The fields are final and set once in the private constructor, so a binding always refers to a
 * single inflated tree.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ralmetia.loans.client.R;

/**
 * Binding for layout task_card.xml; every listed view is required.
 */
public final class TaskCardBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView title;

  @NonNull
  public final TextView description;

  @NonNull
  public final ImageView statusIcon;

  @NonNull
  public final ImageView icon;

  @NonNull
  public final ImageView iconBackground;

  /**
   * Looked up as a LinearLayout, so the view under accent_bar must be one; any other type fails
   * with ClassCastException when bind assigns it.
   */
  @NonNull
  public final LinearLayout accentBar;

  private TaskCardBinding(@NonNull LinearLayout rootView,
      @NonNull TextView title,
      @NonNull TextView description,
      @NonNull ImageView statusIcon,
      @NonNull ImageView icon,
      @NonNull ImageView iconBackground,
      @NonNull LinearLayout accentBar) {
    this.rootView = rootView;
    this.title = title;
    this.description = description;
    this.statusIcon = statusIcon;
    this.icon = icon;
    this.iconBackground = iconBackground;
    this.accentBar = accentBar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TaskCardBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TaskCardBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.task_card, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TaskCardBinding bind(@NonNull View rootView) {
    int id;
    // Each id is assigned before its search so the throw below can name it. For example, if
    // status_icon is missing, the search stops there and icon, icon_background and accent_bar are
    // never looked up.
    missingId: {
      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.description;
      TextView description = ViewBindings.findChildViewById(rootView, id);
      if (description == null) {
        break missingId;
      }

      id = R.id.status_icon;
      ImageView statusIcon = ViewBindings.findChildViewById(rootView, id);
      if (statusIcon == null) {
        break missingId;
      }

      id = R.id.icon;
      ImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      id = R.id.icon_background;
      ImageView iconBackground = ViewBindings.findChildViewById(rootView, id);
      if (iconBackground == null) {
        break missingId;
      }

      id = R.id.accent_bar;
      LinearLayout accentBar = ViewBindings.findChildViewById(rootView, id);
      if (accentBar == null) {
        break missingId;
      }

      // This cast runs only after all six children were found, so a root of the wrong type fails
      // with ClassCastException rather than a missing-id message.
      return new TaskCardBinding((LinearLayout) rootView, title, description, statusIcon, icon, iconBackground, accentBar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
