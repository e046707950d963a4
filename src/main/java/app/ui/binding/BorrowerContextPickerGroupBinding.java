/*
 * Binds a picker group row: a LinearLayout root with an icon and a title. The one-argument inflate
 * forwards to the three-argument form with no parent and no attach. That form inflates the layout
 * and calls bind, which resolves both children before the constructor stores them.
 */
package app.ui.binding;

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

@SuppressWarnings("all")
public final class BorrowerContextPickerGroupBinding implements ViewBinding {
  @NonNull
  private final LinearLayout root;

  @NonNull
  public final ImageView groupIcon;

  @NonNull
  public final TextView groupTitle;

  private BorrowerContextPickerGroupBinding(@NonNull LinearLayout root,
      @NonNull ImageView groupIcon, @NonNull TextView groupTitle) {
    this.root = root;
    this.groupIcon = groupIcon;
    this.groupTitle = groupTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return root;
  }

  @NonNull
  public static BorrowerContextPickerGroupBinding inflate(@NonNull LayoutInflater inflater) {
    // false is required here, because the three-argument form calls addView on parent when
    // attaching, and parent is null in this call.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BorrowerContextPickerGroupBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The tree is inflated unattached and added by hand only on request, so bind always receives
    // the inflated root itself.
    View root = inflater.inflate(R.layout.borrower_context_picker_group, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BorrowerContextPickerGroupBinding bind(@NonNull View rootView) {
    // Each required view is looked up in turn; the first missing one is reported below.
    int id;
    missingId: {
      // The icon is checked before the title. A layout missing only group_title passes the first
      // check and reports group_title.
      id = R.id.group_icon;
      ImageView groupIcon = ViewBindings.findChildViewById(rootView, id);
      if (groupIcon == null) {
        break missingId;
      }

      id = R.id.group_title;
      TextView groupTitle = ViewBindings.findChildViewById(rootView, id);
      if (groupTitle == null) {
        break missingId;
      }

      // The LinearLayout cast happens only after both children are found. A root of another type
      // therefore fails with ClassCastException, not with the missing-view message.
      return new BorrowerContextPickerGroupBinding((LinearLayout) rootView, groupIcon, groupTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
