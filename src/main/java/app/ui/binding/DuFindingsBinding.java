/*
 * Binds the findings screen layout: a LinearLayout root holding an included toolbar and a
 * RecyclerView for the findings list. inflate builds the layout and defers to bind, and bind
 * checks that both children exist. The toolbar is turned into its own nested binding before the
 * list is looked up.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ralmetia.loans.client.R;

public final class DuFindingsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ToolbarLayoutBinding duToolbar;

  @NonNull
  public final RecyclerView findingsList;

  private DuFindingsBinding(@NonNull LinearLayout rootView,
      @NonNull ToolbarLayoutBinding duToolbar, @NonNull RecyclerView findingsList) {
    this.rootView = rootView;
    this.duToolbar = duToolbar;
    this.findingsList = findingsList;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DuFindingsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DuFindingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params here. Attaching is done by the explicit addView,
    // which needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.du_findings_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DuFindingsBinding bind(@NonNull View rootView) {
    int id;
    // id is updated before each search so that a break reports the exact missing child.
    missingId: {
      id = R.id.du_toolbar;
      View duToolbar = ViewBindings.findChildViewById(rootView, id);
      if (duToolbar == null) {
        break missingId;
      }
      // The nested toolbar binding is created before the list lookup, so a fault inside the
      // toolbar surfaces before a missing findings_list would be noticed.
      ToolbarLayoutBinding binding_duToolbar = ToolbarLayoutBinding.bind(duToolbar);

      id = R.id.findings_list;
      RecyclerView findingsList = ViewBindings.findChildViewById(rootView, id);
      if (findingsList == null) {
        break missingId;
      }

      // This cast requires the root to be a LinearLayout.
      return new DuFindingsBinding((LinearLayout) rootView, binding_duToolbar, findingsList);
    }
    // The message carries the full resource name of the missing id, in the form package:id/entry.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
