/*
 * Gives typed access to the views of a screen rooted in a LinearLayout: a dashboard, loading and
 * zero states, a run button, several value texts and two nested layouts bound through their own
 * binding classes. inflate creates the tree detached and passes its root to bind, which looks up
 * every required child in a fixed order and stops at the first absent one, throwing with that id's
 * resource name. Seven views are exposed under two field names that refer to the same object. Some
 * looked-up views get no field, but bind still fails if any of them is absent.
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
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.airbnb.lottie.LottieAnimationView;
import com.ralmetia.loans.client.R;
import com.ralmetia.snui.widget.SNUIButtonPrimary;

public final class AusActivityBinding implements ViewBinding {
  @NonNull
  private final LinearLayout root;

  @NonNull
  public final LinearLayout ausDashboard;

  /** The same view as {@link #ausDashboard}, under the name its callers use. */
  @NonNull
  public final LinearLayout dashboard;

  @NonNull
  public final LinearLayout ausFindingsButton;

  /** The same view as {@link #ausFindingsButton}, under the name its callers use. */
  @NonNull
  public final LinearLayout findingsButton;

  @NonNull
  public final LinearLayout ausLoadingState;

  /** The same view as {@link #ausLoadingState}, under the name its callers use. */
  @NonNull
  public final LinearLayout loadingState;

  @NonNull
  public final TextView ausNameText;

  /** The same view as {@link #ausNameText}, under the name its callers use. */
  @NonNull
  public final TextView nameText;

  @NonNull
  public final SNUIButtonPrimary ausRunButton;

  /** The same view as {@link #ausRunButton}, under the name its callers use. */
  @NonNull
  public final SNUIButtonPrimary runButton;

  @NonNull
  public final TextView ausSubmissionDateText;

  /** The same view as {@link #ausSubmissionDateText}, under the name its callers use. */
  @NonNull
  public final TextView submissionDateText;

  @NonNull
  public final LinearLayout ausZeroState;

  /** The same view as {@link #ausZeroState}, under the name its callers use. */
  @NonNull
  public final LinearLayout zeroState;

  @NonNull
  public final ImageView ausZeroStateIllustration;

  @NonNull
  public final TextView dtiText;

  /**
   * Holds the binding object that FindingsAssessmentBinding.bind built from the child with id
   * du_assessment_view, not that child view itself.
   */
  @NonNull
  public final FindingsAssessmentBinding duAssessmentView;

  @NonNull
  public final CardView duCard;

  @NonNull
  public final TextView housingExpenseText;

  @NonNull
  public final TextView loanAmountText;

  @NonNull
  public final TextView loanTypeLabel;

  @NonNull
  public final TextView ltvText;

  @NonNull
  public final TextView noteRateText;

  /**
   * Like duAssessmentView, this is a nested binding built from the child with id toolbar rather
   * than the view itself.
   */
  @NonNull
  public final ToolbarLayoutBinding toolbar;

  /**
   * Receives every view bind finds, in lookup order. The loading animation, title box and the four
   * label texts are not kept after construction.
   */
  private AusActivityBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout ausDashboard, @NonNull LinearLayout ausFindingsButton,
      @NonNull LottieAnimationView ausLoadingAnimation, @NonNull LinearLayout ausLoadingState,
      @NonNull TextView ausNameText, @NonNull SNUIButtonPrimary ausRunButton,
      @NonNull TextView ausSubmissionDateText, @NonNull LinearLayout ausTitleBox,
      @NonNull LinearLayout ausZeroState, @NonNull ImageView ausZeroStateIllustration,
      @NonNull TextView dtiLabel, @NonNull TextView dtiText,
      @NonNull FindingsAssessmentBinding duAssessmentView, @NonNull CardView duCard,
      @NonNull TextView housingExpenseLabel, @NonNull TextView housingExpenseText,
      @NonNull TextView loanAmountText, @NonNull TextView loanTypeLabel, @NonNull TextView ltvLabel,
      @NonNull TextView ltvText, @NonNull TextView noteRateLabel, @NonNull TextView noteRateText,
      @NonNull ToolbarLayoutBinding toolbar) {
    this.root = rootView;
    this.ausDashboard = ausDashboard;
    // Each short-named field is assigned the same reference as its prefixed partner, so the two
    // names can never point at different views.
    this.dashboard = ausDashboard;
    this.ausFindingsButton = ausFindingsButton;
    this.findingsButton = ausFindingsButton;
    this.ausLoadingState = ausLoadingState;
    this.loadingState = ausLoadingState;
    this.ausNameText = ausNameText;
    this.nameText = ausNameText;
    this.ausRunButton = ausRunButton;
    this.runButton = ausRunButton;
    this.ausSubmissionDateText = ausSubmissionDateText;
    this.submissionDateText = ausSubmissionDateText;
    this.ausZeroState = ausZeroState;
    this.zeroState = ausZeroState;
    this.ausZeroStateIllustration = ausZeroStateIllustration;
    this.dtiText = dtiText;
    this.duAssessmentView = duAssessmentView;
    this.duCard = duCard;
    this.housingExpenseText = housingExpenseText;
    this.loanAmountText = loanAmountText;
    this.loanTypeLabel = loanTypeLabel;
    this.ltvText = ltvText;
    this.noteRateText = noteRateText;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return root;
  }

  @NonNull
  public static AusActivityBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent gives a detached root whose layout attributes are not resolved against any
    // parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AusActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false makes inflate return the layout's own root rather than parent, so bind
    // receives the right view. parent must be non-null when attachToParent is true, since addView
    // is called on it.
    View root = inflater.inflate(R.layout.aus_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AusActivityBinding bind(@NonNull View rootView) {
    // A missing child view breaks out of the block with its id set for the error below.
    int id;
    // Lookups run in a fixed order and id always holds the last id tried, so a break reports only
    // the first missing view. For example, if both aus_dashboard and dti_text are absent, only
    // aus_dashboard is named, because the first break ends the search.
    missingId: {
      id = R.id.aus_dashboard;
      LinearLayout ausDashboard = ViewBindings.findChildViewById(rootView, id);
      if (ausDashboard == null) {
        break missingId;
      }

      id = R.id.aus_findings_button;
      LinearLayout ausFindingsButton = ViewBindings.findChildViewById(rootView, id);
      if (ausFindingsButton == null) {
        break missingId;
      }

      // The generic lookup casts to the declared type, so a view with this id but a different
      // class throws ClassCastException instead of the missing-id error.
      id = R.id.aus_loading_animation;
      LottieAnimationView ausLoadingAnimation = ViewBindings.findChildViewById(rootView, id);
      if (ausLoadingAnimation == null) {
        break missingId;
      }

      id = R.id.aus_loading_state;
      LinearLayout ausLoadingState = ViewBindings.findChildViewById(rootView, id);
      if (ausLoadingState == null) {
        break missingId;
      }

      id = R.id.aus_name_text;
      TextView ausNameText = ViewBindings.findChildViewById(rootView, id);
      if (ausNameText == null) {
        break missingId;
      }

      id = R.id.aus_run_button;
      SNUIButtonPrimary ausRunButton = ViewBindings.findChildViewById(rootView, id);
      if (ausRunButton == null) {
        break missingId;
      }

      id = R.id.aus_submission_date_text;
      TextView ausSubmissionDateText = ViewBindings.findChildViewById(rootView, id);
      if (ausSubmissionDateText == null) {
        break missingId;
      }

      id = R.id.aus_title_box;
      LinearLayout ausTitleBox = ViewBindings.findChildViewById(rootView, id);
      if (ausTitleBox == null) {
        break missingId;
      }

      id = R.id.aus_zero_state;
      LinearLayout ausZeroState = ViewBindings.findChildViewById(rootView, id);
      if (ausZeroState == null) {
        break missingId;
      }

      id = R.id.aus_zero_state_illustration;
      ImageView ausZeroStateIllustration = ViewBindings.findChildViewById(rootView, id);
      if (ausZeroStateIllustration == null) {
        break missingId;
      }

      id = R.id.dti_label;
      TextView dtiLabel = ViewBindings.findChildViewById(rootView, id);
      if (dtiLabel == null) {
        break missingId;
      }

      id = R.id.dti_text;
      TextView dtiText = ViewBindings.findChildViewById(rootView, id);
      if (dtiText == null) {
        break missingId;
      }

      id = R.id.du_assessment_view;
      // Looked up as a plain View and handed to the nested binding's bind, which makes its own
      // checks. Any exception from there leaves this method before du_card and later ids are
      // checked.
      View duAssessmentView = ViewBindings.findChildViewById(rootView, id);
      if (duAssessmentView == null) {
        break missingId;
      }
      FindingsAssessmentBinding binding_duAssessmentView = FindingsAssessmentBinding.bind(duAssessmentView);

      id = R.id.du_card;
      CardView duCard = ViewBindings.findChildViewById(rootView, id);
      if (duCard == null) {
        break missingId;
      }

      id = R.id.housing_expense_label;
      TextView housingExpenseLabel = ViewBindings.findChildViewById(rootView, id);
      if (housingExpenseLabel == null) {
        break missingId;
      }

      id = R.id.housing_expense_text;
      TextView housingExpenseText = ViewBindings.findChildViewById(rootView, id);
      if (housingExpenseText == null) {
        break missingId;
      }

      id = R.id.loan_amount_text;
      TextView loanAmountText = ViewBindings.findChildViewById(rootView, id);
      if (loanAmountText == null) {
        break missingId;
      }

      id = R.id.loan_type_label;
      TextView loanTypeLabel = ViewBindings.findChildViewById(rootView, id);
      if (loanTypeLabel == null) {
        break missingId;
      }

      id = R.id.ltv_label;
      TextView ltvLabel = ViewBindings.findChildViewById(rootView, id);
      if (ltvLabel == null) {
        break missingId;
      }

      id = R.id.ltv_text;
      TextView ltvText = ViewBindings.findChildViewById(rootView, id);
      if (ltvText == null) {
        break missingId;
      }

      id = R.id.note_rate_label;
      TextView noteRateLabel = ViewBindings.findChildViewById(rootView, id);
      if (noteRateLabel == null) {
        break missingId;
      }

      id = R.id.note_rate_text;
      TextView noteRateText = ViewBindings.findChildViewById(rootView, id);
      if (noteRateText == null) {
        break missingId;
      }

      id = R.id.toolbar;
      // The toolbar is checked last, so its nested bind runs only after every other required child
      // has been found.
      View toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }
      ToolbarLayoutBinding binding_toolbar = ToolbarLayoutBinding.bind(toolbar);

      // The cast to LinearLayout comes after all lookups succeed, so a wrong root type shows up as
      // ClassCastException only when no child is missing.
      return new AusActivityBinding((LinearLayout) rootView, ausDashboard, ausFindingsButton,
          ausLoadingAnimation, ausLoadingState, ausNameText, ausRunButton, ausSubmissionDateText,
          ausTitleBox, ausZeroState, ausZeroStateIllustration, dtiLabel, dtiText,
          binding_duAssessmentView, duCard, housingExpenseLabel, housingExpenseText, loanAmountText,
          loanTypeLabel, ltvLabel, ltvText, noteRateLabel, noteRateText, binding_toolbar);
    }
    // Reached only by a break. getResourceName yields the full package:type/entry name of the id
    // that failed, for example one ending in id/aus_dashboard, and that name is appended to the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
