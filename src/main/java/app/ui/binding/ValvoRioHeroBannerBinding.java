/*
 * Binds a hero banner: a ConstraintLayout root with an image, a subtitle and a title. inflate
 * loads document_portal_hero_banner and passes it to bind. bind finds the three ids in order and
 * throws on the first one missing. The constructor stores each view twice, once under its
 * hero-banner name and once under a short name, and both names reach the same object.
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

@SuppressWarnings("all")
public final class ValvoRioHeroBannerBinding implements ViewBinding {
  /**
   * The ConstraintLayout given to bind, returned by getRoot.
   */
  @NonNull
  private final ConstraintLayout root;

  @NonNull
  public final ImageView heroBannerImage;

  /** The same view as {@link #heroBannerImage}, under the name its callers use. */
  @NonNull
  public final ImageView icon;

  @NonNull
  public final TextView heroBannerSubtitle;

  /** The same view as {@link #heroBannerSubtitle}, under the name its callers use. */
  @NonNull
  public final TextView subtitle;

  @NonNull
  public final TextView heroBannerTitle;

  /** The same view as {@link #heroBannerTitle}, under the name its callers use. */
  @NonNull
  public final TextView title;

  private ValvoRioHeroBannerBinding(@NonNull ConstraintLayout root,
      @NonNull ImageView heroBannerImage, @NonNull TextView heroBannerSubtitle,
      @NonNull TextView heroBannerTitle) {
    this.root = root;
    this.heroBannerImage = heroBannerImage;
    this.icon = heroBannerImage;
    this.heroBannerSubtitle = heroBannerSubtitle;
    this.subtitle = heroBannerSubtitle;
    this.heroBannerTitle = heroBannerTitle;
    this.title = heroBannerTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return root;
  }

  @NonNull
  public static ValvoRioHeroBannerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ValvoRioHeroBannerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflated layout is the one bind expects, with hero_banner_image, hero_banner_subtitle
    // and hero_banner_title beneath a ConstraintLayout root.
    View root = inflater.inflate(R.layout.document_portal_hero_banner, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ValvoRioHeroBannerBinding bind(@NonNull View rootView) {
    // Each required view is looked up in turn; the first missing one is reported below.
    int id;
    missingId: {
      // Order is image, subtitle, title. A banner lacking only the title passes two checks and
      // reports hero_banner_title.
      id = R.id.hero_banner_image;
      ImageView heroBannerImage = ViewBindings.findChildViewById(rootView, id);
      if (heroBannerImage == null) {
        break missingId;
      }

      id = R.id.hero_banner_subtitle;
      TextView heroBannerSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (heroBannerSubtitle == null) {
        break missingId;
      }

      id = R.id.hero_banner_title;
      TextView heroBannerTitle = ViewBindings.findChildViewById(rootView, id);
      if (heroBannerTitle == null) {
        break missingId;
      }

      // The ConstraintLayout cast follows the three successful lookups, so a root of another type
      // fails here instead of with the missing-view message.
      return new ValvoRioHeroBannerBinding((ConstraintLayout) rootView, heroBannerImage,
          heroBannerSubtitle, heroBannerTitle);
    }
    // getResourceName turns the first missing id into the text appended to the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
