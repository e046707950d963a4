/*
 * Binds a LinearLayout-rooted layout holding four TextViews, six Buttons and one view of no fixed
 * type. Callers get a holder from inflate or from bind on an existing tree. bind walks eleven ids
 * in a fixed order and stops at the first absent one, throwing with its resource name. Otherwise
 * it returns a holder whose final fields point at the eleven views.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ralmetia.loans.client.R;

/**
 * Binding for layout disclosure_assignment_bottom_sheet.xml; every listed view is required.
 */
public final class DisclosureAssignmentBottomSheetBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView title;

  @NonNull
  public final TextView subLabel;

  @NonNull
  public final TextView typeLabel;

  @NonNull
  public final Button acceptButton;

  @NonNull
  public final Button viewButton;

  /**
   * Typed as plain View, so a widget of any class with this id passes the lookup, and callers get
   * only View methods unless they cast it.
   */
  @NonNull
  public final View extraOption;

  @NonNull
  public final Button printButton;

  @NonNull
  public final Button scanButton;

  @NonNull
  public final Button uploadButton;

  @NonNull
  public final TextView dueDate;

  @NonNull
  public final Button contactButton;

  /**
   * Private constructor: bind is the only way to obtain a holder, and bind ensures all eleven
   * arguments are non-null.
   */
  private DisclosureAssignmentBottomSheetBinding(@NonNull LinearLayout rootView,
      @NonNull TextView title,
      @NonNull TextView subLabel,
      @NonNull TextView typeLabel,
      @NonNull Button acceptButton,
      @NonNull Button viewButton,
      @NonNull View extraOption,
      @NonNull Button printButton,
      @NonNull Button scanButton,
      @NonNull Button uploadButton,
      @NonNull TextView dueDate,
      @NonNull Button contactButton) {
    this.rootView = rootView;
    this.title = title;
    this.subLabel = subLabel;
    this.typeLabel = typeLabel;
    this.acceptButton = acceptButton;
    this.viewButton = viewButton;
    this.extraOption = extraOption;
    this.printButton = printButton;
    this.scanButton = scanButton;
    this.uploadButton = uploadButton;
    this.dueDate = dueDate;
    this.contactButton = contactButton;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DisclosureAssignmentBottomSheetBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent and no attachment; the caller must place getRoot() itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DisclosureAssignmentBottomSheetBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // The parent only supplies layout parameters here. Attachment is left to the check below, so
    // the view passed on to bind is this layout's root, not the parent.
    View root = inflater.inflate(R.layout.disclosure_assignment_bottom_sheet, parent, false);
    if (attachToParent) {
      // Requires a non-null parent; with attachToParent true and parent null, this call throws.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DisclosureAssignmentBottomSheetBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in field order, and the first gap ends the block. If title is present but
    // sub_label is absent, the message reports sub_label, even if later ids such as due_date are
    // also absent.
    missingId: {
      // The search is limited to views beneath rootView, so a view with the same id elsewhere in
      // the window is not picked up.
      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.sub_label;
      TextView subLabel = ViewBindings.findChildViewById(rootView, id);
      if (subLabel == null) {
        break missingId;
      }

      id = R.id.type_label;
      TextView typeLabel = ViewBindings.findChildViewById(rootView, id);
      if (typeLabel == null) {
        break missingId;
      }

      id = R.id.accept_button;
      Button acceptButton = ViewBindings.findChildViewById(rootView, id);
      if (acceptButton == null) {
        break missingId;
      }

      id = R.id.view_button;
      Button viewButton = ViewBindings.findChildViewById(rootView, id);
      if (viewButton == null) {
        break missingId;
      }

      id = R.id.extra_option;
      // No cast is applied beyond View, so this lookup can fail only when the id is absent, not
      // because of the view's class.
      View extraOption = ViewBindings.findChildViewById(rootView, id);
      if (extraOption == null) {
        break missingId;
      }

      id = R.id.print_button;
      Button printButton = ViewBindings.findChildViewById(rootView, id);
      if (printButton == null) {
        break missingId;
      }

      id = R.id.scan_button;
      Button scanButton = ViewBindings.findChildViewById(rootView, id);
      if (scanButton == null) {
        break missingId;
      }

      id = R.id.upload_button;
      Button uploadButton = ViewBindings.findChildViewById(rootView, id);
      if (uploadButton == null) {
        break missingId;
      }

      id = R.id.due_date;
      TextView dueDate = ViewBindings.findChildViewById(rootView, id);
      if (dueDate == null) {
        break missingId;
      }

      id = R.id.contact_button;
      Button contactButton = ViewBindings.findChildViewById(rootView, id);
      if (contactButton == null) {
        break missingId;
      }

      // This cast requires the root of the tree to be a LinearLayout; any other type throws
      // ClassCastException after all eleven lookups have succeeded.
      return new DisclosureAssignmentBottomSheetBinding((LinearLayout) rootView, title, subLabel, typeLabel, acceptButton, viewButton, extraOption, printButton, scanButton, uploadButton, dueDate, contactButton);
    }
    // The name comes from the id assigned just before the failing lookup.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
