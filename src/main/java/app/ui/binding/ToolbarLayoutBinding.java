/*
 * Binds a toolbar layout whose root is a LinearLayout. bind resolves eighteen children by ID in a
 * fixed order, and for two included layouts it wraps the found view in its own nested binding. The
 * first missing ID stops bind with a NullPointerException naming it. On success, the constructor
 * keeps fields for a subset of the views. It assigns some of them to a second field each, so
 * paired fields always hold the same object.
 */
package app.ui.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.ralmetia.core.views.SNColorWhiteProgressBar;
import com.ralmetia.loans.client.R;
import com.ralmetia.snui.widget.SNUIAvatar;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import org.jetbrains.annotations.NotNull;

public final class ToolbarLayoutBinding implements ViewBinding {
	@NotNull
	private final LinearLayout rootLayout;

	@NotNull
	public final TextView filterNotificationCount;

	@NotNull
	public final ImageButton goBackButton;

	/**
	 * A nested binding over the included menu_button_layout, not a view; its children are reached
	 * through that binding.
	 */
	@NotNull
	public final NotificationBadgeBinding menuButtonLayout;

	@NotNull
	public final FrameLayout menuButtons;

	@NotNull
	public final SNUIAvatar profileImageButton;

	@NotNull
	public final ImageButton toolbarFilter;

	@NotNull
	public final SNColorWhiteProgressBar toolbarProgress;

	@NotNull
	public final TextView toolbarTitle;

	/** The same view as {@link #toolbarTitle}, under the name its callers use. */
	@NotNull
	public final TextView title;

	@NotNull
	public final Toolbar toolbarWidget;

	/** The same view as {@link #goBackButton}, under the name its callers use. */
	@NotNull
	public final ImageButton backButton;

	/** The toolbar_view row, under the name its callers use. */
	@NotNull
	public final LinearLayout toolbarContainer;

	/** The same view as {@link #toolbarProgress}, under the name its callers use. */
	@NotNull
	public final SNColorWhiteProgressBar topProgressBar;

	/**
	 * Filled from the exit_icon ID, not from an ID matching the field name.
	 */
	@NotNull
	public final ImageButton exitButton;

	/**
	 * Parameters such as addNewContactButton, searchView and toolbarChat get no field. bind still
	 * requires each of them to exist.
	 */
	private ToolbarLayoutBinding(@NotNull LinearLayout rootLayout,
			@NotNull ImageButton addNewContactButton,
			@NotNull ConstraintLayout filterNotificationCountLayout,
			@NotNull TextView filterNotificationCount, @NotNull ImageButton goBackButton,
			@NotNull NotificationBadgeBinding menuButtonLayout, @NotNull FrameLayout menuButtons,
			@NotNull ImageButton milestoneContactsButton, @NotNull ImageButton optionsButton,
			@NotNull SNUIAvatar profileImageButton, @NotNull SearchBarBinding searchView,
			@NotNull TextView textButton, @NotNull ImageButton toolbarChat,
			@NotNull ImageButton toolbarFilter, @NotNull SNColorWhiteProgressBar toolbarProgress,
			@NotNull ImageButton toolbarSearch, @NotNull TextView toolbarTitle,
			@NotNull LinearLayout toolbarView, @NotNull Toolbar toolbarWidget,
			@NotNull ImageButton exitButton) {
		this.rootLayout = rootLayout;
		this.filterNotificationCount = filterNotificationCount;
		this.goBackButton = goBackButton;
		this.menuButtonLayout = menuButtonLayout;
		this.menuButtons = menuButtons;
		this.profileImageButton = profileImageButton;
		this.toolbarFilter = toolbarFilter;
		this.toolbarProgress = toolbarProgress;
		this.toolbarTitle = toolbarTitle;
		this.title = toolbarTitle;
		this.toolbarWidget = toolbarWidget;
		this.backButton = goBackButton;
		this.toolbarContainer = toolbarView;
		this.topProgressBar = toolbarProgress;
		this.exitButton = exitButton;
	}

	@Override
	@NotNull
	public LinearLayout getRoot() {
		return rootLayout;
	}

	@NotNull
	public static ToolbarLayoutBinding bind(@NotNull View rootView) {
		// Each failed lookup breaks out with its ID for the error below.
		int id;
		missingId: {
			id = R.id.add_new_contact_button;
			ImageButton addNewContactButton = ViewBindings.findChildViewById(rootView, id);
			if (addNewContactButton == null) {
				break missingId;
			}

			// The resource ID is spelled filter_notifcation_count_layout, so a search for the
			// variable's spelling will not find it in the layout.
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

			// The include is found as a plain View first, so a missing include is reported under
			// this ID before any nested binding runs.
			id = R.id.menu_button_layout;
			View menuButtonLayout = ViewBindings.findChildViewById(rootView, id);
			if (menuButtonLayout == null) {
				break missingId;
			}
			// This nested binding, not the raw view, is what the constructor receives as
			// menuButtonLayout.
			NotificationBadgeBinding binding_menuButtonLayout = NotificationBadgeBinding.bind(menuButtonLayout);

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

			// The search include is checked the same way: found by ID first, then wrapped.
			id = R.id.search_view;
			View searchView = ViewBindings.findChildViewById(rootView, id);
			if (searchView == null) {
				break missingId;
			}
			// The wrapped binding is passed on as searchView.
			SearchBarBinding binding_searchView = SearchBarBinding.bind(searchView);

			id = R.id.text_btn;
			TextView textButton = ViewBindings.findChildViewById(rootView, id);
			if (textButton == null) {
				break missingId;
			}

			id = R.id.toolbar_chat;
			ImageButton toolbarChat = ViewBindings.findChildViewById(rootView, id);
			if (toolbarChat == null) {
				break missingId;
			}

			id = R.id.toolbar_filter;
			ImageButton toolbarFilter = ViewBindings.findChildViewById(rootView, id);
			if (toolbarFilter == null) {
				break missingId;
			}

			id = R.id.toolbar_progress;
			SNColorWhiteProgressBar toolbarProgress = ViewBindings.findChildViewById(rootView, id);
			if (toolbarProgress == null) {
				break missingId;
			}

			id = R.id.toolbar_search;
			ImageButton toolbarSearch = ViewBindings.findChildViewById(rootView, id);
			if (toolbarSearch == null) {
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

			// exit_icon is the last lookup, so a layout missing only it passes every earlier check
			// before failing.
			id = R.id.exit_icon;
			ImageButton exitButton = ViewBindings.findChildViewById(rootView, id);
			if (exitButton == null) {
				break missingId;
			}

			// Arguments follow the constructor's order. Swapping two ImageButton arguments
			// compiles but binds the wrong buttons, including to the alias fields.
			return new ToolbarLayoutBinding((LinearLayout) rootView, addNewContactButton,
					filterNotificationCountLayout, filterNotificationCount, goBackButton,
					binding_menuButtonLayout, menuButtons, milestoneContactsButton, optionsButton,
					profileImageButton, binding_searchView, textButton, toolbarChat, toolbarFilter,
					toolbarProgress, toolbarSearch, toolbarTitle, toolbarView, toolbarWidget,
					exitButton);
		}
		// For example, if toolbar_chat is missing while all earlier IDs resolve, the message ends
		// in ":id/toolbar_chat".
		String missingId = rootView.getResources().getResourceName(id);
		throw new NullPointerException("Missing required view with ID: ".concat(missingId));
	}
}
