/*
 * Wraps an inflated share tree and exposes its root LinearLayout plus thirty-two required
 * descendants, among them buttons, text inputs and their layouts, a partner search field and list,
 * and a checkbox. inflate creates the tree and passes it to bind. bind searches for each child by
 * ID in the same order as the fields are declared and stops at the first miss. The constructor
 * runs only when every lookup succeeds, so each field holds a view that was actually found. A
 * missing view raises a NullPointerException naming its resource, and no later view is searched.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textfield.TextInputLayout;
import com.ralmetia.loans.client.R;
import com.google.android.material.textfield.TextInputEditText;

/**
 * Binding for layout share.xml; every listed view is required.
 */
public final class ShareBinding implements ViewBinding {
  /**
   * Private and returned by getRoot; its LinearLayout type comes from the cast in bind.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button closeBtn;

  /**
   * Held as a plain View, as are noteInput and mockupScroll, so code using them must cast to reach
   * subtype methods. bind also accepts any view class for these three IDs.
   */
  @NonNull
  public final View continueButtonNewUser;

  @NonNull
  public final Button addPartnerContinueButton;

  @NonNull
  public final LinearLayout inviteLayout;

  @NonNull
  public final LinearLayout mockupContainer;

  @NonNull
  public final Button textAppButton;

  @NonNull
  public final Button emailAppButton;

  @NonNull
  public final TextView messageText;

  @NonNull
  public final Button otherAppButton;

  @NonNull
  public final Button sendEmailButton;

  @NonNull
  public final TextView shareTextContent;

  /**
   * This TextInputLayout and the three after it are found by their own IDs, separately from the
   * input fields bound further down. bind does not check which layout holds which input.
   */
  @NonNull
  public final TextInputLayout nameLayout;

  @NonNull
  public final TextInputLayout lastNameLayout;

  @NonNull
  public final TextInputLayout phoneLayout;

  @NonNull
  public final TextInputLayout emailLayout;

  @NonNull
  public final View noteInput;

  @NonNull
  public final ImageView searchIcon;

  @NonNull
  public final EditText partnerSearch;

  /**
   * Stored as found; bind sets no adapter or layout manager on it.
   */
  @NonNull
  public final RecyclerView partnersList;

  @NonNull
  public final Button selectPartnerSkipButton;

  @NonNull
  public final View mockupScroll;

  @NonNull
  public final TextView shareHeader;

  @NonNull
  public final TextView sendMessageLabel;

  @NonNull
  public final CheckBox attachMockupCheckbox;

  @NonNull
  public final TextView shareHelperText;

  @NonNull
  public final LinearLayout templateContainer;

  @NonNull
  public final TextView errorText;

  @NonNull
  public final TextInputEditText emailInput;

  /**
   * A plain EditText, whereas the email and name inputs are TextInputEditText, so only the base
   * EditText API is guaranteed here.
   */
  @NonNull
  public final EditText phoneInput;

  @NonNull
  public final TextInputEditText firstNameInput;

  @NonNull
  public final TextInputEditText lastNameInput;

  @NonNull
  public final TextView noteText;

  /**
   * Several parameters share a type, such as the Buttons and TextViews, so they are matched only
   * by position. Reordering them here or in bind's call would still compile but bind views to the
   * wrong fields.
   */
  private ShareBinding(@NonNull LinearLayout rootView,
      @NonNull Button closeBtn,
      @NonNull View continueButtonNewUser,
      @NonNull Button addPartnerContinueButton,
      @NonNull LinearLayout inviteLayout,
      @NonNull LinearLayout mockupContainer,
      @NonNull Button textAppButton,
      @NonNull Button emailAppButton,
      @NonNull TextView messageText,
      @NonNull Button otherAppButton,
      @NonNull Button sendEmailButton,
      @NonNull TextView shareTextContent,
      @NonNull TextInputLayout nameLayout,
      @NonNull TextInputLayout lastNameLayout,
      @NonNull TextInputLayout phoneLayout,
      @NonNull TextInputLayout emailLayout,
      @NonNull View noteInput,
      @NonNull ImageView searchIcon,
      @NonNull EditText partnerSearch,
      @NonNull RecyclerView partnersList,
      @NonNull Button selectPartnerSkipButton,
      @NonNull View mockupScroll,
      @NonNull TextView shareHeader,
      @NonNull TextView sendMessageLabel,
      @NonNull CheckBox attachMockupCheckbox,
      @NonNull TextView shareHelperText,
      @NonNull LinearLayout templateContainer,
      @NonNull TextView errorText,
      @NonNull TextInputEditText emailInput,
      @NonNull EditText phoneInput,
      @NonNull TextInputEditText firstNameInput,
      @NonNull TextInputEditText lastNameInput,
      @NonNull TextView noteText) {
    this.rootView = rootView;
    this.closeBtn = closeBtn;
    this.continueButtonNewUser = continueButtonNewUser;
    this.addPartnerContinueButton = addPartnerContinueButton;
    this.inviteLayout = inviteLayout;
    this.mockupContainer = mockupContainer;
    this.textAppButton = textAppButton;
    this.emailAppButton = emailAppButton;
    this.messageText = messageText;
    this.otherAppButton = otherAppButton;
    this.sendEmailButton = sendEmailButton;
    this.shareTextContent = shareTextContent;
    this.nameLayout = nameLayout;
    this.lastNameLayout = lastNameLayout;
    this.phoneLayout = phoneLayout;
    this.emailLayout = emailLayout;
    this.noteInput = noteInput;
    this.searchIcon = searchIcon;
    this.partnerSearch = partnerSearch;
    this.partnersList = partnersList;
    this.selectPartnerSkipButton = selectPartnerSkipButton;
    this.mockupScroll = mockupScroll;
    this.shareHeader = shareHeader;
    this.sendMessageLabel = sendMessageLabel;
    this.attachMockupCheckbox = attachMockupCheckbox;
    this.shareHelperText = shareHelperText;
    this.templateContainer = templateContainer;
    this.errorText = errorText;
    this.emailInput = emailInput;
    this.phoneInput = phoneInput;
    this.firstNameInput = firstNameInput;
    this.lastNameInput = lastNameInput;
    this.noteText = noteText;
  }

  /**
   * Returns the root given to bind, which for the inflate overloads is the layout's own root, not
   * the parent.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * With no parent, the XML root's layout params are not applied and the tree stays detached.
   */
  @NonNull
  public static ShareBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The parent only supplies layout params during inflation. Attachment goes through addView, so
   * attachToParent true needs a non-null parent.
   */
  @NonNull
  public static ShareBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.share, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ShareBinding bind(@NonNull View rootView) {
    // Declared before the labeled block so the value left by a break is still in scope for the
    // error message.
    int id;
    missingId: {
      id = R.id.close_btn;
      // findChildViewById is generic, so this assignment casts to Button. A view of another class
      // under close_btn throws ClassCastException here, not the missing-view exception.
      Button closeBtn = ViewBindings.findChildViewById(rootView, id);
      if (closeBtn == null) {
        break missingId;
      }

      // Assigned to View, so no class check applies to this ID.
      id = R.id.continue_button_new_user;
      View continueButtonNewUser = ViewBindings.findChildViewById(rootView, id);
      if (continueButtonNewUser == null) {
        break missingId;
      }

      id = R.id.add_partner_continue_button;
      Button addPartnerContinueButton = ViewBindings.findChildViewById(rootView, id);
      if (addPartnerContinueButton == null) {
        break missingId;
      }

      id = R.id.invite_layout;
      LinearLayout inviteLayout = ViewBindings.findChildViewById(rootView, id);
      if (inviteLayout == null) {
        break missingId;
      }

      // The assignment casts to LinearLayout, so a different ViewGroup under mockup_container
      // fails the cast.
      id = R.id.mockup_container;
      LinearLayout mockupContainer = ViewBindings.findChildViewById(rootView, id);
      if (mockupContainer == null) {
        break missingId;
      }

      id = R.id.text_app_button;
      Button textAppButton = ViewBindings.findChildViewById(rootView, id);
      if (textAppButton == null) {
        break missingId;
      }

      id = R.id.email_app_button;
      Button emailAppButton = ViewBindings.findChildViewById(rootView, id);
      if (emailAppButton == null) {
        break missingId;
      }

      id = R.id.message_text;
      TextView messageText = ViewBindings.findChildViewById(rootView, id);
      if (messageText == null) {
        break missingId;
      }

      id = R.id.other_app_button;
      Button otherAppButton = ViewBindings.findChildViewById(rootView, id);
      if (otherAppButton == null) {
        break missingId;
      }

      id = R.id.send_email_button;
      Button sendEmailButton = ViewBindings.findChildViewById(rootView, id);
      if (sendEmailButton == null) {
        break missingId;
      }

      id = R.id.share_text_content;
      TextView shareTextContent = ViewBindings.findChildViewById(rootView, id);
      if (shareTextContent == null) {
        break missingId;
      }

      id = R.id.name_layout;
      TextInputLayout nameLayout = ViewBindings.findChildViewById(rootView, id);
      if (nameLayout == null) {
        break missingId;
      }

      id = R.id.last_name_layout;
      TextInputLayout lastNameLayout = ViewBindings.findChildViewById(rootView, id);
      if (lastNameLayout == null) {
        break missingId;
      }

      // For example, if phone_layout is absent, id is phone_layout when the block breaks and the
      // message names it; email_layout and all later IDs are not searched.
      id = R.id.phone_layout;
      TextInputLayout phoneLayout = ViewBindings.findChildViewById(rootView, id);
      if (phoneLayout == null) {
        break missingId;
      }

      id = R.id.email_layout;
      TextInputLayout emailLayout = ViewBindings.findChildViewById(rootView, id);
      if (emailLayout == null) {
        break missingId;
      }

      // Found as a plain View, while note_text is bound separately as a TextView at the end of the
      // search.
      id = R.id.note_input;
      View noteInput = ViewBindings.findChildViewById(rootView, id);
      if (noteInput == null) {
        break missingId;
      }

      id = R.id.search_icon;
      ImageView searchIcon = ViewBindings.findChildViewById(rootView, id);
      if (searchIcon == null) {
        break missingId;
      }

      id = R.id.partner_search;
      EditText partnerSearch = ViewBindings.findChildViewById(rootView, id);
      if (partnerSearch == null) {
        break missingId;
      }

      // The cast to RecyclerView applies here as well, so another view class under partners_list
      // fails with ClassCastException.
      id = R.id.partners_list;
      RecyclerView partnersList = ViewBindings.findChildViewById(rootView, id);
      if (partnersList == null) {
        break missingId;
      }

      // The partner section is searched in the order search icon, search field, list, then skip
      // button; a miss stops the search before the later ones.
      id = R.id.select_partner_skip_button;
      Button selectPartnerSkipButton = ViewBindings.findChildViewById(rootView, id);
      if (selectPartnerSkipButton == null) {
        break missingId;
      }

      id = R.id.mockup_scroll;
      View mockupScroll = ViewBindings.findChildViewById(rootView, id);
      if (mockupScroll == null) {
        break missingId;
      }

      id = R.id.share_header;
      TextView shareHeader = ViewBindings.findChildViewById(rootView, id);
      if (shareHeader == null) {
        break missingId;
      }

      id = R.id.send_message_label;
      TextView sendMessageLabel = ViewBindings.findChildViewById(rootView, id);
      if (sendMessageLabel == null) {
        break missingId;
      }

      id = R.id.attach_mockup_checkbox;
      // Any CheckBox subclass under this ID passes the cast.
      CheckBox attachMockupCheckbox = ViewBindings.findChildViewById(rootView, id);
      if (attachMockupCheckbox == null) {
        break missingId;
      }

      id = R.id.share_helper_text;
      TextView shareHelperText = ViewBindings.findChildViewById(rootView, id);
      if (shareHelperText == null) {
        break missingId;
      }

      id = R.id.template_container;
      LinearLayout templateContainer = ViewBindings.findChildViewById(rootView, id);
      if (templateContainer == null) {
        break missingId;
      }

      id = R.id.error_text;
      TextView errorText = ViewBindings.findChildViewById(rootView, id);
      if (errorText == null) {
        break missingId;
      }

      // The assignment casts to TextInputEditText, so a plain EditText under email_input would
      // throw ClassCastException.
      id = R.id.email_input;
      TextInputEditText emailInput = ViewBindings.findChildViewById(rootView, id);
      if (emailInput == null) {
        break missingId;
      }

      id = R.id.phone_input;
      EditText phoneInput = ViewBindings.findChildViewById(rootView, id);
      if (phoneInput == null) {
        break missingId;
      }

      id = R.id.first_name_input;
      TextInputEditText firstNameInput = ViewBindings.findChildViewById(rootView, id);
      if (firstNameInput == null) {
        break missingId;
      }

      id = R.id.last_name_input;
      TextInputEditText lastNameInput = ViewBindings.findChildViewById(rootView, id);
      if (lastNameInput == null) {
        break missingId;
      }

      // Last of the thirty-two lookups; getting past this check means every child was found.
      id = R.id.note_text;
      TextView noteText = ViewBindings.findChildViewById(rootView, id);
      if (noteText == null) {
        break missingId;
      }

      // The cast needs the root itself to be a LinearLayout, or ClassCastException is thrown after
      // all lookups have succeeded.
      return new ShareBinding((LinearLayout) rootView, closeBtn, continueButtonNewUser, addPartnerContinueButton, inviteLayout, mockupContainer, textAppButton, emailAppButton, messageText, otherAppButton, sendEmailButton, shareTextContent, nameLayout, lastNameLayout, phoneLayout, emailLayout, noteInput, searchIcon, partnerSearch, partnersList, selectPartnerSkipButton, mockupScroll, shareHeader, sendMessageLabel, attachMockupCheckbox, shareHelperText, templateContainer, errorText, emailInput, phoneInput, firstNameInput, lastNameInput, noteText);
    }
    // getResourceName expands the int ID to its package:type/entry name, giving a readable message
    // for the first missing view.
    String missingId = rootView.getResources().getResourceName(id);
    // A layout that lacks any required child therefore fails inside bind, before a caller can
    // touch a field.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
