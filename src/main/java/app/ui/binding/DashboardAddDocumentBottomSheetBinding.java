/*
 * Binds the add-document bottom sheet whose root is a ConstraintLayout. The sheet holds three
 * choices, file, photo and picture, each with a label, an icon and a Group. inflate builds the
 * view from the dashboard_add_document_bottom_sheet layout and hands it to bind. bind checks that
 * all the children exist before construction, while the instance keeps only the dismiss button and
 * the three Groups.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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

public final class DashboardAddDocumentBottomSheetBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageButton bottomSheetDismiss;

  /**
   * A ConstraintLayout Group applies visibility and elevation to the views it references. Callers
   * can therefore show or hide a whole choice through its Group field.
   */
  @NonNull
  public final Group selectFileGroup;

  @NonNull
  public final Group selectPhotoGroup;

  @NonNull
  public final Group takePictureGroup;

  /**
   * Receives every view that bind verified, in bind's argument order. Only the root, the dismiss
   * button and the three Groups are assigned to fields.
   */
  private DashboardAddDocumentBottomSheetBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageButton bottomSheetDismiss, @NonNull View divider, @NonNull View divider2,
      @NonNull TextView selectFile, @NonNull Group selectFileGroup,
      @NonNull ImageView selectFileIcon, @NonNull TextView selectPhoto,
      @NonNull Group selectPhotoGroup, @NonNull ImageView selectPhotoIcon,
      @NonNull TextView takePicture, @NonNull Group takePictureGroup,
      @NonNull ImageView takePictureIcon) {
    this.rootView = rootView;
    this.bottomSheetDismiss = bottomSheetDismiss;
    this.selectFileGroup = selectFileGroup;
    this.selectPhotoGroup = selectPhotoGroup;
    this.takePictureGroup = takePictureGroup;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DashboardAddDocumentBottomSheetBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DashboardAddDocumentBottomSheetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches directly. The parent, which may be null, only supplies layout
    // params, and addView attaches the view afterwards when attachToParent is true, which then
    // needs a non-null parent.
    View root = inflater.inflate(R.layout.dashboard_add_document_bottom_sheet, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Checks the dismiss button, both dividers and then each choice's label, Group and icon, in that
   * order. The first null result stops the chain, and its id becomes the error message.
   */
  @NonNull
  public static DashboardAddDocumentBottomSheetBinding bind(@NonNull View rootView) {
    // On a missing child view, breaks out with its id for the error message.
    int id;
    missingId: {
      id = R.id.bottom_sheet_dismiss;
      ImageButton bottomSheetDismiss = ViewBindings.findChildViewById(rootView, id);
      if (bottomSheetDismiss == null) {
        break missingId;
      }

      // The dividers are plain View lookups, so any view class under these ids is accepted. They
      // must still be present.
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

      id = R.id.select_file;
      TextView selectFile = ViewBindings.findChildViewById(rootView, id);
      if (selectFile == null) {
        break missingId;
      }

      // A Group is a ConstraintLayout helper view with its own id, so it is found like any other
      // child. A layout without the Group fails the bind even if its label and icon exist.
      id = R.id.select_file_group;
      Group selectFileGroup = ViewBindings.findChildViewById(rootView, id);
      if (selectFileGroup == null) {
        break missingId;
      }

      id = R.id.select_file_icon;
      ImageView selectFileIcon = ViewBindings.findChildViewById(rootView, id);
      if (selectFileIcon == null) {
        break missingId;
      }

      id = R.id.select_photo;
      TextView selectPhoto = ViewBindings.findChildViewById(rootView, id);
      if (selectPhoto == null) {
        break missingId;
      }

      id = R.id.select_photo_group;
      Group selectPhotoGroup = ViewBindings.findChildViewById(rootView, id);
      if (selectPhotoGroup == null) {
        break missingId;
      }

      id = R.id.select_photo_icon;
      ImageView selectPhotoIcon = ViewBindings.findChildViewById(rootView, id);
      if (selectPhotoIcon == null) {
        break missingId;
      }

      id = R.id.take_picture;
      TextView takePicture = ViewBindings.findChildViewById(rootView, id);
      if (takePicture == null) {
        break missingId;
      }

      id = R.id.take_picture_group;
      Group takePictureGroup = ViewBindings.findChildViewById(rootView, id);
      if (takePictureGroup == null) {
        break missingId;
      }

      id = R.id.take_picture_icon;
      ImageView takePictureIcon = ViewBindings.findChildViewById(rootView, id);
      if (takePictureIcon == null) {
        break missingId;
      }

      // Reached only when all the lookups succeeded. A root that is not a ConstraintLayout throws
      // ClassCastException here.
      return new DashboardAddDocumentBottomSheetBinding((ConstraintLayout) rootView,
          bottomSheetDismiss, divider, divider2, selectFile, selectFileGroup, selectFileIcon,
          selectPhoto, selectPhotoGroup, selectPhotoIcon, takePicture, takePictureGroup,
          takePictureIcon);
    }
    // id holds the failed lookup, for example select_photo_group when the file views and
    // select_photo were found but that Group was not.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
