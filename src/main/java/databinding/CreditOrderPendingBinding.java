/*
 * Holds the five TextViews of a LinearLayout-rooted layout and builds that holder either by
 * inflating the layout or by binding an existing tree. Both inflate overloads lead into bind,
 * which looks the five views up in a fixed order. It returns a fully populated holder, or throws
 * naming the first absent id. The fields are final and set only by the private constructor, so a
 * holder never changes which views it points to.
 */
package databinding;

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
 * Binding for layout credit_order_pending.xml; every listed view is required.
 */
public final class CreditOrderPendingBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView softOrHardPullText;

  @NonNull
  public final TextView lastUpdatedText;

  @NonNull
  public final TextView borrowerNamesText;

  @NonNull
  public final TextView orderedText;

  @NonNull
  public final TextView orderedDescriptionText;

  private CreditOrderPendingBinding(@NonNull LinearLayout rootView,
      @NonNull TextView softOrHardPullText,
      @NonNull TextView lastUpdatedText,
      @NonNull TextView borrowerNamesText,
      @NonNull TextView orderedText,
      @NonNull TextView orderedDescriptionText) {
    this.rootView = rootView;
    this.softOrHardPullText = softOrHardPullText;
    this.lastUpdatedText = lastUpdatedText;
    this.borrowerNamesText = borrowerNamesText;
    this.orderedText = orderedText;
    this.orderedDescriptionText = orderedDescriptionText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CreditOrderPendingBinding inflate(@NonNull LayoutInflater inflater) {
    // Shorthand for inflating with no parent and no attachment; the caller must add getRoot() to a
    // container itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CreditOrderPendingBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Attachment is passed as false and done by hand below, because inflate returns the parent
    // when it attaches. Done this way, bind always receives this layout's own root.
    View root = inflater.inflate(R.layout.credit_order_pending, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CreditOrderPendingBinding bind(@NonNull View rootView) {
    int id;
    // The order of lookups fixes which id is reported when several are absent. If
    // last_updated_text and ordered_text are both absent, the break happens at last_updated_text,
    // and only that name appears in the message.
    missingId: {
      id = R.id.soft_or_hard_pull_text;
      TextView softOrHardPullText = ViewBindings.findChildViewById(rootView, id);
      if (softOrHardPullText == null) {
        break missingId;
      }

      id = R.id.last_updated_text;
      TextView lastUpdatedText = ViewBindings.findChildViewById(rootView, id);
      if (lastUpdatedText == null) {
        break missingId;
      }

      id = R.id.borrower_names_text;
      TextView borrowerNamesText = ViewBindings.findChildViewById(rootView, id);
      if (borrowerNamesText == null) {
        break missingId;
      }

      id = R.id.ordered_text;
      TextView orderedText = ViewBindings.findChildViewById(rootView, id);
      if (orderedText == null) {
        break missingId;
      }

      id = R.id.ordered_description_text;
      TextView orderedDescriptionText = ViewBindings.findChildViewById(rootView, id);
      if (orderedDescriptionText == null) {
        break missingId;
      }

      // The casted root and the five found views go to the private constructor, the only place the
      // fields are assigned.
      return new CreditOrderPendingBinding((LinearLayout) rootView, softOrHardPullText, lastUpdatedText, borrowerNamesText, orderedText, orderedDescriptionText);
    }
    // getResourceName returns the package-qualified form package:type/entry, so the message
    // identifies the id, not just its integer value.
    String missingId = rootView.getResources().getResourceName(id);
    // A missing view is reported as an unchecked NullPointerException, so callers are not forced
    // to catch it, and a layout mismatch stops the first bind.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
