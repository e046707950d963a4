/*
 * Binds the credit_auth_borrower_selection layout, a LinearLayout root with one LinearLayout
 * container. inflate passes the new view to bind, which looks up borrowers_container and then
 * builds the binding or throws NullPointerException naming that id.
 */
package databinding;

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
 * Binding for layout credit_auth_borrower_selection.xml; every listed view is required.
 */
public final class CreditAuthBorrowerSelectionBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout borrowersContainer;

  private CreditAuthBorrowerSelectionBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout borrowersContainer) {
    this.rootView = rootView;
    this.borrowersContainer = borrowersContainer;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CreditAuthBorrowerSelectionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CreditAuthBorrowerSelectionBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // The root is only attached later through addView, and only when attachToParent is true, which
    // then requires a non-null parent.
    View root = inflater.inflate(R.layout.credit_auth_borrower_selection, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CreditAuthBorrowerSelectionBinding bind(@NonNull View rootView) {
    int id;
    // With a single lookup the labeled block has one break point, and id always names
    // borrowers_container when the exception is thrown.
    missingId: {
      id = R.id.borrowers_container;
      LinearLayout borrowersContainer = ViewBindings.findChildViewById(rootView, id);
      if (borrowersContainer == null) {
        break missingId;
      }

      // The cast requires the root passed to bind to be a LinearLayout, or ClassCastException is
      // thrown.
      return new CreditAuthBorrowerSelectionBinding((LinearLayout) rootView, borrowersContainer);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
