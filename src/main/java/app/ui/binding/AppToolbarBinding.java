/*
 * Binds the views of an app-bar toolbar whose root is an AppBarLayout and exposes a subset of them
 * as public fields. There is no inflate method, so the caller passes an already-inflated view, as
 * CreditOrderActivityBinding.bind does with its top toolbar. bind looks up twenty-three child ids
 * in a fixed order, stopping at the first that is missing, and wraps two of the found views in
 * nested bindings before calling the constructor. Every id the constructor receives must be
 * present, whether or not a public field keeps that view.
 */
package app.ui.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.google.android.material.appbar.AppBarLayout;
import com.ralmetia.loans.client.R;
import com.ralmetia.snui.widget.SNUIAvatar;

public final class AppToolbarBinding implements ViewBinding {
  /**
   * Returned by getRoot; it is the same view object passed to bind, cast to AppBarLayout.
   */
  @NonNull
  private final AppBarLayout rootView;

  @NonNull
  public final ImageView companyLogo;

  @NonNull
  public final ImageButton exitIcon;

  @NonNull
  public final ImageButton goBackButton;

  /** The same view as {@link #goBackButton}, under the name its callers use. */
  @NonNull
  public final ImageButton backButton;

  /**
   * Nested binding built by NotificationBadgeBinding2.bind from the view found under
   * menu_button_layout, so its own fields reach into that included badge.
   */
  @NonNull
  public final NotificationBadgeBinding2 menuButtonLayout;

  @NonNull
  public final ImageButton optionsButton;

  @NonNull
  public final TextView settingsBadge;

  @NonNull
  public final ImageButton settingsIcon;

  @NonNull
  public final ConstraintLayout settingsLayout;

  @NonNull
  public final TextView toolbarTitle;

  /**
   * Holds the button found under the toolbar_filter id; the constructor receives it as
   * toolbarFilterButton.
   */
  @NonNull
  public final ImageButton toolbarFilter;

  /**
   * Count text found under filter_notification_count; the layout looked up just before it must
   * also exist for bind to succeed.
   */
  @NonNull
  public final TextView filterNotificationCount;

  /**
   * Receives every view bind found, in bind's lookup order, but keeps only the root and the views
   * that have public fields; the others only had to exist for bind to return.
   */
  private AppToolbarBinding(@NonNull AppBarLayout rootView,
      @NonNull ImageButton addNewContactButton, @NonNull ImageButton checkmarkIcon,
      @NonNull ImageView companyLogo, @NonNull ImageButton exitIcon,
      @NonNull ConstraintLayout filterNotificationCountLayout,
      @NonNull TextView filterNotificationCount, @NonNull ImageButton goBackButton,
      @NonNull NotificationBadgeBinding2 menuButtonLayout, @NonNull FrameLayout menuButtons,
      @NonNull ImageButton milestoneContactsButton, @NonNull ImageButton optionsButton,
      @NonNull SNUIAvatar profileImageButton, @NonNull SearchBarBinding searchView,
      @NonNull TextView settingsBadge, @NonNull ImageButton settingsIcon,
      @NonNull ConstraintLayout settingsLayout, @NonNull TextView textButton,
      @NonNull ImageButton toolbarChatButton, @NonNull ImageButton toolbarFilterButton,
      @NonNull ImageButton toolbarSearchButton, @NonNull TextView toolbarTitle,
      @NonNull LinearLayout toolbarView, @NonNull Toolbar toolbarWidget) {
    this.rootView = rootView;
    this.companyLogo = companyLogo;
    this.exitIcon = exitIcon;
    this.goBackButton = goBackButton;
    // Both fields hold the one button, so a listener set through either name acts on the same
    // view.
    this.backButton = goBackButton;
    this.menuButtonLayout = menuButtonLayout;
    this.optionsButton = optionsButton;
    this.settingsBadge = settingsBadge;
    this.settingsIcon = settingsIcon;
    this.settingsLayout = settingsLayout;
    this.toolbarTitle = toolbarTitle;
    this.toolbarFilter = toolbarFilterButton;
    this.filterNotificationCount = filterNotificationCount;
  }

  @Override
  @NonNull
  public AppBarLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AppToolbarBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be named in the error.
    int id;
    missingId: {
      // Lookups run in this fixed order and stop at the first miss, so the error names the
      // earliest missing id in the sequence even if later ones are absent too.
      id = R.id.add_new_contact_button;
      ImageButton addNewContactButton = ViewBindings.findChildViewById(rootView, id);
      if (addNewContactButton == null) {
        break missingId;
      }

      id = R.id.checkmark_icon;
      ImageButton checkmarkIcon = ViewBindings.findChildViewById(rootView, id);
      if (checkmarkIcon == null) {
        break missingId;
      }

      id = R.id.company_logo;
      ImageView companyLogo = ViewBindings.findChildViewById(rootView, id);
      if (companyLogo == null) {
        break missingId;
      }

      id = R.id.exit_icon;
      ImageButton exitIcon = ViewBindings.findChildViewById(rootView, id);
      if (exitIcon == null) {
        break missingId;
      }

      // This layout id and the filter_notification_count id below are distinct resources; both
      // views must exist.
      id = R.id.filter_notifcation_count_layout;
      ConstraintLayout filterNotificationCountLayout = ViewBindings.findChildViewById(rootView, id);
      if (filterNotificationCountLayout == null) {
        break missingId;
      }

      id = R.id.filter_notification_count;
      TextView filterNotificationCount = ViewBindings.findChildViewById(rootView, id);
      if (filterNotificationCount == null) {
        break missingId;
      }

      id = R.id.goBackButton;
      ImageButton goBackButton = ViewBindings.findChildViewById(rootView, id);
      if (goBackButton == null) {
        break missingId;
      }

      id = R.id.menu_button_layout;
      View menuButtonLayout = ViewBindings.findChildViewById(rootView, id);
      if (menuButtonLayout == null) {
        break missingId;
      }
      // The nested bind runs before the remaining lookups, so if the badge layout lacks one of its
      // own children the exception names that child's id, such as notification_count, rather than
      // an id from this toolbar.
      NotificationBadgeBinding2 binding_menuButtonLayout = NotificationBadgeBinding2.bind(menuButtonLayout);

      id = R.id.menu_buttons;
      FrameLayout menuButtons = ViewBindings.findChildViewById(rootView, id);
      if (menuButtons == null) {
        break missingId;
      }

      id = R.id.milestone_contacts_button;
      ImageButton milestoneContactsButton = ViewBindings.findChildViewById(rootView, id);
      if (milestoneContactsButton == null) {
        break missingId;
      }

      id = R.id.options_btn;
      ImageButton optionsButton = ViewBindings.findChildViewById(rootView, id);
      if (optionsButton == null) {
        break missingId;
      }

      id = R.id.profile_image_button;
      SNUIAvatar profileImageButton = ViewBindings.findChildViewById(rootView, id);
      if (profileImageButton == null) {
        break missingId;
      }

      id = R.id.search_view;
      View searchView = ViewBindings.findChildViewById(rootView, id);
      if (searchView == null) {
        break missingId;
      }
      // The constructor receives this SearchBarBinding rather than the raw view found under
      // search_view.
      SearchBarBinding binding_searchView = SearchBarBinding.bind(searchView);

      id = R.id.settings_badge;
      TextView settingsBadge = ViewBindings.findChildViewById(rootView, id);
      if (settingsBadge == null) {
        break missingId;
      }

      id = R.id.settings_icon;
      ImageButton settingsIcon = ViewBindings.findChildViewById(rootView, id);
      if (settingsIcon == null) {
        break missingId;
      }

      id = R.id.settings_layout;
      ConstraintLayout settingsLayout = ViewBindings.findChildViewById(rootView, id);
      if (settingsLayout == null) {
        break missingId;
      }

      id = R.id.text_btn;
      TextView textButton = ViewBindings.findChildViewById(rootView, id);
      if (textButton == null) {
        break missingId;
      }

      id = R.id.toolbar_chat;
      ImageButton toolbarChatButton = ViewBindings.findChildViewById(rootView, id);
      if (toolbarChatButton == null) {
        break missingId;
      }

      id = R.id.toolbar_filter;
      ImageButton toolbarFilterButton = ViewBindings.findChildViewById(rootView, id);
      if (toolbarFilterButton == null) {
        break missingId;
      }

      id = R.id.toolbar_search;
      ImageButton toolbarSearchButton = ViewBindings.findChildViewById(rootView, id);
      if (toolbarSearchButton == null) {
        break missingId;
      }

      id = R.id.toolbar_title;
      TextView toolbarTitle = ViewBindings.findChildViewById(rootView, id);
      if (toolbarTitle == null) {
        break missingId;
      }

      id = R.id.toolbar_view;
      LinearLayout toolbarView = ViewBindings.findChildViewById(rootView, id);
      if (toolbarView == null) {
        break missingId;
      }

      id = R.id.toolbar_widget;
      Toolbar toolbarWidget = ViewBindings.findChildViewById(rootView, id);
      if (toolbarWidget == null) {
        break missingId;
      }

      // Reached only after all lookups succeed; the cast requires the passed root to be an
      // AppBarLayout, and any other type throws ClassCastException.
      return new AppToolbarBinding((AppBarLayout) rootView, addNewContactButton, checkmarkIcon,
          companyLogo, exitIcon, filterNotificationCountLayout, filterNotificationCount,
          goBackButton, binding_menuButtonLayout, menuButtons, milestoneContactsButton,
          optionsButton, profileImageButton, binding_searchView, settingsBadge, settingsIcon,
          settingsLayout, textButton, toolbarChatButton, toolbarFilterButton, toolbarSearchButton,
          toolbarTitle, toolbarView, toolbarWidget);
    }
    // getResourceName turns the numeric id kept in id into its full name in package:type/entry
    // form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
