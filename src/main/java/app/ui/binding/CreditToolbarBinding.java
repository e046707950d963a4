/*
 * Gives typed access to the credit_toolbar layout under a LinearLayout root. It holds an androidx
 * Toolbar, a back-button image, the toolbar text and an included state layout that is wrapped in a
 * StateCreditLayoutBinding. inflate creates the tree from R.layout.credit_toolbar and passes it to
 * bind, and bind also accepts trees inflated elsewhere. Lookups run toolbar,
 * back_button_image_view, toolbar_text, then state_credit_layout, and the first null one ends in a
 * NullPointerException naming it.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ralmetia.loans.client.R;

/**
 * Binding for layout credit_toolbar.xml; every listed view is required.
 */
public final class CreditToolbarBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * An androidx.appcompat Toolbar, so the view under R.id.toolbar must be of that class or a
   * subclass, or assignment in bind fails with ClassCastException.
   */
  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final ImageView backButtonImageView;

  @NonNull
  public final TextView toolbarText;

  /**
   * A nested binding built from the view under R.id.state_credit_layout rather than the view
   * itself.
   */
  @NonNull
  public final StateCreditLayoutBinding stateCreditLayout;

  private CreditToolbarBinding(@NonNull LinearLayout rootView,
      @NonNull Toolbar toolbar,
      @NonNull ImageView backButtonImageView,
      @NonNull TextView toolbarText,
      @NonNull StateCreditLayoutBinding stateCreditLayout) {
    this.rootView = rootView;
    this.toolbar = toolbar;
    this.backButtonImageView = backButtonImageView;
    this.toolbarText = toolbarText;
    this.stateCreditLayout = stateCreditLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CreditToolbarBinding inflate(@NonNull LayoutInflater inflater) {
    // Produces a detached tree without container layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CreditToolbarBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Attach stays false so that the call returns the new root; with true it would return parent.
    View root = inflater.inflate(R.layout.credit_toolbar, parent, false);
    if (attachToParent) {
      // parent must be non-null when attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CreditToolbarBinding bind(@NonNull View rootView) {
    int id;
    // Each failed lookup breaks here with id holding the id that returned null.
    missingId: {
      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.back_button_image_view;
      ImageView backButtonImageView = ViewBindings.findChildViewById(rootView, id);
      if (backButtonImageView == null) {
        break missingId;
      }

      id = R.id.toolbar_text;
      TextView toolbarText = ViewBindings.findChildViewById(rootView, id);
      if (toolbarText == null) {
        break missingId;
      }

      id = R.id.state_credit_layout;
      // The include is fetched as a plain View, because StateCreditLayoutBinding types its
      // contents.
      View stateCreditLayout = ViewBindings.findChildViewById(rootView, id);
      if (stateCreditLayout == null) {
        break missingId;
      }
      // This nested bind runs last, after the three direct children have already been found.
      StateCreditLayoutBinding binding_stateCreditLayout = StateCreditLayoutBinding.bind(stateCreditLayout);

      // The cast requires the layout root to be a LinearLayout.
      return new CreditToolbarBinding((LinearLayout) rootView, toolbar, backButtonImageView, toolbarText, binding_stateCreditLayout);
    }
    // The message carries the resource name of the missing id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
