/*
 * Wraps the views of one layout, a LinearLayout root holding a LinearLayout container and a
 * Button, in a holder whose fields are final. A caller gets a holder by inflating the layout
 * through one of the two inflate overloads, or by passing an existing view tree to bind. Both
 * paths end in bind, which resolves each id and builds the holder once, or fails at once if an id
 * is absent.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ralmetia.loans.client.R;

/**
 * Binding for layout credit_order_credit.xml; every listed view is required.
 */
public final class CreditOrderCreditBinding implements ViewBinding {
  /**
   * Handed out by getRoot so the caller can place the whole inflated tree.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout creditFormsList;

  @NonNull
  public final Button orderButton;

  private CreditOrderCreditBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout creditFormsList,
      @NonNull Button orderButton) {
    this.rootView = rootView;
    this.creditFormsList = creditFormsList;
    this.orderButton = orderButton;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CreditOrderCreditBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root is not attached, and the inflater builds no layout
    // parameters for it from a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CreditOrderCreditBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // The parent is passed only so the inflater can build layout parameters for the root.
    // Attaching is left to the check below, so attachToParent set to true with a null parent
    // throws at addView.
    View root = inflater.inflate(R.layout.credit_order_credit, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CreditOrderCreditBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup stores its id before searching, so a break leaves id naming the first view not
    // found. For example, if only order_button is absent, the message ends with the full resource
    // name of order_button.
    missingId: {
      id = R.id.credit_forms_list;
      LinearLayout creditFormsList = ViewBindings.findChildViewById(rootView, id);
      if (creditFormsList == null) {
        break missingId;
      }

      id = R.id.order_button;
      Button orderButton = ViewBindings.findChildViewById(rootView, id);
      if (orderButton == null) {
        break missingId;
      }

      // This cast assumes the layout root is a LinearLayout; any other root type throws
      // ClassCastException here, even when both children were found.
      return new CreditOrderCreditBinding((LinearLayout) rootView, creditFormsList, orderButton);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
