/*
 * Wraps the view tree of the snui_icon_button layout, a LinearLayout root holding a text label, a
 * button and an image button, so callers reach these views through fields instead of repeated
 * lookups. Both inflate overloads inflate the layout and hand the root to bind. bind looks up each
 * required child by id and builds the binding only when all three exist. A missing child throws at
 * once, naming the missing id.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ralmetia.loans.client.R;

/**
 * Binding for layout snui_icon_button.xml; every listed view is required.
 */
public final class SnuiIconButtonBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView iconButtonText;

  @NonNull
  public final Button iconButton;

  @NonNull
  public final ImageButton iconButtonIcon;

  private SnuiIconButtonBinding(@NonNull LinearLayout rootView,
      @NonNull TextView iconButtonText,
      @NonNull Button iconButton,
      @NonNull ImageButton iconButtonIcon) {
    this.rootView = rootView;
    this.iconButtonText = iconButtonText;
    this.iconButton = iconButton;
    this.iconButtonIcon = iconButtonIcon;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SnuiIconButtonBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SnuiIconButtonBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // The parent is passed so the root gets layout params from it, but attaching is done
    // separately below; attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.snui_icon_button, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SnuiIconButtonBinding bind(@NonNull View rootView) {
    int id;
    // id always holds the id being checked, so breaking out of this block leaves the first missing
    // one for the error message; the checks run in field order.
    missingId: {
      id = R.id.icon_button_text;
      TextView iconButtonText = ViewBindings.findChildViewById(rootView, id);
      if (iconButtonText == null) {
        break missingId;
      }

      id = R.id.icon_button;
      Button iconButton = ViewBindings.findChildViewById(rootView, id);
      if (iconButton == null) {
        break missingId;
      }

      id = R.id.icon_button_icon;
      ImageButton iconButtonIcon = ViewBindings.findChildViewById(rootView, id);
      if (iconButtonIcon == null) {
        break missingId;
      }

      // A root that is not a LinearLayout fails this cast with ClassCastException, not with the
      // missing-view exception.
      return new SnuiIconButtonBinding((LinearLayout) rootView, iconButtonText, iconButton, iconButtonIcon);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
