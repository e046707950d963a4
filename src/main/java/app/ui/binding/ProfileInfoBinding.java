/*
 * Binds the profile info layout: a ConstraintLayout root with section headings (about, info,
 * licenses, export contact), an about CardView with its text, a divider, and three ListCard rows.
 * The inflate method takes a parent and an attach flag and defers to bind. bind requires ten child
 * ids, checked in a fixed order, and throws naming the first one absent. The constructor gets all
 * ten views and keeps the ones exposed as fields.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ralmetia.contacts.views.ListCard;
import com.ralmetia.loans.client.R;

public final class ProfileInfoBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView about;

  @NonNull
  public final CardView aboutCard;

  @NonNull
  public final TextView aboutCardText;

  @NonNull
  public final View divider;

  @NonNull
  public final ListCard exportContactCard;

  @NonNull
  public final ListCard infoCard;

  @NonNull
  public final TextView licenses;

  @NonNull
  public final ListCard licensesCard;

  /**
   * The parameters follow the same order as the lookups in bind, so adding a view means changing
   * both places together.
   */
  private ProfileInfoBinding(@NonNull ConstraintLayout rootView, @NonNull TextView about,
      @NonNull CardView aboutCard, @NonNull TextView aboutCardText, @NonNull View divider,
      @NonNull TextView exportContact, @NonNull ListCard exportContactCard, @NonNull TextView info,
      @NonNull ListCard infoCard, @NonNull TextView licenses, @NonNull ListCard licensesCard) {
    this.rootView = rootView;
    this.about = about;
    this.aboutCard = aboutCard;
    this.aboutCardText = aboutCardText;
    this.divider = divider;
    this.exportContactCard = exportContactCard;
    this.infoCard = infoCard;
    this.licenses = licenses;
    this.licensesCard = licensesCard;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ProfileInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only for layout params. Attachment happens through addView below, which
    // needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.profile_info_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ProfileInfoBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup writes id first, so a break leaves the failing id behind. For example, with
    // about, about_card and about_card_text present but no divider, id ends as R.id.divider.
    missingId: {
      id = R.id.about;
      TextView about = ViewBindings.findChildViewById(rootView, id);
      if (about == null) {
        break missingId;
      }

      id = R.id.about_card;
      CardView aboutCard = ViewBindings.findChildViewById(rootView, id);
      if (aboutCard == null) {
        break missingId;
      }

      id = R.id.about_card_text;
      TextView aboutCardText = ViewBindings.findChildViewById(rootView, id);
      if (aboutCardText == null) {
        break missingId;
      }

      id = R.id.divider;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.export_contact;
      TextView exportContact = ViewBindings.findChildViewById(rootView, id);
      if (exportContact == null) {
        break missingId;
      }

      // A ListCard is expected under this id; if a view of another type is found here instead, the
      // assignment throws ClassCastException rather than reporting a missing id.
      id = R.id.export_contact_card;
      ListCard exportContactCard = ViewBindings.findChildViewById(rootView, id);
      if (exportContactCard == null) {
        break missingId;
      }

      id = R.id.info;
      TextView info = ViewBindings.findChildViewById(rootView, id);
      if (info == null) {
        break missingId;
      }

      id = R.id.info_card;
      ListCard infoCard = ViewBindings.findChildViewById(rootView, id);
      if (infoCard == null) {
        break missingId;
      }

      id = R.id.licenses;
      TextView licenses = ViewBindings.findChildViewById(rootView, id);
      if (licenses == null) {
        break missingId;
      }

      id = R.id.licenses_card;
      ListCard licensesCard = ViewBindings.findChildViewById(rootView, id);
      if (licensesCard == null) {
        break missingId;
      }

      // The root must itself be a ConstraintLayout, or this cast throws.
      return new ProfileInfoBinding((ConstraintLayout) rootView, about, aboutCard, aboutCardText,
          divider, exportContact, exportContactCard, info, infoCard, licenses, licensesCard);
    }
    // getResourceName yields package:id/entry, so the message names the missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
