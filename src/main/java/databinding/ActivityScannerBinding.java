/*
 * Binds the activity_scanner layout, giving direct fields for its flash button, two page index
 * texts, the tips button, a capture control and a primary and a secondary button under a
 * LinearLayout root. inflate creates the view tree and hands it to bind. bind searches for seven
 * ids in a fixed order and builds the binding only when every one resolves; otherwise it throws
 * NullPointerException naming the first absent id. Fields are final and set once in the private
 * constructor, so a binding always reflects the tree it was created from.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ralmetia.loans.client.R;

/**
 * Binding for layout activity_scanner.xml; every listed view is required.
 */
public final class ActivityScannerBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageButton flashButton;

  @NonNull
  public final TextView pageIndexText;

  @NonNull
  public final TextView buttonPageIndexText;

  @NonNull
  public final Button tipsButton;

  /**
   * Typed as plain View, so the lookup for capture_control accepts whatever view class the layout
   * uses there.
   */
  @NonNull
  public final View captureControl;

  @NonNull
  public final Button primaryButton;

  @NonNull
  public final Button secondaryButton;

  private ActivityScannerBinding(@NonNull LinearLayout rootView,
      @NonNull ImageButton flashButton,
      @NonNull TextView pageIndexText,
      @NonNull TextView buttonPageIndexText,
      @NonNull Button tipsButton,
      @NonNull View captureControl,
      @NonNull Button primaryButton,
      @NonNull Button secondaryButton) {
    this.rootView = rootView;
    this.flashButton = flashButton;
    this.pageIndexText = pageIndexText;
    this.buttonPageIndexText = buttonPageIndexText;
    this.tipsButton = tipsButton;
    this.captureControl = captureControl;
    this.primaryButton = primaryButton;
    this.secondaryButton = secondaryButton;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityScannerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityScannerBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // The parent is used only for layout params at this point; attachment, when asked for, happens
    // through addView and needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_scanner, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityScannerBinding bind(@NonNull View rootView) {
    int id;
    // id is assigned before every lookup so the code after the block can report which view was
    // missing. For example, if flash_button exists but page_index_text does not, the loop exits at
    // the second check and the exception names page_index_text.
    missingId: {
      id = R.id.flash_button;
      ImageButton flashButton = ViewBindings.findChildViewById(rootView, id);
      if (flashButton == null) {
        break missingId;
      }

      id = R.id.page_index_text;
      TextView pageIndexText = ViewBindings.findChildViewById(rootView, id);
      if (pageIndexText == null) {
        break missingId;
      }

      id = R.id.button_page_index_text;
      TextView buttonPageIndexText = ViewBindings.findChildViewById(rootView, id);
      if (buttonPageIndexText == null) {
        break missingId;
      }

      id = R.id.tips_button;
      Button tipsButton = ViewBindings.findChildViewById(rootView, id);
      if (tipsButton == null) {
        break missingId;
      }

      id = R.id.capture_control;
      View captureControl = ViewBindings.findChildViewById(rootView, id);
      if (captureControl == null) {
        break missingId;
      }

      id = R.id.primary_button;
      Button primaryButton = ViewBindings.findChildViewById(rootView, id);
      if (primaryButton == null) {
        break missingId;
      }

      id = R.id.secondary_button;
      Button secondaryButton = ViewBindings.findChildViewById(rootView, id);
      if (secondaryButton == null) {
        break missingId;
      }

      // All seven views were found here; the root must still be a LinearLayout or the cast throws
      // ClassCastException.
      return new ActivityScannerBinding((LinearLayout) rootView, flashButton, pageIndexText, buttonPageIndexText, tipsButton, captureControl, primaryButton, secondaryButton);
    }
    // Reached only through a break, when id holds the first missing view; its resource name
    // becomes part of the NullPointerException message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
