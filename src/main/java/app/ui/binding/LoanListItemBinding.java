/*
 * Gives typed access to the loan_list_item layout's ten required child views: text and icon for
 * document progress, loan name, status and creation date, two dividers, two LinearLayout
 * containers and a CardView. inflate builds the tree and calls bind. bind searches each id in
 * field order and stops at the first miss. The error names that id, so the lookup order decides
 * which missing view is reported.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ralmetia.loans.client.R;
import androidx.cardview.widget.CardView;

/**
 * Binding for layout loan_list_item.xml; every listed view is required.
 */
public final class LoanListItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView docProgressText;

  @NonNull
  public final ImageView docProgressIcon;

  @NonNull
  public final TextView loanNameText;

  @NonNull
  public final View divider;

  /**
   * Typed as LinearLayout rather than View, so callers can add or remove children here and in
   * actionsRow directly. The views with these ids must be LinearLayouts, or bind throws
   * ClassCastException.
   */
  @NonNull
  public final LinearLayout milestonesView;

  @NonNull
  public final LinearLayout actionsRow;

  @NonNull
  public final View actionsDivider;

  /**
   * Requires androidx CardView. The view with id loan_list_item_cardview must be a CardView, or
   * the assignment in bind fails.
   */
  @NonNull
  public final CardView loanListItemCardview;

  @NonNull
  public final TextView statusText;

  @NonNull
  public final TextView createdOnText;

  private LoanListItemBinding(@NonNull LinearLayout rootView,
      @NonNull TextView docProgressText,
      @NonNull ImageView docProgressIcon,
      @NonNull TextView loanNameText,
      @NonNull View divider,
      @NonNull LinearLayout milestonesView,
      @NonNull LinearLayout actionsRow,
      @NonNull View actionsDivider,
      @NonNull CardView loanListItemCardview,
      @NonNull TextView statusText,
      @NonNull TextView createdOnText) {
    this.rootView = rootView;
    this.docProgressText = docProgressText;
    this.docProgressIcon = docProgressIcon;
    this.loanNameText = loanNameText;
    this.divider = divider;
    this.milestonesView = milestonesView;
    this.actionsRow = actionsRow;
    this.actionsDivider = actionsDivider;
    this.loanListItemCardview = loanListItemCardview;
    this.statusText = statusText;
    this.createdOnText = createdOnText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LoanListItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LoanListItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // The parent is given to the inflater so the root gets layout params suited to that parent
    // even when it is not attached. Attaching requires a non-null parent for addView.
    View root = inflater.inflate(R.layout.loan_list_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LoanListItemBinding bind(@NonNull View rootView) {
    int id;
    // ids such as R.id.divider and R.id.status_text are also used in other layouts. Each lookup
    // searches only below this rootView, so a view with the same id in another item is never
    // picked up.
    missingId: {
      id = R.id.doc_progress_text;
      TextView docProgressText = ViewBindings.findChildViewById(rootView, id);
      if (docProgressText == null) {
        break missingId;
      }

      id = R.id.doc_progress_icon;
      ImageView docProgressIcon = ViewBindings.findChildViewById(rootView, id);
      if (docProgressIcon == null) {
        break missingId;
      }

      id = R.id.loan_name_text;
      TextView loanNameText = ViewBindings.findChildViewById(rootView, id);
      if (loanNameText == null) {
        break missingId;
      }

      id = R.id.divider;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.milestones_view;
      LinearLayout milestonesView = ViewBindings.findChildViewById(rootView, id);
      if (milestonesView == null) {
        break missingId;
      }

      id = R.id.actions_row;
      LinearLayout actionsRow = ViewBindings.findChildViewById(rootView, id);
      if (actionsRow == null) {
        break missingId;
      }

      id = R.id.actions_divider;
      View actionsDivider = ViewBindings.findChildViewById(rootView, id);
      if (actionsDivider == null) {
        break missingId;
      }

      id = R.id.loan_list_item_cardview;
      CardView loanListItemCardview = ViewBindings.findChildViewById(rootView, id);
      if (loanListItemCardview == null) {
        break missingId;
      }

      id = R.id.status_text;
      TextView statusText = ViewBindings.findChildViewById(rootView, id);
      if (statusText == null) {
        break missingId;
      }

      id = R.id.created_on_text;
      TextView createdOnText = ViewBindings.findChildViewById(rootView, id);
      if (createdOnText == null) {
        break missingId;
      }

      // All ten children are non-null at this point. The cast still throws ClassCastException if
      // the root is not a LinearLayout.
      return new LoanListItemBinding((LinearLayout) rootView, docProgressText, docProgressIcon, loanNameText, divider, milestonesView, actionsRow, actionsDivider, loanListItemCardview, statusText, createdOnText);
    }
    // Reached only through a break. id holds the first missing id, and getResourceName turns it
    // into its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
