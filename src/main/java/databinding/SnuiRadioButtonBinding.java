/*
 * Binds the snui_radio_button layout: a LinearLayout root with a label, two plain Views named for
 * background and outline, and a CheckBox. inflate produces the root from the layout and passes it
 * to bind, and bind can also be called on a root inflated elsewhere. bind resolves the four
 * children in order and calls the private constructor only after every one is found, so a binding
 * object always has all its fields non-null.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ralmetia.loans.client.R;

/**
 * Binding for layout snui_radio_button.xml; every listed view is required.
 */
public final class SnuiRadioButtonBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView radioButtonLabel;

  /**
   * Typed only as View, so a view of any class with this id satisfies the lookup.
   */
  @NonNull
  public final View radioButtonBackground;

  @NonNull
  public final View radioButtonOutline;

  @NonNull
  public final CheckBox radioButton;

  private SnuiRadioButtonBinding(@NonNull LinearLayout rootView,
      @NonNull TextView radioButtonLabel,
      @NonNull View radioButtonBackground,
      @NonNull View radioButtonOutline,
      @NonNull CheckBox radioButton) {
    this.rootView = rootView;
    this.radioButtonLabel = radioButtonLabel;
    this.radioButtonBackground = radioButtonBackground;
    this.radioButtonOutline = radioButtonOutline;
    this.radioButton = radioButton;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SnuiRadioButtonBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent: the root is inflated without parent layout params and stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SnuiRadioButtonBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.snui_radio_button, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SnuiRadioButtonBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.radio_button_label;
      // findChildViewById searches the root's descendants, not the root itself. Its generic result
      // is cast to the declared type, so a view of another class under this id throws
      // ClassCastException here.
      TextView radioButtonLabel = ViewBindings.findChildViewById(rootView, id);
      if (radioButtonLabel == null) {
        break missingId;
      }

      id = R.id.radio_button_background;
      View radioButtonBackground = ViewBindings.findChildViewById(rootView, id);
      if (radioButtonBackground == null) {
        break missingId;
      }

      id = R.id.radio_button_outline;
      View radioButtonOutline = ViewBindings.findChildViewById(rootView, id);
      if (radioButtonOutline == null) {
        break missingId;
      }

      id = R.id.radio_button;
      CheckBox radioButton = ViewBindings.findChildViewById(rootView, id);
      if (radioButton == null) {
        break missingId;
      }

      return new SnuiRadioButtonBinding((LinearLayout) rootView, radioButtonLabel, radioButtonBackground, radioButtonOutline, radioButton);
    }
    // Reached only through a break. For example, if the label exists but radio_button_background
    // does not, id still holds the background id, and the message names that resource.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
