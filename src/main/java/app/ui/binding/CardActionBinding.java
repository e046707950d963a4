/*
 * Wraps an already inflated card action row in typed fields: a divider, an image and a text under
 * a ConstraintLayout root. There is no inflate method, so the caller must inflate or find the row
 * itself and pass in its root view. bind fails with an exception naming the first of the three ids
 * it cannot find below that root.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ralmetia.loans.client.R;

public final class CardActionBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final View divider;

  @NonNull
  public final ImageView actionImage;

  @NonNull
  public final TextView actionText;

  private CardActionBinding(@NonNull ConstraintLayout rootView, @NonNull View divider,
      @NonNull ImageView actionImage, @NonNull TextView actionText) {
    this.rootView = rootView;
    this.divider = divider;
    this.actionImage = actionImage;
    this.actionText = actionText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CardActionBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in order: divider, image, text. If the divider and image are present but there
    // is no text view, id ends as R.id.card_action_text, and that is the name reported.
    missingId: {
      id = R.id.card_action_divider;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.card_action_image;
      ImageView actionImage = ViewBindings.findChildViewById(rootView, id);
      if (actionImage == null) {
        break missingId;
      }

      id = R.id.card_action_text;
      TextView actionText = ViewBindings.findChildViewById(rootView, id);
      if (actionText == null) {
        break missingId;
      }

      // The root itself must be a ConstraintLayout, otherwise this cast throws before any binding
      // is returned.
      return new CardActionBinding((ConstraintLayout) rootView, divider, actionImage, actionText);
    }
    // id holds the last id tried, so the message names the view that was missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
