/*
 * Wraps one inflated aggregated-tasks card, giving typed access to its ConstraintLayout root and
 * five of its child views. inflate inflates R.layout.activity_feed_aggregated_tasks_card without
 * attaching, adds the result to the parent itself when asked, then hands it to bind. bind looks up
 * each required id in a fixed order and builds the binding only when every lookup succeeds.
 * Otherwise it throws a NullPointerException naming the first id it could not find.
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
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ralmetia.core.views.SNProgressBar;
import com.ralmetia.loans.client.R;

public final class ActivityFeedAggregatedTasksCardBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView emptyStateImage;

  @NonNull
  public final TextView emptyStateText;

  @NonNull
  public final SNProgressBar loadingBar;

  @NonNull
  public final LinearLayout loanTasksIcons;

  @NonNull
  public final TextView loanTasksNumber;

  private ActivityFeedAggregatedTasksCardBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView emptyStateImage, @NonNull TextView emptyStateText,
      @NonNull SNProgressBar loadingBar, @NonNull LinearLayout loanTasksIcons,
      @NonNull TextView loanTasksLabel, @NonNull TextView loanTasksNumber) {
    this.rootView = rootView;
    this.emptyStateImage = emptyStateImage;
    this.emptyStateText = emptyStateText;
    this.loadingBar = loadingBar;
    this.loanTasksIcons = loanTasksIcons;
    this.loanTasksNumber = loanTasksNumber;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * A true attachToParent requires a non-null parent, because this method calls parent.addView
   * itself instead of letting the inflater attach.
   */
  @NonNull
  public static ActivityFeedAggregatedTasksCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_feed_aggregated_tasks_card, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityFeedAggregatedTasksCardBinding bind(@NonNull View rootView) {
    // id always holds the id of the most recent lookup, so after a break it names exactly the view
    // that was missing.
    int id;
    // Each failed lookup breaks out of this block, and only a full pass reaches the return inside
    // it. Example: if empty_state_image and empty_state_text are found but loading_bar is not, id
    // is R.id.loading_bar when the block is left, and the message ends with that resource name.
    missingId: {
      id = R.id.empty_state_image;
      ImageView emptyStateImage = ViewBindings.findChildViewById(rootView, id);
      if (emptyStateImage == null) {
        break missingId;
      }

      id = R.id.empty_state_text;
      TextView emptyStateText = ViewBindings.findChildViewById(rootView, id);
      if (emptyStateText == null) {
        break missingId;
      }

      id = R.id.loading_bar;
      SNProgressBar loadingBar = ViewBindings.findChildViewById(rootView, id);
      if (loadingBar == null) {
        break missingId;
      }

      id = R.id.loan_tasks_icons;
      LinearLayout loanTasksIcons = ViewBindings.findChildViewById(rootView, id);
      if (loanTasksIcons == null) {
        break missingId;
      }

      // loan_tasks_label must be present for bind to succeed, like every other id checked here.
      id = R.id.loan_tasks_label;
      TextView loanTasksLabel = ViewBindings.findChildViewById(rootView, id);
      if (loanTasksLabel == null) {
        break missingId;
      }

      id = R.id.loan_tasks_number;
      TextView loanTasksNumber = ViewBindings.findChildViewById(rootView, id);
      if (loanTasksNumber == null) {
        break missingId;
      }

      // The cast requires the bound view's root to be a ConstraintLayout; any other root type
      // throws ClassCastException here, after all ids were found.
      return new ActivityFeedAggregatedTasksCardBinding((ConstraintLayout) rootView, emptyStateImage,
          emptyStateText, loadingBar, loanTasksIcons, loanTasksLabel, loanTasksNumber);
    }
    // getResourceName returns the full package:type/entry form, so the message ends in something
    // like id/loading_bar.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
