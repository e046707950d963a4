/*
 * Wraps an inflated small_button_card tree and holds its root LinearLayout, a text view, an
 * ImageButton and a trailing ImageView found by ID. The inflate overloads build the tree and
 * delegate to bind. bind checks the three children in order and throws, naming the first one it
 * cannot find.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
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
  public final TextView buttonText;

  /**
   * An ImageButton, unlike trailingIcon, which is a plain ImageView. Because ImageButton extends
   * ImageView, a plain ImageView under button_icon would fail bind's cast, while any ImageButton
   * under trailing_icon passes.
   */
  @NonNull
  public final ImageButton buttonIcon;

  @NonNull
  public final ImageView trailingIcon;

  private SmallButtonCardBinding(@NonNull LinearLayout rootView,
      @NonNull TextView buttonText,
      @NonNull ImageButton buttonIcon,
      @NonNull ImageView trailingIcon) {
    this.rootView = rootView;
    this.buttonText = buttonText;
    this.buttonIcon = buttonIcon;
    this.trailingIcon = trailingIcon;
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
    // attachToRoot is false, so the returned view is the layout's root. With attachToParent true,
    // addView then attaches it, which needs a non-null parent.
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
      id = R.id.button_text;
      TextView buttonText = ViewBindings.findChildViewById(rootView, id);
      if (buttonText == null) {
        break missingId;
      }

      id = R.id.button_icon;
      ImageButton buttonIcon = ViewBindings.findChildViewById(rootView, id);
      if (buttonIcon == null) {
        break missingId;
      }

      id = R.id.trailing_icon;
      ImageView trailingIcon = ViewBindings.findChildViewById(rootView, id);
      if (trailingIcon == null) {
        break missingId;
      }

      return new SmallButtonCardBinding((LinearLayout) rootView, buttonText, buttonIcon, trailingIcon);
    }
    // If button_text and button_icon are found but trailing_icon is not, id is trailing_icon here
    // and the message names it.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
