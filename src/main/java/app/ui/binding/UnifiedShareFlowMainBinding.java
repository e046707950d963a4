/*
 * Binds unified_share_flow_main_fragment under a ConstraintLayout root. Its views include name,
 * email and phone search dropdowns with error texts, a spinner with its header and error, circular
 * borrower and partner buttons, a notes input, several Buttons and an included agent layout.
 * inflate builds the tree and passes the root to bind. bind looks up twenty-four child ids in a
 * fixed order and wraps the included agent view in its own IncludedAgentBinding. It throws a
 * NullPointerException naming the first id it cannot resolve. Two pairs of public fields hold the
 * same reference, so either name in a pair reaches the same object.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ralmetia.loans.client.R;
import com.ralmetia.snui.widget.SNUICircularButton;
import com.ralmetia.snui.widget.SNUIInput;
import com.ralmetia.snui.widget.SNUISearchDropdown;
import com.ralmetia.snui.widget.SNUISpinner;

/**
 * Type-safe {@link ViewBinding view binding} for layout/unified_share_flow_main_fragment.
 */
public final class UnifiedShareFlowMainBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Filled by casting the found view, so borrower_button and partner_button must carry
   * SNUICircularButton or bind throws ClassCastException.
   */
  @NonNull
  public final SNUICircularButton borrowerButton;

  @NonNull
  public final SNUISpinner loSelector;

  @NonNull
  public final TextView loSelectorError;

  @NonNull
  public final TextView loSelectorHeader;

  @NonNull
  public final SNUICircularButton partnerButton;

  @NonNull
  public final Button partnerPrimaryButton;

  @NonNull
  public final Button partnerSecondaryButton;

  @NonNull
  public final Button shareButton;

  @NonNull
  public final SNUISearchDropdown shareEmail;

  @NonNull
  public final TextView shareEmailError;

  @NonNull
  public final TextView shareFlowTitle;

  @NonNull
  public final TextView shareIncludePartner;

  @NonNull
  public final TextView shareIncludePartnerHeader;

  /**
   * Built in bind from the view found under share_included_agent_view, so it is the nested binding
   * of that included layout, not a View.
   */
  @NonNull
  public final IncludedAgentBinding includedAgent;

  /** The same view as {@link #includedAgent}, under the name its callers use. */
  @NonNull
  public final IncludedAgentBinding shareIncludedAgentView;

  @NonNull
  public final SNUISearchDropdown shareName;

  @NonNull
  public final TextView shareNameError;

  @NonNull
  public final SNUIInput shareNotes;

  @NonNull
  public final TextView shareNotesDescription;

  @NonNull
  public final SNUISearchDropdown sharePhone;

  @NonNull
  public final TextView sharePhoneError;

  @NonNull
  public final TextView shareSendPrompt;

  /** The same view as {@link #shareSendPrompt}, under the name its callers use. */
  @NonNull
  public final TextView sharePrompt;

  @NonNull
  public final Button skipButton;

  /**
   * Parameter order must match the call at the end of bind. Many neighbouring parameters share the
   * TextView or Button type, so swapped arguments would still compile and put the wrong view in a
   * field.
   */
  private UnifiedShareFlowMainBinding(@NonNull ConstraintLayout rootView,
      @NonNull SNUICircularButton borrowerButton, @NonNull SNUISpinner loSelector,
      @NonNull TextView loSelectorError, @NonNull TextView loSelectorHeader,
      @NonNull SNUICircularButton partnerButton, @NonNull Button partnerPrimaryButton,
      @NonNull Button partnerSecondaryButton, @NonNull FrameLayout primaryButtonContainer,
      @NonNull FrameLayout secondaryButtonContainer, @NonNull Button shareButton,
      @NonNull SNUISearchDropdown shareEmail, @NonNull TextView shareEmailError,
      @NonNull TextView shareFlowTitle, @NonNull TextView shareIncludePartner,
      @NonNull TextView shareIncludePartnerHeader, @NonNull IncludedAgentBinding includedAgent,
      @NonNull SNUISearchDropdown shareName, @NonNull TextView shareNameError,
      @NonNull SNUIInput shareNotes, @NonNull TextView shareNotesDescription,
      @NonNull SNUISearchDropdown sharePhone, @NonNull TextView sharePhoneError,
      @NonNull TextView shareSendPrompt, @NonNull Button skipButton) {
    // Each field is set once from its argument. The constructor is private and only bind calls it,
    // so every instance passed all the lookups.
    this.rootView = rootView;
    this.borrowerButton = borrowerButton;
    this.loSelector = loSelector;
    this.loSelectorError = loSelectorError;
    this.loSelectorHeader = loSelectorHeader;
    this.partnerButton = partnerButton;
    this.partnerPrimaryButton = partnerPrimaryButton;
    this.partnerSecondaryButton = partnerSecondaryButton;
    this.shareButton = shareButton;
    this.shareEmail = shareEmail;
    this.shareEmailError = shareEmailError;
    this.shareFlowTitle = shareFlowTitle;
    this.shareIncludePartner = shareIncludePartner;
    this.shareIncludePartnerHeader = shareIncludePartnerHeader;
    this.includedAgent = includedAgent;
    // The alias receives the same parameter as its primary field, and both are final, so the pair
    // can never point at different objects.
    this.shareIncludedAgentView = includedAgent;
    this.shareName = shareName;
    this.shareNameError = shareNameError;
    this.shareNotes = shareNotes;
    this.shareNotesDescription = shareNotesDescription;
    this.sharePhone = sharePhone;
    this.sharePhoneError = sharePhoneError;
    this.shareSendPrompt = shareSendPrompt;
    this.sharePrompt = shareSendPrompt;
    this.skipButton = skipButton;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    // Narrows the View return type of ViewBinding.getRoot to ConstraintLayout, so callers need no
    // cast.
    return rootView;
  }

  @NonNull
  public static UnifiedShareFlowMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates detached and attaches with addView only when asked, so parent must be non-null if
    // attachToParent is true.
    View root = inflater.inflate(R.layout.unified_share_flow_main_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static UnifiedShareFlowMainBinding bind(@NonNull View rootView) {
    // id is reassigned before each lookup, so after a break it holds the first unresolved id. For
    // example, with share_email and skip_button both absent, the message names share_email.
    int id;
    missingId: {
      // borrower_button is checked first, so a layout without it reports that id whatever else is
      // absent.
      id = R.id.borrower_button;
      SNUICircularButton borrowerButton = ViewBindings.findChildViewById(rootView, id);
      if (borrowerButton == null) {
        break missingId;
      }

      id = R.id.lo_selector;
      SNUISpinner loSelector = ViewBindings.findChildViewById(rootView, id);
      if (loSelector == null) {
        break missingId;
      }

      id = R.id.lo_selector_error;
      TextView loSelectorError = ViewBindings.findChildViewById(rootView, id);
      if (loSelectorError == null) {
        break missingId;
      }

      id = R.id.lo_selector_header;
      TextView loSelectorHeader = ViewBindings.findChildViewById(rootView, id);
      if (loSelectorHeader == null) {
        break missingId;
      }

      id = R.id.partner_button;
      SNUICircularButton partnerButton = ViewBindings.findChildViewById(rootView, id);
      if (partnerButton == null) {
        break missingId;
      }

      id = R.id.partner_primary_button;
      Button partnerPrimaryButton = ViewBindings.findChildViewById(rootView, id);
      if (partnerPrimaryButton == null) {
        break missingId;
      }

      id = R.id.partner_secondary_button;
      Button partnerSecondaryButton = ViewBindings.findChildViewById(rootView, id);
      if (partnerSecondaryButton == null) {
        break missingId;
      }

      id = R.id.primary_button_container;
      FrameLayout primaryButtonContainer = ViewBindings.findChildViewById(rootView, id);
      if (primaryButtonContainer == null) {
        break missingId;
      }

      id = R.id.secondary_button_container;
      FrameLayout secondaryButtonContainer = ViewBindings.findChildViewById(rootView, id);
      if (secondaryButtonContainer == null) {
        break missingId;
      }

      id = R.id.share_button;
      Button shareButton = ViewBindings.findChildViewById(rootView, id);
      if (shareButton == null) {
        break missingId;
      }

      // Each search dropdown has a matching error TextView, and both are required: a layout
      // without share_email_error fails at that lookup even when share_email exists.
      id = R.id.share_email;
      SNUISearchDropdown shareEmail = ViewBindings.findChildViewById(rootView, id);
      if (shareEmail == null) {
        break missingId;
      }

      id = R.id.share_email_error;
      TextView shareEmailError = ViewBindings.findChildViewById(rootView, id);
      if (shareEmailError == null) {
        break missingId;
      }

      id = R.id.share_flow_title;
      TextView shareFlowTitle = ViewBindings.findChildViewById(rootView, id);
      if (shareFlowTitle == null) {
        break missingId;
      }

      id = R.id.share_include_partner;
      TextView shareIncludePartner = ViewBindings.findChildViewById(rootView, id);
      if (shareIncludePartner == null) {
        break missingId;
      }

      id = R.id.share_include_partner_header;
      TextView shareIncludePartnerHeader = ViewBindings.findChildViewById(rootView, id);
      if (shareIncludePartnerHeader == null) {
        break missingId;
      }

      id = R.id.share_included_agent_view;
      // Looked up as a plain View, so any class passes here. The nested bind call runs right away,
      // before share_name and the later ids are checked.
      View shareIncludedAgentView = ViewBindings.findChildViewById(rootView, id);
      if (shareIncludedAgentView == null) {
        break missingId;
      }
      // The local is named includedAgent although the id is share_included_agent_view. This one
      // binding later fills both includedAgent and shareIncludedAgentView.
      IncludedAgentBinding includedAgent = IncludedAgentBinding.bind(shareIncludedAgentView);

      id = R.id.share_name;
      SNUISearchDropdown shareName = ViewBindings.findChildViewById(rootView, id);
      if (shareName == null) {
        break missingId;
      }

      id = R.id.share_name_error;
      TextView shareNameError = ViewBindings.findChildViewById(rootView, id);
      if (shareNameError == null) {
        break missingId;
      }

      id = R.id.share_notes;
      SNUIInput shareNotes = ViewBindings.findChildViewById(rootView, id);
      if (shareNotes == null) {
        break missingId;
      }

      id = R.id.share_notes_description;
      TextView shareNotesDescription = ViewBindings.findChildViewById(rootView, id);
      if (shareNotesDescription == null) {
        break missingId;
      }

      id = R.id.share_phone;
      SNUISearchDropdown sharePhone = ViewBindings.findChildViewById(rootView, id);
      if (sharePhone == null) {
        break missingId;
      }

      id = R.id.share_phone_error;
      TextView sharePhoneError = ViewBindings.findChildViewById(rootView, id);
      if (sharePhoneError == null) {
        break missingId;
      }

      id = R.id.share_send_prompt;
      // This single lookup supplies both shareSendPrompt and sharePrompt.
      TextView shareSendPrompt = ViewBindings.findChildViewById(rootView, id);
      if (shareSendPrompt == null) {
        break missingId;
      }

      id = R.id.skip_button;
      Button skipButton = ViewBindings.findChildViewById(rootView, id);
      if (skipButton == null) {
        break missingId;
      }

      // The root cast throws ClassCastException if the view passed to bind is not a
      // ConstraintLayout.
      return new UnifiedShareFlowMainBinding((ConstraintLayout) rootView, borrowerButton,
          loSelector, loSelectorError, loSelectorHeader, partnerButton, partnerPrimaryButton,
          partnerSecondaryButton, primaryButtonContainer, secondaryButtonContainer, shareButton,
          shareEmail, shareEmailError, shareFlowTitle, shareIncludePartner,
          shareIncludePartnerHeader, includedAgent, shareName, shareNameError, shareNotes,
          shareNotesDescription, sharePhone, sharePhoneError, shareSendPrompt, skipButton);
    }
    // getResourceName yields the package:type/entry form, for example package:id/share_email in
    // the case traced above.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
