/*
 * Binds the unified_share_flow_toolbar layout: a LinearLayout root with a back image, an included
 * progress layout, a title, and a settings container, button and badge. bind checks six ids in
 * field order. It wraps the progress layout's view with ProgressLayoutBinding.bind as soon as that
 * view is found, so anything that call throws surfaces before the title and settings views are
 * looked up. Every field is set only after all lookups succeed, and the first missing id ends the
 * search and is named in a NullPointerException.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ralmetia.loans.client.R;

/**
 * Binding for layout unified_share_flow_toolbar.xml; every listed view is required.
 */
public final class UnifiedShareFlowToolbarBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView backButton;

  /**
   * A nested binding, not a view; reach the included view through its getRoot.
   */
  @NonNull
  public final ProgressLayoutBinding progressLayout;

  @NonNull
  public final TextView titleText;

  /**
   * Looked up from the root like the button and badge; the search covers all descendants, so each
   * view is found whatever level it sits at.
   */
  @NonNull
  public final FrameLayout settingsContainer;

  @NonNull
  public final ImageButton settingsButton;

  @NonNull
  public final TextView settingsBadge;

  private UnifiedShareFlowToolbarBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView backButton,
      @NonNull ProgressLayoutBinding progressLayout,
      @NonNull TextView titleText,
      @NonNull FrameLayout settingsContainer,
      @NonNull ImageButton settingsButton,
      @NonNull TextView settingsBadge) {
    this.rootView = rootView;
    this.backButton = backButton;
    this.progressLayout = progressLayout;
    this.titleText = titleText;
    this.settingsContainer = settingsContainer;
    this.settingsButton = settingsButton;
    this.settingsBadge = settingsBadge;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static UnifiedShareFlowToolbarBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static UnifiedShareFlowToolbarBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.unified_share_flow_toolbar, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static UnifiedShareFlowToolbarBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.back_button;
      ImageView backButton = ViewBindings.findChildViewById(rootView, id);
      if (backButton == null) {
        break missingId;
      }

      id = R.id.progress_layout;
      View progressLayout = ViewBindings.findChildViewById(rootView, id);
      if (progressLayout == null) {
        break missingId;
      }
      // Built immediately, so the nested layout is checked at this point in the order. Any
      // exception from it propagates out of this method and skips the break below.
      ProgressLayoutBinding binding_progressLayout = ProgressLayoutBinding.bind(progressLayout);

      id = R.id.title_text;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = R.id.settings_container;
      FrameLayout settingsContainer = ViewBindings.findChildViewById(rootView, id);
      if (settingsContainer == null) {
        break missingId;
      }

      id = R.id.settings_button;
      ImageButton settingsButton = ViewBindings.findChildViewById(rootView, id);
      if (settingsButton == null) {
        break missingId;
      }

      id = R.id.settings_badge;
      // Last check: a layout lacking only settings_badge gets through five lookups, then breaks
      // with id set to settings_badge.
      TextView settingsBadge = ViewBindings.findChildViewById(rootView, id);
      if (settingsBadge == null) {
        break missingId;
      }

      // The cast to LinearLayout runs only after all six lookups.
      return new UnifiedShareFlowToolbarBinding((LinearLayout) rootView, backButton, binding_progressLayout, titleText, settingsContainer, settingsButton, settingsBadge);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
