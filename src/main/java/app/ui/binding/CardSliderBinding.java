/*
 * Binds a horizontally scrolling layout whose only required child is the LinearLayout with id
 * card_slider. inflate creates the tree detached and passes its root to bind, which throws naming
 * card_slider if that child is absent and otherwise wraps the root and child.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ralmetia.loans.client.R;

public final class CardSliderBinding implements ViewBinding {
  @NonNull
  private final HorizontalScrollView root;

  @NonNull
  public final LinearLayout cardSlider;

  private CardSliderBinding(@NonNull HorizontalScrollView rootView,
      @NonNull LinearLayout cardSlider) {
    this.root = rootView;
    this.cardSlider = cardSlider;
  }

  @Override
  @NonNull
  public HorizontalScrollView getRoot() {
    return root;
  }

  @NonNull
  public static CardSliderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CardSliderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false makes inflate return the layout's own root rather than parent, so bind
    // receives the scroll view. parent must be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.document_portal_card_slider, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CardSliderBinding bind(@NonNull View rootView) {
    // A missing child view breaks out of the block with its id set for the error below.
    int id;
    missingId: {
      id = R.id.card_slider;
      LinearLayout cardSlider = ViewBindings.findChildViewById(rootView, id);
      if (cardSlider == null) {
        break missingId;
      }

      // If the layout's root is not a HorizontalScrollView, this cast throws ClassCastException
      // even though the child was found.
      return new CardSliderBinding((HorizontalScrollView) rootView, cardSlider);
    }
    // Only a missing card_slider reaches this line, so the message always names that id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
