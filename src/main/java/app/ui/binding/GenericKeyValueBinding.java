/*
 * Binds an already inflated key/value row: a LinearLayout root holding two text views. Only bind
 * is offered, so the caller must supply the view. generic_key is looked up before generic_value,
 * and the first missing one is named in a NullPointerException.
 */
package app.ui.binding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ralmetia.loans.client.R;

public final class GenericKeyValueBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Filled from the view with id generic_key.
   */
  @NonNull
  public final TextView keyText;

  /**
   * Filled from the view with id generic_value.
   */
  @NonNull
  public final TextView valueText;

  private GenericKeyValueBinding(@NonNull LinearLayout rootView, @NonNull TextView keyText,
      @NonNull TextView valueText) {
    this.rootView = rootView;
    this.keyText = keyText;
    this.valueText = valueText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static GenericKeyValueBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.generic_key;
      TextView keyText = ViewBindings.findChildViewById(rootView, id);
      if (keyText == null) {
        break missingId;
      }

      id = R.id.generic_value;
      TextView valueText = ViewBindings.findChildViewById(rootView, id);
      if (valueText == null) {
        break missingId;
      }

      // Requires a LinearLayout root; otherwise ClassCastException is thrown.
      return new GenericKeyValueBinding((LinearLayout) rootView, keyText, valueText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
