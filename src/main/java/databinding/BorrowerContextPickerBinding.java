/*
 * Binds the borrower_context_picker layout: a LinearLayout root with a top toolbar include and a
 * LinearLayout container. bind looks up top_toolbar and then context_container, wraps the toolbar
 * in an SsoBinding, and builds the binding only if both are present; otherwise it throws
 * NullPointerException naming the first missing id.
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

import app.ui.binding.SsoBinding;
import com.ralmetia.loans.client.R;

/**
 * Binding for layout borrower_context_picker.xml; every listed view is required.
 */
public final class BorrowerContextPickerBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Stores the SsoBinding created from the top_toolbar view, so the toolbar's own views are
   * reached through this object.
   */
  @NonNull
  public final SsoBinding topToolbar;

  @NonNull
  public final LinearLayout contextContainer;

  private BorrowerContextPickerBinding(@NonNull LinearLayout rootView,
      @NonNull SsoBinding topToolbar,
      @NonNull LinearLayout contextContainer) {
    this.rootView = rootView;
    this.topToolbar = topToolbar;
    this.contextContainer = contextContainer;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BorrowerContextPickerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BorrowerContextPickerBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // The parent only shapes the root's layout params here; attachment follows through addView
    // when requested, which needs a non-null parent.
    View root = inflater.inflate(R.layout.borrower_context_picker, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BorrowerContextPickerBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.top_toolbar;
      View topToolbar = ViewBindings.findChildViewById(rootView, id);
      if (topToolbar == null) {
        break missingId;
      }
      // The wrapper is built before context_container is searched for, so it already exists even
      // when the next lookup fails.
      SsoBinding binding_topToolbar = SsoBinding.bind(topToolbar);

      id = R.id.context_container;
      LinearLayout contextContainer = ViewBindings.findChildViewById(rootView, id);
      if (contextContainer == null) {
        break missingId;
      }

      // Both lookups succeeded; the cast requires the root passed to bind to be a LinearLayout.
      return new BorrowerContextPickerBinding((LinearLayout) rootView, binding_topToolbar, contextContainer);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
