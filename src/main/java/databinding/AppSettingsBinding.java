package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.ui.binding.ToolbarBinding;
import com.ralmetia.loans.client.R;
import com.ralmetia.snui.widget.SNUIAvatar;

/**
 * Binding for layout app_settings.xml; every listed view is required.
 */
public final class AppSettingsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final View callerIdSwitch;

  @NonNull
  public final LinearLayout settingsContent;

  @NonNull
  public final LinearLayout composeView;

  @NonNull
  public final LinearLayout shortcutRow;

  @NonNull
  public final TextView versionText;

  @NonNull
  public final ToolbarBinding toolbarContainer;

  @NonNull
  public final SNUIAvatar profileHeader;

  private AppSettingsBinding(@NonNull LinearLayout rootView,
      @NonNull View callerIdSwitch,
      @NonNull LinearLayout settingsContent,
      @NonNull LinearLayout composeView,
      @NonNull LinearLayout shortcutRow,
      @NonNull TextView versionText,
      @NonNull ToolbarBinding toolbarContainer,
      @NonNull SNUIAvatar profileHeader) {
    this.rootView = rootView;
    this.callerIdSwitch = callerIdSwitch;
    this.settingsContent = settingsContent;
    this.composeView = composeView;
    this.shortcutRow = shortcutRow;
    this.versionText = versionText;
    this.toolbarContainer = toolbarContainer;
    this.profileHeader = profileHeader;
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
    View root = inflater.inflate(R.layout.app_settings, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AppSettingsBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.caller_id_switch;
      View callerIdSwitch = ViewBindings.findChildViewById(rootView, id);
      if (callerIdSwitch == null) {
        break missingId;
      }

      id = R.id.settings_content;
      LinearLayout settingsContent = ViewBindings.findChildViewById(rootView, id);
      if (settingsContent == null) {
        break missingId;
      }

      id = R.id.compose_view;
      LinearLayout composeView = ViewBindings.findChildViewById(rootView, id);
      if (composeView == null) {
        break missingId;
      }

      id = R.id.shortcut_row;
      LinearLayout shortcutRow = ViewBindings.findChildViewById(rootView, id);
      if (shortcutRow == null) {
        break missingId;
      }

      id = R.id.version_text;
      TextView versionText = ViewBindings.findChildViewById(rootView, id);
      if (versionText == null) {
        break missingId;
      }

      id = R.id.toolbar_container;
      View toolbarContainer = ViewBindings.findChildViewById(rootView, id);
      if (toolbarContainer == null) {
        break missingId;
      }
      ToolbarBinding binding_toolbarContainer = ToolbarBinding.bind(toolbarContainer);

      id = R.id.profile_header;
      SNUIAvatar profileHeader = ViewBindings.findChildViewById(rootView, id);
      if (profileHeader == null) {
        break missingId;
      }

      return new AppSettingsBinding((LinearLayout) rootView, callerIdSwitch, settingsContent, composeView, shortcutRow, versionText, binding_toolbarContainer, profileHeader);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
