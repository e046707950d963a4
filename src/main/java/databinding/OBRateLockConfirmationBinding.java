/*
 * Gives typed access to the ob_rate_lock_confirmation layout: a message text, a notice view, a
 * confirm button and a cancel control under a LinearLayout root. bind checks the four IDs in that
 * order and builds the object only when all are found. A missing one ends the call with an
 * exception naming it.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ralmetia.loans.client.R;

/**
 * Binding for layout ob_rate_lock_confirmation.xml; every listed view is required.
 */
public final class OBRateLockConfirmationBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView message;

  /**
   * Held as a plain View; bind checks only that push_updates_notice exists.
   */
  @NonNull
  public final View pushUpdatesNotice;

  @NonNull
  public final Button confirmButton;

  /**
   * Typed as TextView, not Button. Because Button extends TextView, cancel_button may be either,
   * but any other class fails the cast in bind.
   */
  @NonNull
  public final TextView cancelButton;

  private OBRateLockConfirmationBinding(@NonNull LinearLayout rootView,
      @NonNull TextView message,
      @NonNull View pushUpdatesNotice,
      @NonNull Button confirmButton,
      @NonNull TextView cancelButton) {
    this.rootView = rootView;
    this.message = message;
    this.pushUpdatesNotice = pushUpdatesNotice;
    this.confirmButton = confirmButton;
    this.cancelButton = cancelButton;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static OBRateLockConfirmationBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static OBRateLockConfirmationBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Inflated unattached so that root is this layout and not parent.
    View root = inflater.inflate(R.layout.ob_rate_lock_confirmation, parent, false);
    if (attachToParent) {
      // parent must not be null when attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static OBRateLockConfirmationBinding bind(@NonNull View rootView) {
    // Order is message, push_updates_notice, confirm_button, cancel_button. If message is present
    // and confirm_button is missing, id holds R.id.confirm_button at the break, and cancel_button
    // is never looked up.
    int id;
    missingId: {
      id = R.id.message;
      TextView message = ViewBindings.findChildViewById(rootView, id);
      if (message == null) {
        break missingId;
      }

      id = R.id.push_updates_notice;
      View pushUpdatesNotice = ViewBindings.findChildViewById(rootView, id);
      if (pushUpdatesNotice == null) {
        break missingId;
      }

      id = R.id.confirm_button;
      Button confirmButton = ViewBindings.findChildViewById(rootView, id);
      if (confirmButton == null) {
        break missingId;
      }

      id = R.id.cancel_button;
      TextView cancelButton = ViewBindings.findChildViewById(rootView, id);
      if (cancelButton == null) {
        break missingId;
      }

      // The root must be a LinearLayout, or this cast throws after all four children were found.
      return new OBRateLockConfirmationBinding((LinearLayout) rootView, message, pushUpdatesNotice, confirmButton, cancelButton);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
