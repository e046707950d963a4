/*
 * Binds a property card for the borrower context picker: a CardView root with an accent view, an
 * alert count, a chevron, a description, a subtitle and a title. inflate loads the card layout and
 * passes it to bind. bind requires all six ids to be present under the root before it builds the
 * binding, and it throws on the first one that is not found.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ralmetia.loans.client.R;

@SuppressWarnings("all")
public final class BorrowerContextPickerPropertyCardBinding implements ViewBinding {
  /**
   * The card itself, returned by getRoot. The public fields are views found beneath it.
   */
  @NonNull
  private final CardView root;

  @NonNull
  public final View propertyCardAccent;

  @NonNull
  public final TextView alertCount;

  @NonNull
  public final TextView description;

  @NonNull
  public final TextView subtitle;

  @NonNull
  public final TextView title;

  private BorrowerContextPickerPropertyCardBinding(@NonNull CardView root,
      @NonNull View propertyCardAccent, @NonNull TextView alertCount,
      @NonNull ImageView propertyCardChevron, @NonNull TextView description,
      @NonNull TextView subtitle, @NonNull TextView title) {
    this.root = root;
    this.propertyCardAccent = propertyCardAccent;
    this.alertCount = alertCount;
    this.description = description;
    this.subtitle = subtitle;
    this.title = title;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return root;
  }

  @NonNull
  public static BorrowerContextPickerPropertyCardBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BorrowerContextPickerPropertyCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params during inflation. Attaching happens here by hand when
    // asked, then bind checks the card's children.
    View root = inflater.inflate(R.layout.borrower_context_picker_property_card, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BorrowerContextPickerPropertyCardBinding bind(@NonNull View rootView) {
    // Each required view is looked up in turn; the first missing one is reported below.
    int id;
    missingId: {
      // Six ids are checked in this order: accent, alert count, chevron, description, subtitle,
      // title. For example, a card lacking only property_card_subtitle passes the first four
      // checks and stops at the fifth, so the message names that id.
      id = R.id.property_card_accent;
      View propertyCardAccent = ViewBindings.findChildViewById(rootView, id);
      if (propertyCardAccent == null) {
        break missingId;
      }

      id = R.id.property_card_alert_count;
      TextView alertCount = ViewBindings.findChildViewById(rootView, id);
      if (alertCount == null) {
        break missingId;
      }

      id = R.id.property_card_chevron;
      ImageView propertyCardChevron = ViewBindings.findChildViewById(rootView, id);
      if (propertyCardChevron == null) {
        break missingId;
      }

      id = R.id.property_card_description;
      TextView description = ViewBindings.findChildViewById(rootView, id);
      if (description == null) {
        break missingId;
      }

      id = R.id.property_card_subtitle;
      TextView subtitle = ViewBindings.findChildViewById(rootView, id);
      if (subtitle == null) {
        break missingId;
      }

      id = R.id.property_card_title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // Reached only once all six lookups returned non-null. The CardView cast can still throw if
      // the root is some other view type.
      return new BorrowerContextPickerPropertyCardBinding((CardView) rootView, propertyCardAccent,
          alertCount, propertyCardChevron, description, subtitle, title);
    }
    // id holds the first id whose lookup came back null; getResourceName turns it into the name
    // placed in the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
