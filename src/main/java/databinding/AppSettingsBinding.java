/*
 * Binds the app_settings layout, the largest here: a LinearLayout root containing a toolbar
 * include, a ScrollView with profile, contact and account cards, several switch rows, a progress
 * bar, a version text and a ComposeView. Construction goes only through inflate and bind. bind
 * checks nineteen ids one after another and stops at the first missing one, so a layout that lacks
 * several views reports only the earliest in lookup order. The toolbar is the one child stored as
 * a nested binding; every other field is the found view itself, cast to the declared type by
 * ViewBindings.findChildViewById.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.cardview.widget.CardView;
import androidx.compose.ui.platform.ComposeView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.ui.binding.ToolbarBinding;
import com.ralmetia.core.views.SNProgressBar;
import com.ralmetia.loans.client.R;
import com.ralmetia.snui.widget.SNUIAvatar;

/**
 * Binding for layout app_settings.xml; every listed view is required.
 */
public final class AppSettingsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Holds a ToolbarBinding built from the toolbar_container view, not the view itself.
   */
  @NonNull
  public final ToolbarBinding toolbarContainer;

  @NonNull
  public final ScrollView settingsContent;

  @NonNull
  public final SNUIAvatar profileHeader;

  @NonNull
  public final CardView contactInfoCard;

  @NonNull
  public final TextView name;

  @NonNull
  public final LinearLayout phoneRow;

  @NonNull
  public final TextView phone;

  @NonNull
  public final TextView email;

  @NonNull
  public final CardView accountSettingsCard;

  @NonNull
  public final LinearLayout notificationRow;

  @NonNull
  public final SwitchCompat callerIdSwitch;

  @NonNull
  public final SwitchCompat passcodeSwitch;

  @NonNull
  public final LinearLayout chatRow;

  @NonNull
  public final SwitchCompat chatSwitch;

  /**
   * Backed by the id chat_progress_bar, so the field name and the id do not match.
   */
  @NonNull
  public final SNProgressBar chatProgress;

  @NonNull
  public final LinearLayout shortcutRow;

  @NonNull
  public final LinearLayout signOutRow;

  @NonNull
  public final TextView versionText;

  /**
   * A Compose host inside this view layout; the binding only finds it and does not set its
   * content.
   */
  @NonNull
  public final ComposeView composeView;

  private AppSettingsBinding(@NonNull LinearLayout rootView,
      @NonNull ToolbarBinding toolbarContainer,
      @NonNull ScrollView settingsContent,
      @NonNull SNUIAvatar profileHeader,
      @NonNull CardView contactInfoCard,
      @NonNull TextView name,
      @NonNull LinearLayout phoneRow,
      @NonNull TextView phone,
      @NonNull TextView email,
      @NonNull CardView accountSettingsCard,
      @NonNull LinearLayout notificationRow,
      @NonNull SwitchCompat callerIdSwitch,
      @NonNull SwitchCompat passcodeSwitch,
      @NonNull LinearLayout chatRow,
      @NonNull SwitchCompat chatSwitch,
      @NonNull SNProgressBar chatProgress,
      @NonNull LinearLayout shortcutRow,
      @NonNull LinearLayout signOutRow,
      @NonNull TextView versionText,
      @NonNull ComposeView composeView) {
    this.rootView = rootView;
    this.toolbarContainer = toolbarContainer;
    this.settingsContent = settingsContent;
    this.profileHeader = profileHeader;
    this.contactInfoCard = contactInfoCard;
    this.name = name;
    this.phoneRow = phoneRow;
    this.phone = phone;
    this.email = email;
    this.accountSettingsCard = accountSettingsCard;
    this.notificationRow = notificationRow;
    this.callerIdSwitch = callerIdSwitch;
    this.passcodeSwitch = passcodeSwitch;
    this.chatRow = chatRow;
    this.chatSwitch = chatSwitch;
    this.chatProgress = chatProgress;
    this.shortcutRow = shortcutRow;
    this.signOutRow = signOutRow;
    this.versionText = versionText;
    this.composeView = composeView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AppSettingsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AppSettingsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Inflation with attach false lets the parent supply layout params without adding the root;
    // addView below adds it only when attachToParent is true.
    View root = inflater.inflate(R.layout.app_settings, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AppSettingsBinding bind(@NonNull View rootView) {
    int id;
    // Every lookup first records its id, so after a break the id variable names the view that
    // failed. If toolbar_container is found but settings_content is missing, the error names
    // settings_content and none of the later ids are searched.
    missingId: {
      id = R.id.toolbar_container;
      View toolbarContainerView = ViewBindings.findChildViewById(rootView, id);
      if (toolbarContainerView == null) {
        break missingId;
      }
      // The toolbar include is wrapped here, before settings_content is searched, and the wrapper
      // is what the constructor receives.
      ToolbarBinding toolbarContainer = ToolbarBinding.bind(toolbarContainerView);

      id = R.id.settings_content;
      ScrollView settingsContent = ViewBindings.findChildViewById(rootView, id);
      if (settingsContent == null) {
        break missingId;
      }

      id = R.id.profile_header;
      SNUIAvatar profileHeader = ViewBindings.findChildViewById(rootView, id);
      if (profileHeader == null) {
        break missingId;
      }

      id = R.id.contact_info_card;
      CardView contactInfoCard = ViewBindings.findChildViewById(rootView, id);
      if (contactInfoCard == null) {
        break missingId;
      }

      id = R.id.name;
      TextView name = ViewBindings.findChildViewById(rootView, id);
      if (name == null) {
        break missingId;
      }

      id = R.id.phone_row;
      LinearLayout phoneRow = ViewBindings.findChildViewById(rootView, id);
      if (phoneRow == null) {
        break missingId;
      }

      id = R.id.phone;
      TextView phone = ViewBindings.findChildViewById(rootView, id);
      if (phone == null) {
        break missingId;
      }

      id = R.id.email;
      TextView email = ViewBindings.findChildViewById(rootView, id);
      if (email == null) {
        break missingId;
      }

      id = R.id.account_settings_card;
      CardView accountSettingsCard = ViewBindings.findChildViewById(rootView, id);
      if (accountSettingsCard == null) {
        break missingId;
      }

      id = R.id.notification_row;
      LinearLayout notificationRow = ViewBindings.findChildViewById(rootView, id);
      if (notificationRow == null) {
        break missingId;
      }

      id = R.id.caller_id_switch;
      SwitchCompat callerIdSwitch = ViewBindings.findChildViewById(rootView, id);
      if (callerIdSwitch == null) {
        break missingId;
      }

      id = R.id.passcode_switch;
      SwitchCompat passcodeSwitch = ViewBindings.findChildViewById(rootView, id);
      if (passcodeSwitch == null) {
        break missingId;
      }

      id = R.id.chat_row;
      LinearLayout chatRow = ViewBindings.findChildViewById(rootView, id);
      if (chatRow == null) {
        break missingId;
      }

      id = R.id.chat_switch;
      SwitchCompat chatSwitch = ViewBindings.findChildViewById(rootView, id);
      if (chatSwitch == null) {
        break missingId;
      }

      // The id is chat_progress_bar, while the local and the field are named chatProgress; a
      // search for either name alone will miss the other.
      id = R.id.chat_progress_bar;
      SNProgressBar chatProgress = ViewBindings.findChildViewById(rootView, id);
      if (chatProgress == null) {
        break missingId;
      }

      id = R.id.shortcut_row;
      LinearLayout shortcutRow = ViewBindings.findChildViewById(rootView, id);
      if (shortcutRow == null) {
        break missingId;
      }

      id = R.id.sign_out_row;
      LinearLayout signOutRow = ViewBindings.findChildViewById(rootView, id);
      if (signOutRow == null) {
        break missingId;
      }

      id = R.id.version_text;
      TextView versionText = ViewBindings.findChildViewById(rootView, id);
      if (versionText == null) {
        break missingId;
      }

      id = R.id.compose_view;
      ComposeView composeView = ViewBindings.findChildViewById(rootView, id);
      if (composeView == null) {
        break missingId;
      }

      // The arguments follow the constructor's parameter order exactly; adding a view means
      // changing the field list, the constructor and this call together.
      return new AppSettingsBinding((LinearLayout) rootView, toolbarContainer, settingsContent, profileHeader, contactInfoCard, name, phoneRow, phone, email, accountSettingsCard, notificationRow, callerIdSwitch, passcodeSwitch, chatRow, chatSwitch, chatProgress, shortcutRow, signOutRow, versionText, composeView);
    }
    // Turns the int id into its package:id/name text for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
