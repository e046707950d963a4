/*
 * Binds a screen layout rooted in a LinearLayout that includes two toolbars, each wrapped in its
 * own binding. Either inflate overload builds the layout and hands it to bind, which finds
 * top_toolbar and include_toolbar and passes each to its binding's bind, so a result exists only
 * if both nested binds also succeed.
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

public final class CreditOrderActivityBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppToolbarBinding topToolbar;

  @NonNull
  public final CreditToolbarBinding includeToolbar;

  private CreditOrderActivityBinding(@NonNull LinearLayout rootView,
      @NonNull AppToolbarBinding topToolbar, @NonNull CreditToolbarBinding includeToolbar) {
    this.rootView = rootView;
    this.topToolbar = topToolbar;
    this.includeToolbar = includeToolbar;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CreditOrderActivityBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent and no attach the root gets no parent layout params, and the caller must
    // place the returned root itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CreditOrderActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.credit_order_activity_v2, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CreditOrderActivityBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be named in the error.
    int id;
    missingId: {
      id = R.id.top_toolbar;
      View topToolbar = ViewBindings.findChildViewById(rootView, id);
      if (topToolbar == null) {
        break missingId;
      }
      // AppToolbarBinding.bind runs before include_toolbar is looked up, so a missing child of the
      // top toolbar is reported even when include_toolbar is also absent.
      AppToolbarBinding binding_topToolbar = AppToolbarBinding.bind(topToolbar);

      id = R.id.include_toolbar;
      View includeToolbar = ViewBindings.findChildViewById(rootView, id);
      if (includeToolbar == null) {
        break missingId;
      }
      CreditToolbarBinding binding_includeToolbar = CreditToolbarBinding.bind(includeToolbar);

      // The cast requires a LinearLayout root; both nested bindings are already built by this
      // point.
      return new CreditOrderActivityBinding((LinearLayout) rootView, binding_topToolbar,
          binding_includeToolbar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
