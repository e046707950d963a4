/*
 * Binds the edit-document bottom sheet, a ConstraintLayout holding a dismiss button, a title input
 * with a clear button, dividers, and three rows (edit, send now, delete) that each have a text, an
 * icon and a Group. Either inflate overload inflates the sheet and calls bind. bind requires
 * fifteen child ids, checked in a fixed order, and throws naming the first one absent. The
 * constructor receives all fifteen views but stores only the ones exposed as fields, some of them
 * under two names each.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ralmetia.loans.client.R;
import com.ralmetia.snui.widget.SNUIInput;

public final class EditDocBottomSheetBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageButton bottomSheetDismiss;

  /** The same view as {@link #bottomSheetDismiss}, under the name its callers use. */
  @NonNull
  public final ImageButton dismissButton;

  @NonNull
  public final Button clearEditDocTitle;

  /** The same view as {@link #clearEditDocTitle}, under the name its callers use. */
  @NonNull
  public final Button clearDocTitleButton;

  /**
   * A ConstraintLayout Group: setting its visibility applies to every view it references, so one
   * call shows or hides the whole delete row.
   */
  @NonNull
  public final Group deleteGroup;

  @NonNull
  public final View divider2;

  /** The same view as {@link #divider2}, under the name its callers use. */
  @NonNull
  public final View divider;

  @NonNull
  public final SNUIInput editDocTitle;

  /** The same view as {@link #editDocTitle}, under the name its callers use. */
  @NonNull
  public final SNUIInput docTitleInput;

  /**
   * Also a ConstraintLayout Group, so visibility changes through it reach every view it references
   * in the edit row.
   */
  @NonNull
  public final Group editGroup;

  /**
   * Also a ConstraintLayout Group, so visibility changes through it reach every view it references
   * in the send-now row.
   */
  @NonNull
  public final Group sendNowGroup;

  /**
   * The divider parameter is the view found under R.id.divider. The divider field is a different
   * view: it is set from divider2.
   */
  private EditDocBottomSheetBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageButton bottomSheetDismiss, @NonNull Button clearEditDocTitle,
      @NonNull TextView delete, @NonNull Group deleteGroup, @NonNull ImageView deleteIcon,
      @NonNull View divider, @NonNull View divider2, @NonNull View divider3, @NonNull TextView edit,
      @NonNull SNUIInput editDocTitle, @NonNull Group editGroup, @NonNull ImageView editIcon,
      @NonNull TextView sendNow, @NonNull Group sendNowGroup, @NonNull ImageView sendNowIcon) {
    this.rootView = rootView;
    this.bottomSheetDismiss = bottomSheetDismiss;
    this.dismissButton = bottomSheetDismiss;
    this.clearEditDocTitle = clearEditDocTitle;
    this.clearDocTitleButton = clearEditDocTitle;
    this.deleteGroup = deleteGroup;
    this.divider2 = divider2;
    // The field named divider points at the view found under R.id.divider2, not at the view whose
    // id is divider.
    this.divider = divider2;
    this.editDocTitle = editDocTitle;
    this.docTitleInput = editDocTitle;
    this.editGroup = editGroup;
    this.sendNowGroup = sendNowGroup;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static EditDocBottomSheetBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static EditDocBottomSheetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only provides layout params during inflation. Attaching happens via addView,
    // which needs a non-null parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.dashboard_edit_doc_bottom_sheet, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static EditDocBottomSheetBinding bind(@NonNull View rootView) {
    int id;
    // The order of the lookups decides which id is reported when several are missing. For example,
    // if both delete and edit are absent, id stops at R.id.delete because that lookup comes first.
    missingId: {
      id = R.id.bottom_sheet_dismiss;
      ImageButton bottomSheetDismiss = ViewBindings.findChildViewById(rootView, id);
      if (bottomSheetDismiss == null) {
        break missingId;
      }

      id = R.id.clear_edit_doc_title;
      Button clearEditDocTitle = ViewBindings.findChildViewById(rootView, id);
      if (clearEditDocTitle == null) {
        break missingId;
      }

      id = R.id.delete;
      TextView delete = ViewBindings.findChildViewById(rootView, id);
      if (delete == null) {
        break missingId;
      }

      id = R.id.delete_group;
      Group deleteGroup = ViewBindings.findChildViewById(rootView, id);
      if (deleteGroup == null) {
        break missingId;
      }

      id = R.id.delete_icon;
      ImageView deleteIcon = ViewBindings.findChildViewById(rootView, id);
      if (deleteIcon == null) {
        break missingId;
      }

      id = R.id.divider;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.divider2;
      View divider2 = ViewBindings.findChildViewById(rootView, id);
      if (divider2 == null) {
        break missingId;
      }

      id = R.id.divider3;
      View divider3 = ViewBindings.findChildViewById(rootView, id);
      if (divider3 == null) {
        break missingId;
      }

      id = R.id.edit;
      TextView edit = ViewBindings.findChildViewById(rootView, id);
      if (edit == null) {
        break missingId;
      }

      id = R.id.edit_doc_title;
      SNUIInput editDocTitle = ViewBindings.findChildViewById(rootView, id);
      if (editDocTitle == null) {
        break missingId;
      }

      id = R.id.edit_group;
      Group editGroup = ViewBindings.findChildViewById(rootView, id);
      if (editGroup == null) {
        break missingId;
      }

      id = R.id.edit_icon;
      ImageView editIcon = ViewBindings.findChildViewById(rootView, id);
      if (editIcon == null) {
        break missingId;
      }

      id = R.id.send_now;
      TextView sendNow = ViewBindings.findChildViewById(rootView, id);
      if (sendNow == null) {
        break missingId;
      }

      id = R.id.send_now_group;
      Group sendNowGroup = ViewBindings.findChildViewById(rootView, id);
      if (sendNowGroup == null) {
        break missingId;
      }

      id = R.id.send_now_icon;
      ImageView sendNowIcon = ViewBindings.findChildViewById(rootView, id);
      if (sendNowIcon == null) {
        break missingId;
      }

      // The root itself must be a ConstraintLayout, or this cast throws ClassCastException instead
      // of the missing-id exception.
      return new EditDocBottomSheetBinding((ConstraintLayout) rootView, bottomSheetDismiss,
          clearEditDocTitle, delete, deleteGroup, deleteIcon, divider, divider2, divider3, edit,
          editDocTitle, editGroup, editIcon, sendNow, sendNowGroup, sendNowIcon);
    }
    // id still holds the id whose lookup returned null, and getResourceName turns it into
    // package:id/entry for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
