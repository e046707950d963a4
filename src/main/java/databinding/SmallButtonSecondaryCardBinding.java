/*
 * Wraps an inflated small_button_secondary_card tree and exposes its root LinearLayout and a
 * single TextView. bind makes one lookup and builds the instance only if that view exists.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ralmetia.loans.client.R;

/**
 * Binding for layout small_button_secondary_card.xml; every listed view is required.
 */
public final class SmallButtonSecondaryCardBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView buttonText;

  private SmallButtonSecondaryCardBinding(@NonNull LinearLayout rootView,
      @NonNull TextView buttonText) {
    this.rootView = rootView;
    this.buttonText = buttonText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SmallButtonSecondaryCardBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the layout params on the XML root are not applied.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SmallButtonSecondaryCardBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.small_button_secondary_card, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SmallButtonSecondaryCardBinding bind(@NonNull View rootView) {
    // Only one ID is tried, so a failure here always names button_text.
    int id;
    missingId: {
      id = R.id.button_text;
      // The ID name matches SmallButtonCardBinding's, but the lookup runs only inside this root,
      // so the two layouts do not interfere.
      TextView buttonText = ViewBindings.findChildViewById(rootView, id);
      if (buttonText == null) {
        break missingId;
      }

      // Casting the root to LinearLayout throws ClassCastException when bind is given another view
      // type.
      return new SmallButtonSecondaryCardBinding((LinearLayout) rootView, buttonText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
