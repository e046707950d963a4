/*
 * Binds the borrower_context_picker_small_button layout, a LinearLayout root with a text and an
 * icon. inflate creates the view and passes it to bind, which looks up small_button_text and then
 * small_button_icon. It builds the binding when both exist and otherwise throws
 * NullPointerException with the missing id's resource name.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ralmetia.loans.client.R;

/**
 * Binding for layout borrower_context_picker_small_button.xml; every listed view is required.
 */
public final class BorrowerContextPickerSmallButtonBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView smallButtonText;

  @NonNull
  public final ImageView smallButtonIcon;

  private BorrowerContextPickerSmallButtonBinding(@NonNull LinearLayout rootView,
      @NonNull TextView smallButtonText,
      @NonNull ImageView smallButtonIcon) {
    this.rootView = rootView;
    this.smallButtonText = smallButtonText;
    this.smallButtonIcon = smallButtonIcon;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BorrowerContextPickerSmallButtonBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BorrowerContextPickerSmallButtonBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // attachToParent is honored only after inflation by addView, so true with a null parent fails
    // there instead of inside the inflater.
    View root = inflater.inflate(R.layout.borrower_context_picker_small_button, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BorrowerContextPickerSmallButtonBinding bind(@NonNull View rootView) {
    int id;
    // id is set before each search so that a break leaves it pointing at the missing view. Text
    // present but icon absent gives a message naming small_button_icon.
    missingId: {
      id = R.id.small_button_text;
      TextView smallButtonText = ViewBindings.findChildViewById(rootView, id);
      if (smallButtonText == null) {
        break missingId;
      }

      id = R.id.small_button_icon;
      ImageView smallButtonIcon = ViewBindings.findChildViewById(rootView, id);
      if (smallButtonIcon == null) {
        break missingId;
      }

      // Reached only when both views exist; the root must be a LinearLayout for the cast to
      // succeed.
      return new BorrowerContextPickerSmallButtonBinding((LinearLayout) rootView, smallButtonText, smallButtonIcon);
    }
    // Only the first missing id is reported, because the block stops at the first break.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
