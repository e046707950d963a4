/*
 * Wraps an inflated basic activity-feed card whose root is a FrameLayout, exposing the title,
 * message, date, image, action group and an included skeleton mask as typed fields. inflate builds
 * the view from R.layout.activity_feed_basic_card without attaching and then calls bind, which
 * looks up seven child ids in order. The skeleton mask is not kept as a raw view: the found view
 * is passed to SkeletonMaskBinding.bind, and that binding becomes the field. Any missing id ends
 * the lookups and throws a NullPointerException naming that id.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ralmetia.loans.client.R;

public final class ActivityFeedBasicCardBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * Refers to the same object as rootView, since bind passes root for both.
   */
  @NonNull
  public final FrameLayout cardFrame;

  @NonNull
  public final ConstraintLayout basicView;

  @NonNull
  public final LinearLayout cardActionGroup;

  @NonNull
  public final TextView cardDate;

  @NonNull
  public final ImageView cardImage;

  @NonNull
  public final TextView cardMessage;

  @NonNull
  public final TextView cardTitle;

  /**
   * Holds a nested binding for the included skeleton mask view, not the view itself.
   */
  @NonNull
  public final SkeletonMaskBinding skeletonMask;

  private ActivityFeedBasicCardBinding(@NonNull FrameLayout rootView,
      @NonNull FrameLayout cardFrame, @NonNull ConstraintLayout basicView,
      @NonNull LinearLayout cardActionGroup, @NonNull TextView cardDate,
      @NonNull ImageView cardImage, @NonNull TextView cardMessage, @NonNull TextView cardTitle,
      @NonNull SkeletonMaskBinding skeletonMask) {
    this.rootView = rootView;
    this.cardFrame = cardFrame;
    this.basicView = basicView;
    this.cardActionGroup = cardActionGroup;
    this.cardDate = cardDate;
    this.cardImage = cardImage;
    this.cardMessage = cardMessage;
    this.cardTitle = cardTitle;
    this.skeletonMask = skeletonMask;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityFeedBasicCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false means nothing is attached during inflation; a true attachToParent then needs a
    // non-null parent for the addView call.
    View root = inflater.inflate(R.layout.activity_feed_basic_card, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityFeedBasicCardBinding bind(@NonNull View rootView) {
    int id;
    // The root cast runs before any lookup, so a root that is not a FrameLayout fails with
    // ClassCastException even if all the children exist.
    missingId: {
      // The root view is also exposed as a field of its own.
      FrameLayout root = (FrameLayout) rootView;

      // Lookups run from basic_view to skeleton_mask in this order, and the first one missing is
      // the one reported.
      id = R.id.basic_view;
      ConstraintLayout basicView = ViewBindings.findChildViewById(rootView, id);
      if (basicView == null) {
        break missingId;
      }

      id = R.id.card_action_group;
      LinearLayout cardActionGroup = ViewBindings.findChildViewById(rootView, id);
      if (cardActionGroup == null) {
        break missingId;
      }

      id = R.id.card_date;
      TextView cardDate = ViewBindings.findChildViewById(rootView, id);
      if (cardDate == null) {
        break missingId;
      }

      id = R.id.card_image;
      ImageView cardImage = ViewBindings.findChildViewById(rootView, id);
      if (cardImage == null) {
        break missingId;
      }

      id = R.id.card_message;
      TextView cardMessage = ViewBindings.findChildViewById(rootView, id);
      if (cardMessage == null) {
        break missingId;
      }

      id = R.id.card_title;
      TextView cardTitle = ViewBindings.findChildViewById(rootView, id);
      if (cardTitle == null) {
        break missingId;
      }

      id = R.id.skeleton_mask;
      // Taken as a plain View and typed only through SkeletonMaskBinding.bind on the next step.
      View skeletonMask = ViewBindings.findChildViewById(rootView, id);
      if (skeletonMask == null) {
        break missingId;
      }
      // Runs only after skeleton_mask was found, so SkeletonMaskBinding.bind never receives null
      // from here.
      SkeletonMaskBinding binding_skeletonMask = SkeletonMaskBinding.bind(skeletonMask);

      return new ActivityFeedBasicCardBinding(root, root, basicView, cardActionGroup, cardDate,
          cardImage, cardMessage, cardTitle, binding_skeletonMask);
    }
    // Reached only by a break, when id names the missing view; for example it is R.id.card_image
    // if card_date was found but card_image was not.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
