/*
 * Binds the credit request authorization screen, whose root is a ConstraintLayout. bind requires
 * seven descendants to exist: a card, a button, an edit text, three text views and a
 * NestedScrollView. It throws on the first one absent. The binding offers callers the button, the
 * description edit text and the task text as public fields.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ralmetia.loans.client.R;

@SuppressWarnings("all")
public final class CreditRequestAuthFragmentBinding implements ViewBinding {
  /**
   * The ConstraintLayout passed to bind, cast once in the final construction step.
   */
  @NonNull
  private final ConstraintLayout root;

  @NonNull
  public final Button creditRequestAuthButton;

  @NonNull
  public final EditText descriptionEditText;

  @NonNull
  public final TextView newTaskText;

  private CreditRequestAuthFragmentBinding(@NonNull ConstraintLayout root,
      @NonNull CardView authToRunCreditCardView, @NonNull Button creditRequestAuthButton,
      @NonNull EditText descriptionEditText, @NonNull TextView infoText,
      @NonNull TextView newTaskDescription, @NonNull TextView newTaskText,
      @NonNull NestedScrollView scrollView) {
    this.root = root;
    this.creditRequestAuthButton = creditRequestAuthButton;
    this.descriptionEditText = descriptionEditText;
    this.newTaskText = newTaskText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return root;
  }

  @NonNull
  public static CreditRequestAuthFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation uses the parent for layout params only; addView follows when attachToParent is
    // true, and bind validates the tree in both cases.
    View root = inflater.inflate(R.layout.credit_request_auth_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CreditRequestAuthFragmentBinding bind(@NonNull View rootView) {
    // Each required view is looked up in turn; the first missing one is reported below.
    int id;
    missingId: {
      // Lookups run card, button, edit text, info text, task description, task text, scroll view.
      // If info_text and scroll_view are both missing, the message names info_text, because the
      // checks stop at the first null.
      id = R.id.auth_to_run_credit_card_view;
      CardView authToRunCreditCardView = ViewBindings.findChildViewById(rootView, id);
      if (authToRunCreditCardView == null) {
        break missingId;
      }

      id = R.id.credit_request_auth_button;
      Button creditRequestAuthButton = ViewBindings.findChildViewById(rootView, id);
      if (creditRequestAuthButton == null) {
        break missingId;
      }

      id = R.id.description_edit_text;
      EditText descriptionEditText = ViewBindings.findChildViewById(rootView, id);
      if (descriptionEditText == null) {
        break missingId;
      }

      id = R.id.info_text;
      TextView infoText = ViewBindings.findChildViewById(rootView, id);
      if (infoText == null) {
        break missingId;
      }

      id = R.id.new_task_description;
      TextView newTaskDescription = ViewBindings.findChildViewById(rootView, id);
      if (newTaskDescription == null) {
        break missingId;
      }

      id = R.id.new_task_text;
      TextView newTaskText = ViewBindings.findChildViewById(rootView, id);
      if (newTaskText == null) {
        break missingId;
      }

      id = R.id.scroll_view;
      NestedScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      // All seven views were found by this point. The ConstraintLayout cast is the only remaining
      // way for bind to fail.
      return new CreditRequestAuthFragmentBinding((ConstraintLayout) rootView,
          authToRunCreditCardView, creditRequestAuthButton, descriptionEditText, infoText,
          newTaskDescription, newTaskText, scrollView);
    }
    // Only a break reaches here, so id is always the id of a view that was searched for and not
    // found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
