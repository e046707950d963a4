/*
 * Binds one dev_tools_feature_flag_item row, a ConstraintLayout root with a name TextView and a
 * value TextView. Either inflate overload creates the row and passes its root to bind. bind finds
 * both TextViews by id and returns the binding, or throws a NullPointerException naming the id
 * that had no view.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ralmetia.loans.client.R;

/**
 * Type-safe {@link ViewBinding view binding} for layout/dev_tools_feature_flag_item.
 */
public final class FeatureFlagItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView featureFlagName;

  @NonNull
  public final TextView featureFlagValue;

  private FeatureFlagItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView featureFlagName, @NonNull TextView featureFlagValue) {
    this.rootView = rootView;
    this.featureFlagName = featureFlagName;
    this.featureFlagValue = featureFlagValue;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FeatureFlagItemBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the row is neither attached nor given LayoutParams from a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FeatureFlagItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates detached; when attaching is asked for, it happens through addView, so parent
    // must then be non-null.
    View root = inflater.inflate(R.layout.dev_tools_feature_flag_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FeatureFlagItemBinding bind(@NonNull View rootView) {
    // A missing feature_flag_name breaks out before feature_flag_value is checked, so only the
    // first absent id reaches the message.
    int id;
    missingId: {
      id = R.id.feature_flag_name;
      TextView featureFlagName = ViewBindings.findChildViewById(rootView, id);
      if (featureFlagName == null) {
        break missingId;
      }

      id = R.id.feature_flag_value;
      TextView featureFlagValue = ViewBindings.findChildViewById(rootView, id);
      if (featureFlagValue == null) {
        break missingId;
      }

      // A root that is not a ConstraintLayout fails this cast with ClassCastException.
      return new FeatureFlagItemBinding((ConstraintLayout) rootView, featureFlagName,
          featureFlagValue);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
