/*
 * Binds the pending_custom_form_request layout: two TextViews for name and status and a dismiss
 * Button. inflate passes the inflated root to bind. bind looks up the three ids in order and
 * either returns a binding with every field non-null or throws. The exception names the first id
 * that was missing.
 */
package app.ui.binding;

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
 * Binding for layout pending_custom_form_request.xml; every listed view is required.
 */
public final class PendingCustomFormRequestBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView nameTextView;

  @NonNull
  public final TextView statusTextView;

  @NonNull
  public final Button dismissButton;

  private PendingCustomFormRequestBinding(@NonNull LinearLayout rootView,
      @NonNull TextView nameTextView,
      @NonNull TextView statusTextView,
      @NonNull Button dismissButton) {
    this.rootView = rootView;
    this.nameTextView = nameTextView;
    this.statusTextView = statusTextView;
    this.dismissButton = dismissButton;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PendingCustomFormRequestBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PendingCustomFormRequestBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Inflating against the parent without attaching gives the root matching layout params. With
    // attachToParent true, parent must be non-null because addView is called on it.
    View root = inflater.inflate(R.layout.pending_custom_form_request, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PendingCustomFormRequestBinding bind(@NonNull View rootView) {
    int id;
    // id tracks the current lookup. For example, a layout with name_text_view and status_text_view
    // but no dismiss_button fails with a message naming R.id.dismiss_button.
    missingId: {
      id = R.id.name_text_view;
      TextView nameTextView = ViewBindings.findChildViewById(rootView, id);
      if (nameTextView == null) {
        break missingId;
      }

      id = R.id.status_text_view;
      TextView statusTextView = ViewBindings.findChildViewById(rootView, id);
      if (statusTextView == null) {
        break missingId;
      }

      id = R.id.dismiss_button;
      Button dismissButton = ViewBindings.findChildViewById(rootView, id);
      if (dismissButton == null) {
        break missingId;
      }

      // The cast requires the root to be a LinearLayout and throws ClassCastException otherwise.
      return new PendingCustomFormRequestBinding((LinearLayout) rootView, nameTextView, statusTextView, dismissButton);
    }
    // Runs only after a break out of the labelled block, using the last id assigned there.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
