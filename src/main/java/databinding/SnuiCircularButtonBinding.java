/*
 * Wraps an inflated snui_circular_button tree and exposes its root LinearLayout, two TextViews, an
 * ImageButton and a Button found by ID. The inflate overloads build the tree and pass it to bind.
 * bind runs four lookups in order and throws a NullPointerException naming the first missing one.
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
 * Binding for layout snui_circular_button.xml; every listed view is required.
 */
public final class SnuiCircularButtonBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView circularButtonLabel;

  @NonNull
  public final TextView circularButtonText;

  @NonNull
  public final ImageButton circularButtonIcon;

  /**
   * Button extends TextView, so the two TextView lookups would also accept a Button. This lookup,
   * however, rejects a plain TextView with ClassCastException.
   */
  @NonNull
  public final Button circularButton;

  /**
   * circularButtonLabel and circularButtonText share the TextView type, so they are told apart
   * only by argument position.
   */
  private SnuiCircularButtonBinding(@NonNull LinearLayout rootView,
      @NonNull TextView circularButtonLabel,
      @NonNull TextView circularButtonText,
      @NonNull ImageButton circularButtonIcon,
      @NonNull Button circularButton) {
    this.rootView = rootView;
    this.circularButtonLabel = circularButtonLabel;
    this.circularButtonText = circularButtonText;
    this.circularButtonIcon = circularButtonIcon;
    this.circularButton = circularButton;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SnuiCircularButtonBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SnuiCircularButtonBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.snui_circular_button, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SnuiCircularButtonBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // For example, if the label and text are found but circular_button_icon is absent, the break
      // leaves id as that ID and circular_button is never searched.
      id = R.id.circular_button_label;
      TextView circularButtonLabel = ViewBindings.findChildViewById(rootView, id);
      if (circularButtonLabel == null) {
        break missingId;
      }

      id = R.id.circular_button_text;
      TextView circularButtonText = ViewBindings.findChildViewById(rootView, id);
      if (circularButtonText == null) {
        break missingId;
      }

      id = R.id.circular_button_icon;
      ImageButton circularButtonIcon = ViewBindings.findChildViewById(rootView, id);
      if (circularButtonIcon == null) {
        break missingId;
      }

      id = R.id.circular_button;
      Button circularButton = ViewBindings.findChildViewById(rootView, id);
      if (circularButton == null) {
        break missingId;
      }

      return new SnuiCircularButtonBinding((LinearLayout) rootView, circularButtonLabel, circularButtonText, circularButtonIcon, circularButton);
    }
    // getResourceName gives the package:type/entry form of id, which the message appends after its
    // fixed prefix.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
