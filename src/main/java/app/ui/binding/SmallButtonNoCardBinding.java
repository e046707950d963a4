/*
 * Binds a small button layout, rooted in a ConstraintLayout, into its icon and text views. inflate
 * builds the tree detached and passes its root to bind, which requires small_button_icon and then
 * small_button_text, throwing with the name of the first one absent.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ralmetia.loans.client.R;

public final class SmallButtonNoCardBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout root;

  @NonNull
  public final ImageView smallButtonIcon;

  @NonNull
  public final TextView smallButtonText;

  private SmallButtonNoCardBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView smallButtonIcon, @NonNull TextView smallButtonText) {
    this.root = rootView;
    this.smallButtonIcon = smallButtonIcon;
    this.smallButtonText = smallButtonText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return root;
  }

  @NonNull
  public static SmallButtonNoCardBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent without attaching gives a detached root with no parent-derived layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SmallButtonNoCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false makes inflate return the layout's own root rather than parent, which bind
    // needs. Attaching by hand requires a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.small_button_no_card, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SmallButtonNoCardBinding bind(@NonNull View rootView) {
    // A missing child view breaks out of the block with its id set for the error below.
    int id;
    // The icon is checked before the text, so if both are missing only small_button_icon is
    // reported.
    missingId: {
      id = R.id.small_button_icon;
      ImageView smallButtonIcon = ViewBindings.findChildViewById(rootView, id);
      if (smallButtonIcon == null) {
        break missingId;
      }

      id = R.id.small_button_text;
      TextView smallButtonText = ViewBindings.findChildViewById(rootView, id);
      if (smallButtonText == null) {
        break missingId;
      }

      // The root is cast to ConstraintLayout only after both lookups succeed. A root of another
      // type throws ClassCastException.
      return new SmallButtonNoCardBinding((ConstraintLayout) rootView, smallButtonIcon,
          smallButtonText);
    }
    // Reached only through a break. id is whichever of the two children was not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
