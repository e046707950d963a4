/*
 * Wraps the small_button_card layout: a LinearLayout root holding a TextView under card_text and
 * an ImageView under card_icon. inflate builds the tree and passes its root to bind. bind checks
 * card_text before card_icon and throws naming the first absent id, so a returned binding always
 * has both fields set.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ralmetia.loans.client.R;

/**
 * Binding for layout small_button_card.xml; every listed view is required.
 */
public final class SmallButtonCardBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView cardText;

  @NonNull
  public final ImageView cardIcon;

  private SmallButtonCardBinding(@NonNull LinearLayout rootView,
      @NonNull TextView cardText,
      @NonNull ImageView cardIcon) {
    this.rootView = rootView;
    this.cardText = cardText;
    this.cardIcon = cardIcon;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SmallButtonCardBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SmallButtonCardBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // attachToParent is not passed to the inflater. The parent is used only for layout params, and
    // addView attaches the root afterwards when asked.
    View root = inflater.inflate(R.layout.small_button_card, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SmallButtonCardBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.card_text;
      TextView cardText = ViewBindings.findChildViewById(rootView, id);
      if (cardText == null) {
        break missingId;
      }

      id = R.id.card_icon;
      // If a view with id card_icon exists but is not an ImageView, this assignment throws
      // ClassCastException instead of reaching the missing-id message.
      ImageView cardIcon = ViewBindings.findChildViewById(rootView, id);
      if (cardIcon == null) {
        break missingId;
      }

      return new SmallButtonCardBinding((LinearLayout) rootView, cardText, cardIcon);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
