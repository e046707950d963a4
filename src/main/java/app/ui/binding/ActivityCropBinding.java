/*
 * Collects the views of the crop screen under a LinearLayout root: a CropImageView, a
 * MagnifierView and three buttons. inflate builds the tree from R.layout.activity_crop and hands
 * it to bind, and bind can also be called directly on a tree inflated elsewhere. Lookups run in a
 * fixed order: crop view, done, retake, tips, then magnifier. The first lookup that returns null
 * stops the search and leads to a NullPointerException naming that id. A successful bind yields a
 * holder whose fields are final and non-null.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ralmetia.loans.client.R;
import com.ralmetia.scanner.views.CropImageView;
import com.ralmetia.scanner.views.MagnifierView;

/**
 * Binding for layout activity_crop.xml; every listed view is required.
 */
public final class ActivityCropBinding implements ViewBinding {
  /**
   * Private and exposed only through getRoot, which satisfies the ViewBinding contract; bind
   * requires this view to be a LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CropImageView cropView;

  @NonNull
  public final Button doneButton;

  @NonNull
  public final Button retakeButton;

  @NonNull
  public final Button tipsButton;

  @NonNull
  public final MagnifierView magnifierView;

  private ActivityCropBinding(@NonNull LinearLayout rootView,
      @NonNull CropImageView cropView,
      @NonNull Button doneButton,
      @NonNull Button retakeButton,
      @NonNull Button tipsButton,
      @NonNull MagnifierView magnifierView) {
    this.rootView = rootView;
    this.cropView = cropView;
    this.doneButton = doneButton;
    this.retakeButton = retakeButton;
    this.tipsButton = tipsButton;
    this.magnifierView = magnifierView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityCropBinding inflate(@NonNull LayoutInflater inflater) {
    // Leaves the result unattached and without container-derived layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityCropBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // attachToParent is never passed to the inflater, because passing true would return parent
    // instead of the new root and bind would then search the wrong tree.
    View root = inflater.inflate(R.layout.activity_crop, parent, false);
    if (attachToParent) {
      // Attaching here keeps root as the value handed to bind; parent must be non-null when
      // attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityCropBinding bind(@NonNull View rootView) {
    int id;
    // id is reassigned before each lookup, so after a break it identifies the view that was not
    // found. For example, if done_button is absent, id equals R.id.done_button and the retake,
    // tips and magnifier lookups never run.
    missingId: {
      id = R.id.crop_view;
      CropImageView cropView = ViewBindings.findChildViewById(rootView, id);
      if (cropView == null) {
        break missingId;
      }

      id = R.id.done_button;
      Button doneButton = ViewBindings.findChildViewById(rootView, id);
      if (doneButton == null) {
        break missingId;
      }

      id = R.id.retake_button;
      Button retakeButton = ViewBindings.findChildViewById(rootView, id);
      if (retakeButton == null) {
        break missingId;
      }

      id = R.id.tips_button;
      Button tipsButton = ViewBindings.findChildViewById(rootView, id);
      if (tipsButton == null) {
        break missingId;
      }

      id = R.id.magnifier_view;
      MagnifierView magnifierView = ViewBindings.findChildViewById(rootView, id);
      if (magnifierView == null) {
        break missingId;
      }

      // Reached only when all five lookups succeed; the argument order must match the
      // constructor's parameters.
      return new ActivityCropBinding((LinearLayout) rootView, cropView, doneButton, retakeButton, tipsButton, magnifierView);
    }
    // getResourceName turns the failing id into its full resource name for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
