/*
 * Binds an already-built edit form, rooted in a CardView, into fields for its first name, last
 * name, date-of-birth and SSN input boxes, a label, and cancel and save controls. Only bind is
 * offered, so callers must supply a view tree created elsewhere. bind casts the root first, then
 * finds nine children in a fixed order and throws with the first missing id.
 */
package app.ui.binding;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ralmetia.creditV2.views.CreditInputbox;
import com.ralmetia.loans.client.R;

public final class CreditOrderEditFormBinding implements ViewBinding {
  @NonNull
  private final CardView root;

  @NonNull
  public final TextView cancelButton;

  @NonNull
  public final ConstraintLayout formLayout;

  @NonNull
  public final CreditInputbox dobInput;

  @NonNull
  public final CreditInputbox firstNameInput;

  @NonNull
  public final TextView formLabel;

  @NonNull
  public final CreditInputbox lastNameInput;

  @NonNull
  public final Button saveChangesButton;

  @NonNull
  public final CreditInputbox ssnInput;

  /**
   * The root arrives twice, as rootView and as cardView, and only rootView is stored.
   * phoneCardBackground is also dropped once the constructor returns.
   */
  private CreditOrderEditFormBinding(@NonNull CardView rootView, @NonNull CardView cardView,
      @NonNull TextView cancelButton, @NonNull ConstraintLayout formLayout,
      @NonNull CreditInputbox dobInput, @NonNull CreditInputbox firstNameInput,
      @NonNull TextView formLabel, @NonNull CreditInputbox lastNameInput,
      @NonNull ImageView phoneCardBackground, @NonNull Button saveChangesButton,
      @NonNull CreditInputbox ssnInput) {
    this.root = rootView;
    this.cancelButton = cancelButton;
    this.formLayout = formLayout;
    this.dobInput = dobInput;
    this.firstNameInput = firstNameInput;
    this.formLabel = formLabel;
    this.lastNameInput = lastNameInput;
    this.saveChangesButton = saveChangesButton;
    this.ssnInput = ssnInput;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return root;
  }

  @NonNull
  public static CreditOrderEditFormBinding bind(@NonNull View rootView) {
    // A missing child view breaks out of the block with its id set for the error below.
    int id;
    missingId: {
      // Casting before any lookup means a root that is not a CardView throws ClassCastException
      // before any missing-child check.
      CardView root = (CardView) rootView;

      // The cancel button's id is taken from the Pendo SDK's resources.
      id = R.id.cancel_button;
      // cancelButton is declared as a TextView while saveChangesButton is a Button. Each declared
      // type must match the widget in the layout, or the generic lookup throws ClassCastException.
      TextView cancelButton = ViewBindings.findChildViewById(rootView, id);
      if (cancelButton == null) {
        break missingId;
      }

      // The lookup uses the prefixed id credit_order_edit_form_layout while the field is named
      // formLayout. Renaming the field does not change which view is found.
      id = R.id.credit_order_edit_form_layout;
      ConstraintLayout formLayout = ViewBindings.findChildViewById(rootView, id);
      if (formLayout == null) {
        break missingId;
      }

      id = R.id.dob_input;
      CreditInputbox dobInput = ViewBindings.findChildViewById(rootView, id);
      if (dobInput == null) {
        break missingId;
      }

      id = R.id.first_name_input;
      CreditInputbox firstNameInput = ViewBindings.findChildViewById(rootView, id);
      if (firstNameInput == null) {
        break missingId;
      }

      id = R.id.form_label;
      TextView formLabel = ViewBindings.findChildViewById(rootView, id);
      if (formLabel == null) {
        break missingId;
      }

      id = R.id.last_name_input;
      CreditInputbox lastNameInput = ViewBindings.findChildViewById(rootView, id);
      if (lastNameInput == null) {
        break missingId;
      }

      // The background image must be present for bind to succeed, even though no field keeps it.
      id = R.id.phone_card_background;
      ImageView phoneCardBackground = ViewBindings.findChildViewById(rootView, id);
      if (phoneCardBackground == null) {
        break missingId;
      }

      id = R.id.save_changes_button;
      Button saveChangesButton = ViewBindings.findChildViewById(rootView, id);
      if (saveChangesButton == null) {
        break missingId;
      }

      id = R.id.ssn_input;
      CreditInputbox ssnInput = ViewBindings.findChildViewById(rootView, id);
      if (ssnInput == null) {
        break missingId;
      }

      // The same root reference fills both the rootView and cardView parameters.
      return new CreditOrderEditFormBinding(root, root, cancelButton, formLayout, dobInput,
          firstNameInput, formLabel, lastNameInput, phoneCardBackground, saveChangesButton,
          ssnInput);
    }
    // Reached only by a break. id names the first of the nine children that was not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
