package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import b5.a_2;
import b5.b_2;
import com.ralmetia.loans.client.R;

/**
 * Holds the root and the nested toolbar binding of the credit order screen.
 */
public final class CreditOrderActivityBinding implements a_2 {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppToolbarBinding topToolbar;

  private CreditOrderActivityBinding(@NonNull LinearLayout rootView,
      @NonNull AppToolbarBinding topToolbar) {
    this.rootView = rootView;
    this.topToolbar = topToolbar;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CreditOrderActivityBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so layout parameters from the root XML are not applied against
    // any container.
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
      // Found as a plain View because it is an included layout whose own binding checks its inner
      // views.
      View topToolbar = b_2.a(rootView, id);
      if (topToolbar == null) {
        break missingId;
      }
      // A view missing inside the included toolbar throws from AppToolbarBinding.bind with that
      // view's id, not top_toolbar.
      AppToolbarBinding binding_topToolbar = AppToolbarBinding.bind(topToolbar);

      return new CreditOrderActivityBinding((LinearLayout) rootView, binding_topToolbar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
