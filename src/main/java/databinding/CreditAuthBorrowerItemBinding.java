/*
 * Binds the credit_auth_borrower_item layout, a LinearLayout root holding name, role and status
 * texts, an SNUIAvatar and an ImageView. inflate builds the tree and hands it to bind, which looks
 * up five ids in a fixed order. It constructs the binding only if all of them resolve, so no field
 * is ever null. A missing id stops the lookups at once and is reported by resource name in a
 * NullPointerException.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ralmetia.loans.client.R;
import com.ralmetia.snui.widget.SNUIAvatar;

/**
 * Binding for layout credit_auth_borrower_item.xml; every listed view is required.
 */
public final class CreditAuthBorrowerItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView nameText;

  @NonNull
  public final TextView roleText;

  @NonNull
  public final TextView statusText;

  /**
   * Typed as SNUIAvatar, so the view at initials_view must be that class or a subclass.
   */
  @NonNull
  public final SNUIAvatar initialsView;

  @NonNull
  public final ImageView iconView;

  private CreditAuthBorrowerItemBinding(@NonNull LinearLayout rootView,
      @NonNull TextView nameText,
      @NonNull TextView roleText,
      @NonNull TextView statusText,
      @NonNull SNUIAvatar initialsView,
      @NonNull ImageView iconView) {
    this.rootView = rootView;
    this.nameText = nameText;
    this.roleText = roleText;
    this.statusText = statusText;
    this.initialsView = initialsView;
    this.iconView = iconView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CreditAuthBorrowerItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CreditAuthBorrowerItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Passing the parent without attaching lets its layout params apply; addView attaches
    // afterwards only when attachToParent is true.
    View root = inflater.inflate(R.layout.credit_auth_borrower_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CreditAuthBorrowerItemBinding bind(@NonNull View rootView) {
    int id;
    // The lookup order is name_text, role_text, status_text, initials_view, icon_view. Because id
    // is overwritten before each one, a layout missing both status_text and icon_view reports only
    // status_text.
    missingId: {
      id = R.id.name_text;
      TextView nameText = ViewBindings.findChildViewById(rootView, id);
      if (nameText == null) {
        break missingId;
      }

      id = R.id.role_text;
      TextView roleText = ViewBindings.findChildViewById(rootView, id);
      if (roleText == null) {
        break missingId;
      }

      id = R.id.status_text;
      TextView statusText = ViewBindings.findChildViewById(rootView, id);
      if (statusText == null) {
        break missingId;
      }

      id = R.id.initials_view;
      SNUIAvatar initialsView = ViewBindings.findChildViewById(rootView, id);
      if (initialsView == null) {
        break missingId;
      }

      id = R.id.icon_view;
      ImageView iconView = ViewBindings.findChildViewById(rootView, id);
      if (iconView == null) {
        break missingId;
      }

      // The five found views go to the constructor in field order, with the root cast to
      // LinearLayout; any other root type throws ClassCastException.
      return new CreditAuthBorrowerItemBinding((LinearLayout) rootView, nameText, roleText, statusText, initialsView, iconView);
    }
    // Reached only by a break; the id then names the first absent view for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
