/*
 * Wraps the credit_order_form layout, whose LinearLayout root contains two included layouts: an
 * edit form and a header. bind finds each include by id and hands the found view to the matching
 * binding's bind, so this class exposes only nested bindings and no raw views. inflate builds the
 * tree from R.layout.credit_order_form and ends in bind. If either include is missing, a
 * NullPointerException names the id that was not found.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ralmetia.loans.client.R;

/**
 * Binding for layout credit_order_form.xml; every listed view is required.
 */
public final class CreditOrderFormBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CreditOrderEditFormBinding editForm;

  /**
   * Built by CreditOrderFormHeaderBinding.bind, which itself requires all six summary views and a
   * LinearLayout root.
   */
  @NonNull
  public final CreditOrderFormHeaderBinding header;

  private CreditOrderFormBinding(@NonNull LinearLayout rootView,
      @NonNull CreditOrderEditFormBinding editForm,
      @NonNull CreditOrderFormHeaderBinding header) {
    this.rootView = rootView;
    this.editForm = editForm;
    this.header = header;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CreditOrderFormBinding inflate(@NonNull LayoutInflater inflater) {
    // The result is detached and has no layout params from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CreditOrderFormBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Attach is kept false so that the return value is the inflated root; true would return
    // parent.
    View root = inflater.inflate(R.layout.credit_order_form, parent, false);
    if (attachToParent) {
      // parent must be non-null when attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CreditOrderFormBinding bind(@NonNull View rootView) {
    int id;
    // A null lookup breaks out with id still naming the missing include.
    missingId: {
      id = R.id.edit_form;
      View editForm = ViewBindings.findChildViewById(rootView, id);
      if (editForm == null) {
        break missingId;
      }
      // The edit form is bound before the header is looked up, so any failure in its nested bind
      // precedes the header check.
      CreditOrderEditFormBinding binding_editForm = CreditOrderEditFormBinding.bind(editForm);

      id = R.id.header;
      View header = ViewBindings.findChildViewById(rootView, id);
      if (header == null) {
        break missingId;
      }
      // A missing summary view inside the header is reported by CreditOrderFormHeaderBinding with
      // its own credit_summary id, not by this class.
      CreditOrderFormHeaderBinding binding_header = CreditOrderFormHeaderBinding.bind(header);

      return new CreditOrderFormBinding((LinearLayout) rootView, binding_editForm, binding_header);
    }
    // Converts the failing id into its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
