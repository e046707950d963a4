/*
 * Wraps a dialog layout: a ConstraintLayout root with a close button, a checkbox, a message, a
 * title and positive and negative buttons. inflate builds R.layout.start_new_loan_app_dialog
 * unattached and passes it to bind. bind makes seven lookups and creates the binding only when all
 * of them succeed. Field names drop the id prefixes; for example, closeButton comes from
 * dialog_close_button and title from start_dialog_title.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ralmetia.loans.client.R;
import com.ralmetia.snui.widget.SNUICheckbox;

public final class StartNewLoanAppDialogBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageButton closeButton;

  /**
   * An SNUICheckbox found under start_dialog_checkbox.
   */
  @NonNull
  public final SNUICheckbox checkbox;

  @NonNull
  public final TextView message;

  /**
   * Taken from start_dialog_negative_button; positiveButton below comes from
   * start_dialog_positive_button.
   */
  @NonNull
  public final Button negativeButton;

  @NonNull
  public final Button positiveButton;

  @NonNull
  public final TextView title;

  private StartNewLoanAppDialogBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageButton closeButton, @NonNull SNUICheckbox checkbox, @NonNull View divider,
      @NonNull TextView message, @NonNull Button negativeButton, @NonNull Button positiveButton,
      @NonNull TextView title) {
    this.rootView = rootView;
    this.closeButton = closeButton;
    this.checkbox = checkbox;
    this.message = message;
    this.negativeButton = negativeButton;
    this.positiveButton = positiveButton;
    this.title = title;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static StartNewLoanAppDialogBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static StartNewLoanAppDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.start_new_loan_app_dialog, parent, false);
    // Needs a non-null parent when attachToParent is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static StartNewLoanAppDialogBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Lookups run close button, checkbox, divider, message, negative button, positive button,
      // then title; if several are missing, the first in this order is reported.
      id = R.id.dialog_close_button;
      ImageButton closeButton = ViewBindings.findChildViewById(rootView, id);
      if (closeButton == null) {
        break missingId;
      }

      id = R.id.start_dialog_checkbox;
      SNUICheckbox checkbox = ViewBindings.findChildViewById(rootView, id);
      if (checkbox == null) {
        break missingId;
      }

      id = R.id.start_dialog_divider;
      // Accepted as any View type, but its absence alone makes bind fail.
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.start_dialog_message;
      TextView message = ViewBindings.findChildViewById(rootView, id);
      if (message == null) {
        break missingId;
      }

      id = R.id.start_dialog_negative_button;
      Button negativeButton = ViewBindings.findChildViewById(rootView, id);
      if (negativeButton == null) {
        break missingId;
      }

      id = R.id.start_dialog_positive_button;
      Button positiveButton = ViewBindings.findChildViewById(rootView, id);
      if (positiveButton == null) {
        break missingId;
      }

      id = R.id.start_dialog_title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // Requires a ConstraintLayout root; otherwise ClassCastException is thrown once all seven
      // lookups have passed.
      return new StartNewLoanAppDialogBinding((ConstraintLayout) rootView, closeButton, checkbox,
          divider, message, negativeButton, positiveButton, title);
    }
    // Example: if every view up to the message exists but start_dialog_negative_button does not,
    // id names that button here.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
