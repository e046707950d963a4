/*
 * Wraps an inflated ob_ineligible_products view tree and exposes its root LinearLayout and three
 * required children as final fields. Both inflate overloads build the tree and hand it to bind.
 * bind looks each child up by ID in a fixed order and constructs the instance only once all of
 * them are found. bind can also be called on a tree inflated elsewhere.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ralmetia.loans.client.R;

/**
 * Binding for layout ob_ineligible_products.xml; every listed view is required.
 */
public final class ObIneligibleProductsBinding implements ViewBinding {
  /**
   * Private and reached only through getRoot, which returns it as a LinearLayout without a cast.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final SwipeRefreshLayout swipeContainer;

  @NonNull
  public final ImageView emptyState;

  @NonNull
  public final LinearLayout reasonContainer;

  private ObIneligibleProductsBinding(@NonNull LinearLayout rootView,
      @NonNull SwipeRefreshLayout swipeContainer,
      @NonNull ImageView emptyState,
      @NonNull LinearLayout reasonContainer) {
    this.rootView = rootView;
    this.swipeContainer = swipeContainer;
    this.emptyState = emptyState;
    this.reasonContainer = reasonContainer;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ObIneligibleProductsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The inflater gets the parent only to set the root's layout params. Attaching is left to
   * addView, so attachToParent true needs a non-null parent.
   */
  @NonNull
  public static ObIneligibleProductsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.ob_ineligible_products, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ObIneligibleProductsBinding bind(@NonNull View rootView) {
    int id;
    // id keeps the last ID tried, so a break names the first missing view. For example, if
    // empty_state is absent the message names it, and reason_container is never searched.
    missingId: {
      id = R.id.swipe_container;
      SwipeRefreshLayout swipeContainer = ViewBindings.findChildViewById(rootView, id);
      if (swipeContainer == null) {
        break missingId;
      }

      id = R.id.empty_state;
      ImageView emptyState = ViewBindings.findChildViewById(rootView, id);
      if (emptyState == null) {
        break missingId;
      }

      id = R.id.reason_container;
      LinearLayout reasonContainer = ViewBindings.findChildViewById(rootView, id);
      if (reasonContainer == null) {
        break missingId;
      }

      return new ObIneligibleProductsBinding((LinearLayout) rootView, swipeContainer, emptyState, reasonContainer);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
