/*
 * Wraps a layout whose root view is itself a TextView and exposes that view both as the root and
 * as the text field. inflate builds the view from the borrower_context_picker_title layout and
 * passes it to bind, which casts it without any child lookup.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.ralmetia.loans.client.R;

public final class BorrowerContextPickerTitleBinding implements ViewBinding {
  @NonNull
  private final TextView rootView;

  @NonNull
  public final TextView text;

  private BorrowerContextPickerTitleBinding(@NonNull TextView rootView, @NonNull TextView text) {
    this.rootView = rootView;
    this.text = text;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static BorrowerContextPickerTitleBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BorrowerContextPickerTitleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attach set to false, so the parent only supplies layout params, and then
    // attaches with addView. That call needs a non-null parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.borrower_context_picker_title, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BorrowerContextPickerTitleBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // text and the root are the same view, so no missing-id error can occur here. A root that is
    // not a TextView throws ClassCastException.
    TextView text = (TextView) rootView;

    return new BorrowerContextPickerTitleBinding((TextView) rootView, text);
  }
}
