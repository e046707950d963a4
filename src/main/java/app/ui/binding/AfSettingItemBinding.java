/*
 * Holds typed references to a text label and a radio group inside an inflated settings item whose
 * root is a LinearLayout. Instances come only from bind, either directly on an existing view or
 * through inflate, which builds the layout first and then binds it; bind throws a
 * NullPointerException naming the first required child it cannot find.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.ralmetia.loans.client.R;

public final class AfSettingItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView afSettingType;

  @NonNull
  public final RadioGroup afSettingsRadioGroup;

  private AfSettingItemBinding(@NonNull LinearLayout rootView, @NonNull TextView afSettingType,
      @NonNull RadioGroup afSettingsRadioGroup) {
    this.rootView = rootView;
    this.afSettingType = afSettingType;
    this.afSettingsRadioGroup = afSettingsRadioGroup;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AfSettingItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false still lets the parent supply layout params, and returns
    // the inflated root itself rather than the parent, which bind needs; when attachToParent is
    // true the parent must be non-null for the addView below.
    View root = inflater.inflate(R.layout.af_settings_group_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AfSettingItemBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be named in the error.
    int id;
    missingId: {
      // Lookups stop at the first miss, so if both children are absent the error names
      // af_setting_type, not the radio group.
      id = R.id.af_setting_type;
      TextView afSettingType = ViewBindings.findChildViewById(rootView, id);
      if (afSettingType == null) {
        break missingId;
      }

      id = R.id.af_settings_radio_group;
      RadioGroup afSettingsRadioGroup = ViewBindings.findChildViewById(rootView, id);
      if (afSettingsRadioGroup == null) {
        break missingId;
      }

      // The cast requires the layout root to be a LinearLayout; any other root type throws
      // ClassCastException here instead of the missing-view error.
      return new AfSettingItemBinding((LinearLayout) rootView, afSettingType, afSettingsRadioGroup);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
