/*
 * Binds a failed-credit-order layout, rooted in a ConstraintLayout, into fields for borrower and
 * order-type texts, an error description, a last-updated date and a reorder button. inflate builds
 * the tree detached and passes its root to bind, which looks up seven children in order and throws
 * with the first missing id. The error icon and the error heading text must exist but are kept by
 * no field.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ralmetia.loans.client.R;

public final class CreditOrderFailedBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout root;

  @NonNull
  public final TextView borrowers;

  @NonNull
  public final TextView creditOrderType;

  @NonNull
  public final TextView errorRunningCreditDescription;

  @NonNull
  public final TextView lastUpdatedDate;

  @NonNull
  public final Button reorderCreditButton;

  /**
   * Receives all seven looked-up views but stores only five. errorIcon and errorRunningCredit are
   * dropped.
   */
  private CreditOrderFailedBinding(@NonNull ConstraintLayout rootView, @NonNull TextView borrowers,
      @NonNull TextView creditOrderType, @NonNull ImageView errorIcon,
      @NonNull TextView errorRunningCredit, @NonNull TextView errorRunningCreditDescription,
      @NonNull TextView lastUpdatedDate, @NonNull Button reorderCreditButton) {
    this.root = rootView;
    this.borrowers = borrowers;
    this.creditOrderType = creditOrderType;
    this.errorRunningCreditDescription = errorRunningCreditDescription;
    this.lastUpdatedDate = lastUpdatedDate;
    this.reorderCreditButton = reorderCreditButton;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return root;
  }

  @NonNull
  public static CreditOrderFailedBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // There is no one-argument overload, so callers always state parent and attachToParent.
    // Passing false makes inflate return the layout's own root for bind, and attaching requires a
    // non-null parent.
    View root = inflater.inflate(R.layout.credit_order_failed_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CreditOrderFailedBinding bind(@NonNull View rootView) {
    // A missing child view breaks out of the block with its id set for the error below.
    int id;
    // id holds the last id tried, so a break reports only the first missing child in this order.
    // For example, if both borrowers and reorder_credit_button are absent, only borrowers is
    // named.
    missingId: {
      id = R.id.borrowers;
      TextView borrowers = ViewBindings.findChildViewById(rootView, id);
      if (borrowers == null) {
        break missingId;
      }

      id = R.id.credit_order_type;
      TextView creditOrderType = ViewBindings.findChildViewById(rootView, id);
      if (creditOrderType == null) {
        break missingId;
      }

      id = R.id.error_icon;
      ImageView errorIcon = ViewBindings.findChildViewById(rootView, id);
      if (errorIcon == null) {
        break missingId;
      }

      // The heading error_running_credit and the description error_running_credit_description are
      // separate ids and both are required. Only the description gets a field.
      id = R.id.error_running_credit;
      TextView errorRunningCredit = ViewBindings.findChildViewById(rootView, id);
      if (errorRunningCredit == null) {
        break missingId;
      }

      id = R.id.error_running_credit_description;
      TextView errorRunningCreditDescription = ViewBindings.findChildViewById(rootView, id);
      if (errorRunningCreditDescription == null) {
        break missingId;
      }

      id = R.id.last_updated_date;
      TextView lastUpdatedDate = ViewBindings.findChildViewById(rootView, id);
      if (lastUpdatedDate == null) {
        break missingId;
      }

      id = R.id.reorder_credit_button;
      Button reorderCreditButton = ViewBindings.findChildViewById(rootView, id);
      if (reorderCreditButton == null) {
        break missingId;
      }

      // The cast to ConstraintLayout happens after all lookups. A root of another type throws
      // ClassCastException even when every child is present.
      return new CreditOrderFailedBinding((ConstraintLayout) rootView, borrowers, creditOrderType,
          errorIcon, errorRunningCredit, errorRunningCreditDescription, lastUpdatedDate,
          reorderCreditButton);
    }
    // Reached only through a break. The full resource name of the failed id is appended to the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
