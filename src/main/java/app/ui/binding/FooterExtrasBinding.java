/*
 * Binds the footer_extras layout, which exposes no child views, so the binding carries only its
 * LinearLayout root. The inflate overloads behave the same as those of the other bindings and end
 * in bind.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.ralmetia.loans.client.R;

/**
 * Binding for layout footer_extras.xml; every listed view is required.
 */
public final class FooterExtrasBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  private FooterExtrasBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FooterExtrasBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FooterExtrasBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.footer_extras, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FooterExtrasBinding bind(@NonNull View rootView) {
    // No child is looked up, so a missing id cannot make bind fail. Its only check is the cast,
    // which throws ClassCastException when the root is not a LinearLayout.
    return new FooterExtrasBinding((LinearLayout) rootView);
  }
}
