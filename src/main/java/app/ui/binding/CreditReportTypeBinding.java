/*
 * Wraps the inflated credit_choose_report_type_fragment layout, a LinearLayout with two TextViews,
 * in an object that holds direct references to those views. inflate builds the view tree and hands
 * its root to bind. bind finds each child by id and constructs the binding only after both lookups
 * succeed. If a child is missing, bind throws instead, naming the first id it could not find.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ralmetia.loans.client.R;

/**
 * Type-safe {@link ViewBinding view binding} for layout/credit_choose_report_type_fragment.
 */
public final class CreditReportTypeBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView hardCreditPull;

  @NonNull
  public final TextView softCreditPull;

  private CreditReportTypeBinding(@NonNull LinearLayout rootView,
      @NonNull TextView hardCreditPull, @NonNull TextView softCreditPull) {
    this.rootView = rootView;
    this.hardCreditPull = hardCreditPull;
    this.softCreditPull = softCreditPull;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CreditReportTypeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent while attachToParent is false lets the inflater build LayoutParams from the
    // parent without attaching. When attachToParent is true, parent must be non-null, because
    // addView is called on it.
    View root = inflater.inflate(R.layout.credit_choose_report_type_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CreditReportTypeBinding bind(@NonNull View rootView) {
    // id holds the id of the latest lookup, so after a break it names the first missing view. For
    // example, if both children are absent, the message names only hard_credit_pull.
    int id;
    missingId: {
      id = R.id.hard_credit_pull;
      TextView hardCreditPull = ViewBindings.findChildViewById(rootView, id);
      if (hardCreditPull == null) {
        break missingId;
      }

      id = R.id.soft_credit_pull;
      TextView softCreditPull = ViewBindings.findChildViewById(rootView, id);
      if (softCreditPull == null) {
        break missingId;
      }

      // The cast throws ClassCastException unless the root view is a LinearLayout.
      return new CreditReportTypeBinding((LinearLayout) rootView, hardCreditPull, softCreditPull);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
