/*
 * Wraps an inflated snui_checkbox tree and holds its root LinearLayout plus an ImageView, two
 * TextViews and an inner LinearLayout found by ID. inflate builds the tree and delegates to bind.
 * bind checks each child in order and constructs the instance only when all four exist.
 */
package databinding;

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
 * Binding for layout snui_checkbox.xml; every listed view is required.
 */
public final class SnuiCheckboxBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * A plain ImageView. This binding holds no CheckBox widget, so it keeps no checked state of its
   * own.
   */
  @NonNull
  public final ImageView checkboxIcon;

  @NonNull
  public final TextView checkboxLabel;

  @NonNull
  public final TextView checkboxDescription;

  /**
   * A LinearLayout inside the root and separate from rootView. It is looked up last, so its
   * absence is reported only after the icon and both texts are found.
   */
  @NonNull
  public final LinearLayout checkboxContainer;

  /**
   * checkboxLabel and checkboxDescription are both TextViews, so their order here and in bind's
   * call is checked only by position.
   */
  private SnuiCheckboxBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView checkboxIcon,
      @NonNull TextView checkboxLabel,
      @NonNull TextView checkboxDescription,
      @NonNull LinearLayout checkboxContainer) {
    this.rootView = rootView;
    this.checkboxIcon = checkboxIcon;
    this.checkboxLabel = checkboxLabel;
    this.checkboxDescription = checkboxDescription;
    this.checkboxContainer = checkboxContainer;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SnuiCheckboxBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SnuiCheckboxBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Inflates without attaching, so the layout root, not the parent, is returned and passed to
    // bind. attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.snui_checkbox, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SnuiCheckboxBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.checkbox_icon;
      ImageView checkboxIcon = ViewBindings.findChildViewById(rootView, id);
      if (checkboxIcon == null) {
        break missingId;
      }

      id = R.id.checkbox_label;
      TextView checkboxLabel = ViewBindings.findChildViewById(rootView, id);
      if (checkboxLabel == null) {
        break missingId;
      }

      id = R.id.checkbox_description;
      TextView checkboxDescription = ViewBindings.findChildViewById(rootView, id);
      if (checkboxDescription == null) {
        break missingId;
      }

      id = R.id.checkbox_container;
      LinearLayout checkboxContainer = ViewBindings.findChildViewById(rootView, id);
      if (checkboxContainer == null) {
        break missingId;
      }

      return new SnuiCheckboxBinding((LinearLayout) rootView, checkboxIcon, checkboxLabel, checkboxDescription, checkboxContainer);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
