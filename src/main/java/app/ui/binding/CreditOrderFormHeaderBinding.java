/*
 * Unlike the other bindings here, this one offers only bind, so it is always created from a view
 * that already exists, as CreditOrderFormBinding does with the view under R.id.header. bind looks
 * up six ids with the credit_summary_ prefix in a fixed order. It throws a NullPointerException
 * naming the first one that is absent.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.ralmetia.loans.client.R;

/**
 * Binding for layout credit_order_form_header.xml: the read-only summary of one borrower in the
 * credit order form (role, name, SSN, date of birth) with its edit button.
 */
public final class CreditOrderFormHeaderBinding implements ViewBinding {
  /**
   * bind casts the given view to LinearLayout, so the header layout's root must be one.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * Field names drop the credit_summary_ prefix of their ids; for example, title comes from
   * R.id.credit_summary_title.
   */
  @NonNull
  public final TextView title;

  @NonNull
  public final TextView firstName;

  @NonNull
  public final TextView lastName;

  @NonNull
  public final TextView ssn;

  @NonNull
  public final TextView dob;

  /**
   * Declared as ImageView, so the view under credit_summary_edit must be an ImageView or a
   * subclass, or assignment in bind throws ClassCastException.
   */
  @NonNull
  public final ImageView editButton;

  private CreditOrderFormHeaderBinding(@NonNull LinearLayout rootView, @NonNull TextView title,
      @NonNull TextView firstName, @NonNull TextView lastName, @NonNull TextView ssn,
      @NonNull TextView dob, @NonNull ImageView editButton) {
    this.rootView = rootView;
    this.title = title;
    this.firstName = firstName;
    this.lastName = lastName;
    this.ssn = ssn;
    this.dob = dob;
    this.editButton = editButton;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CreditOrderFormHeaderBinding bind(@NonNull View rootView) {
    int id;
    // id is updated before each lookup, so a break leaves it naming the first summary view that
    // was not found.
    missingId: {
      id = R.id.credit_summary_title;
      // The result is cast to TextView on assignment, so a view of another class under this id
      // throws ClassCastException instead of the missing-id exception.
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }
      id = R.id.credit_summary_first_name;
      TextView firstName = ViewBindings.findChildViewById(rootView, id);
      if (firstName == null) {
        break missingId;
      }
      id = R.id.credit_summary_last_name;
      TextView lastName = ViewBindings.findChildViewById(rootView, id);
      if (lastName == null) {
        break missingId;
      }
      id = R.id.credit_summary_ssn;
      TextView ssn = ViewBindings.findChildViewById(rootView, id);
      if (ssn == null) {
        break missingId;
      }
      id = R.id.credit_summary_dob;
      TextView dob = ViewBindings.findChildViewById(rootView, id);
      if (dob == null) {
        break missingId;
      }
      id = R.id.credit_summary_edit;
      ImageView editButton = ViewBindings.findChildViewById(rootView, id);
      if (editButton == null) {
        break missingId;
      }
      // Reached only after all six lookups succeed, with arguments in constructor order.
      return new CreditOrderFormHeaderBinding((LinearLayout) rootView, title, firstName, lastName, ssn, dob, editButton);
    }
    // Reports the missing summary view by its resource name, such as the credit_summary_dob entry.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
