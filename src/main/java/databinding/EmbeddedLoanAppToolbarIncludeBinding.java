/*
 * Holds the single exit ImageButton of a LinearLayout-rooted toolbar layout. The layout is either
 * inflated on its own or reached through EmbeddedLoanAppBindingV2.bind, which passes the included
 * toolbar's root to bind here.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ralmetia.loans.client.R;

/**
 * Binding for layout embedded_loan_app_toolbar_include.xml; every listed view is required.
 */
public final class EmbeddedLoanAppToolbarIncludeBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * The only child view tracked; bind fails if it is absent.
   */
  @NonNull
  public final ImageButton exitButton;

  private EmbeddedLoanAppToolbarIncludeBinding(@NonNull LinearLayout rootView,
      @NonNull ImageButton exitButton) {
    this.rootView = rootView;
    this.exitButton = exitButton;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static EmbeddedLoanAppToolbarIncludeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static EmbeddedLoanAppToolbarIncludeBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Attachment is handled below, so the view given to bind is the toolbar's own root.
    View root = inflater.inflate(R.layout.embedded_loan_app_toolbar_include, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static EmbeddedLoanAppToolbarIncludeBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.exit_button;
      // With one required view, the error path can report only one id, exit_button.
      ImageButton exitButton = ViewBindings.findChildViewById(rootView, id);
      if (exitButton == null) {
        break missingId;
      }

      // When reached from EmbeddedLoanAppBindingV2, rootView is the included view, so the
      // include's root must be a LinearLayout.
      return new EmbeddedLoanAppToolbarIncludeBinding((LinearLayout) rootView, exitButton);
    }
    // When called from the outer bind, this exception passes through that caller unchanged.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
