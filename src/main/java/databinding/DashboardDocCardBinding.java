/*
 * Collects six views of a card layout whose root is a FrameLayout: a LinearLayout area, two
 * ImageViews, two TextViews and a ProgressBar. Both inflate overloads end in bind. bind resolves
 * the six ids in the order the fields are declared, then either builds the holder, whose
 * references never change, or throws naming the first absent id.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ralmetia.loans.client.R;

/**
 * Binding for layout dashboard_doc_card.xml; every listed view is required.
 */
public final class DashboardDocCardBinding implements ViewBinding {
  /**
   * The root is typed FrameLayout, so getRoot returns a FrameLayout and bind requires the root to
   * be of that type.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final LinearLayout clickArea;

  @NonNull
  public final ImageView docImage;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final TextView statusText;

  @NonNull
  public final ProgressBar progressIndicator;

  @NonNull
  public final ImageView checkIcon;

  /**
   * Private, so every instance comes from bind, with all six views already checked as non-null.
   */
  private DashboardDocCardBinding(@NonNull FrameLayout rootView, @NonNull LinearLayout clickArea,
      @NonNull ImageView docImage, @NonNull TextView titleText, @NonNull TextView statusText,
      @NonNull ProgressBar progressIndicator, @NonNull ImageView checkIcon) {
    this.rootView = rootView;
    this.clickArea = clickArea;
    this.docImage = docImage;
    this.titleText = titleText;
    this.statusText = statusText;
    this.progressIndicator = progressIndicator;
    this.checkIcon = checkIcon;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DashboardDocCardBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent; the returned root is detached and must be added by the caller.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DashboardDocCardBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Attachment is deferred to addView below, so bind always gets the card's own root, never the
    // parent that inflate would return when attaching.
    View root = inflater.inflate(R.layout.dashboard_doc_card, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DashboardDocCardBinding bind(@NonNull View rootView) {
    int id;
    // If doc_image is present but title_text is not, id holds title_text when the break runs and
    // the thrown message names it. The views after it, status_text, progress_indicator and
    // check_icon, are never searched.
    missingId: {
      id = R.id.click_area;
      LinearLayout clickArea = ViewBindings.findChildViewById(rootView, id);
      if (clickArea == null) {
        break missingId;
      }

      id = R.id.doc_image;
      ImageView docImage = ViewBindings.findChildViewById(rootView, id);
      if (docImage == null) {
        break missingId;
      }

      id = R.id.title_text;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = R.id.status_text;
      TextView statusText = ViewBindings.findChildViewById(rootView, id);
      if (statusText == null) {
        break missingId;
      }

      id = R.id.progress_indicator;
      // findChildViewById returns a generic type, so a view with this id that is not a ProgressBar
      // is returned, not null, and fails with ClassCastException at this assignment.
      ProgressBar progressIndicator = ViewBindings.findChildViewById(rootView, id);
      if (progressIndicator == null) {
        break missingId;
      }

      id = R.id.check_icon;
      ImageView checkIcon = ViewBindings.findChildViewById(rootView, id);
      if (checkIcon == null) {
        break missingId;
      }

      // This cast throws ClassCastException if the inflated or supplied root is not a FrameLayout,
      // even when all six children were found.
      return new DashboardDocCardBinding((FrameLayout) rootView, clickArea, docImage, titleText,
          statusText, progressIndicator, checkIcon);
    }
    // Builds a package-qualified name from whichever id was last assigned before the break.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
