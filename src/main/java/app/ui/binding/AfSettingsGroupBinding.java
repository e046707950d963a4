/*
 * Wraps a view tree inflated from the af_settings_group layout, exposing its LinearLayout root, a
 * child list container and a name TextView. inflate builds the tree and hands it to bind, which
 * looks up each required child by id and either constructs the binding or throws, naming the first
 * absent id. The constructor is private, so instances come only through bind, called directly or
 * through inflate.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ralmetia.loans.client.R;

/**
 * The af settings group view binding.
 */
public final class AfSettingsGroupBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final LinearLayout afSettingsGroupList;

    @NonNull
    public final TextView afSettingsGroupName;

    private AfSettingsGroupBinding(
            @NonNull LinearLayout rootView,
            @NonNull LinearLayout afSettingsGroupList,
            @NonNull TextView afSettingsGroupName) {
        this.rootView = rootView;
        this.afSettingsGroupList = afSettingsGroupList;
        this.afSettingsGroupName = afSettingsGroupName;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    /**
     * The inflater is given the parent only for its layout params, with attach set to false; when
     * attachToParent is true, addView attaches the root here instead, which needs a non-null
     * parent. Both branches end in the same bind call.
     */
    @NonNull
    public static AfSettingsGroupBinding inflate(@NonNull LayoutInflater inflater,
                                                 @Nullable ViewGroup parent,
                                                 boolean attachToParent) {
        View root = inflater.inflate(R.layout.af_settings_group, parent, false);
        if (attachToParent) {
            parent.addView(root);
            return bind(root);
        }
        return bind(root);
    }

    @NonNull
    public static AfSettingsGroupBinding bind(@NonNull View rootView) {
        // Breaks out with the id of the first required view that is missing.
        int id;
        missingId:
        {
            // Lookups run in a fixed order, and the list is checked before the name, so when both
            // are absent the exception names af_settings_group_list.
            id = R.id.af_settings_group_list;
            LinearLayout afSettingsGroupList = ViewBindings.findChildViewById(rootView, id);
            if (afSettingsGroupList == null) {
                break missingId;
            }

            id = R.id.af_settings_group_name;
            TextView afSettingsGroupName = ViewBindings.findChildViewById(rootView, id);
            if (afSettingsGroupName == null) {
                break missingId;
            }

            // The cast needs a LinearLayout root; any other root throws ClassCastException here,
            // after both children were found.
            return new AfSettingsGroupBinding((LinearLayout) rootView, afSettingsGroupList,
                    afSettingsGroupName);
        }
        // Reached only through a break, so id still holds the lookup that failed, and
        // getResourceName turns it into its full resource name for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
