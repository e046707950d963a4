/*
 * Binds the snui_radio_group layout, which exposes no child views: the binding only holds and
 * returns the LinearLayout root. inflate creates the root and bind wraps it.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ralmetia.loans.client.R;

/**
 * Binding for layout snui_radio_group.xml; every listed view is required.
 */
public final class SnuiRadioGroupBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  private SnuiRadioGroupBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SnuiRadioGroupBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SnuiRadioGroupBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.snui_radio_group, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SnuiRadioGroupBinding bind(@NonNull View rootView) {
    // No ids are checked, so this never throws the missing-view exception; the only failure is a
    // ClassCastException when the root is not a LinearLayout.
    return new SnuiRadioGroupBinding((LinearLayout) rootView);
  }
}
