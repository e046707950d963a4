/*
 * Binds the item_radio_option layout, exposing a CheckBox and two TextViews under a LinearLayout
 * root. inflate passes the inflated root to bind. bind looks up radio_button, email_text and label
 * in that order and throws for the first missing one.
 */
package app.ui.binding;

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
 * Binding for layout item_radio_option.xml; every listed view is required.
 */
public final class ItemRadioOptionBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Declared as CheckBox, so the view with id radio_button must be a CheckBox or a subclass. The
   * generic result of findChildViewById is cast on assignment, and a mismatch throws
   * ClassCastException.
   */
  @NonNull
  public final CheckBox radioButton;

  @NonNull
  public final TextView emailText;

  @NonNull
  public final TextView label;

  private ItemRadioOptionBinding(@NonNull LinearLayout rootView,
      @NonNull CheckBox radioButton,
      @NonNull TextView emailText,
      @NonNull TextView label) {
    this.rootView = rootView;
    this.radioButton = radioButton;
    this.emailText = emailText;
    this.label = label;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemRadioOptionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemRadioOptionBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Passing parent with attachToRoot false gives the root parent-appropriate layout params. When
    // attachToParent is true, parent must be non-null.
    View root = inflater.inflate(R.layout.item_radio_option, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemRadioOptionBinding bind(@NonNull View rootView) {
    int id;
    // A break leaves id at the failing lookup. For example, a layout lacking only label produces a
    // message naming R.id.label.
    missingId: {
      id = R.id.radio_button;
      CheckBox radioButton = ViewBindings.findChildViewById(rootView, id);
      if (radioButton == null) {
        break missingId;
      }

      id = R.id.email_text;
      TextView emailText = ViewBindings.findChildViewById(rootView, id);
      if (emailText == null) {
        break missingId;
      }

      id = R.id.label;
      TextView label = ViewBindings.findChildViewById(rootView, id);
      if (label == null) {
        break missingId;
      }

      // Reached only when all three children were found.
      return new ItemRadioOptionBinding((LinearLayout) rootView, radioButton, emailText, label);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
