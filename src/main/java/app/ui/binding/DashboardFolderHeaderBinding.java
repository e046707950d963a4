/*
 * Wraps a folder header with a ConstraintLayout root and three text views for title, subtitle and
 * description. inflate builds R.layout.dashboard_folder_header unattached, adds it to the parent
 * only on request, then calls bind. bind resolves folder_description, folder_subtitle and
 * folder_title in that order, so when several are missing only the first of them is reported.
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

public final class DashboardFolderHeaderBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView folderDescription;

  @NonNull
  public final TextView folderSubtitle;

  @NonNull
  public final TextView folderTitle;

  private DashboardFolderHeaderBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView folderDescription, @NonNull TextView folderSubtitle,
      @NonNull TextView folderTitle) {
    this.rootView = rootView;
    this.folderDescription = folderDescription;
    this.folderSubtitle = folderSubtitle;
    this.folderTitle = folderTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DashboardFolderHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    // Shorthand for inflating with no parent and no attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DashboardFolderHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false lets a given parent supply layout parameters during inflation without
    // attaching. Attaching, when asked, happens on the next line and needs a non-null parent.
    View root = inflater.inflate(R.layout.dashboard_folder_header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DashboardFolderHeaderBinding bind(@NonNull View rootView) {
    int id;
    // Each break leaves id set to the lookup that failed, and the code after the block turns it
    // into the error message.
    missingId: {
      id = R.id.folder_description;
      TextView folderDescription = ViewBindings.findChildViewById(rootView, id);
      if (folderDescription == null) {
        break missingId;
      }

      id = R.id.folder_subtitle;
      TextView folderSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (folderSubtitle == null) {
        break missingId;
      }

      id = R.id.folder_title;
      TextView folderTitle = ViewBindings.findChildViewById(rootView, id);
      if (folderTitle == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout; any other type throws ClassCastException.
      return new DashboardFolderHeaderBinding((ConstraintLayout) rootView, folderDescription,
          folderSubtitle, folderTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
