/*
 * Binds the margin_item layout, which exposes no child views, so the binding only wraps the
 * LinearLayout root. Both inflate overloads end in bind, like the other bindings.
 */
package app.ui.binding;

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
 * Binding for layout margin_item.xml; every listed view is required.
 */
public final class MarginItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  private MarginItemBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MarginItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MarginItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.margin_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MarginItemBinding bind(@NonNull View rootView) {
    // bind looks up nothing, so it has no missing-id path. The cast is its only check and throws
    // ClassCastException for a root of any other type.
    return new MarginItemBinding((LinearLayout) rootView);
  }
}
