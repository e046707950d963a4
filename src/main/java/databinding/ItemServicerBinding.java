/*
 * Wraps a LinearLayout-rooted row with a TextView and an SNUIAvatar view. Rows come from inflate
 * or from bind on an existing view. bind checks servicer_name before servicer_avatar, so when both
 * are absent only servicer_name is reported.
 */
package databinding;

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
import com.ralmetia.snui.widget.SNUIAvatar;

/**
 * Binding for layout item_servicer.xml; every listed view is required.
 */
public final class ItemServicerBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView servicerName;

  /**
   * A widget class from a separate package; bind checks only that a view with this id exists, and
   * the generic lookup casts it to SNUIAvatar at the assignment.
   */
  @NonNull
  public final SNUIAvatar servicerAvatar;

  private ItemServicerBinding(@NonNull LinearLayout rootView,
      @NonNull TextView servicerName,
      @NonNull SNUIAvatar servicerAvatar) {
    this.rootView = rootView;
    this.servicerName = servicerName;
    this.servicerAvatar = servicerAvatar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemServicerBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent and no attachment; the row's root is returned detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemServicerBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Passing the parent without attaching gives the row layout parameters for that parent. bind
    // then receives the row itself, because attachment happens only via addView.
    View root = inflater.inflate(R.layout.item_servicer, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemServicerBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.servicer_name;
      TextView servicerName = ViewBindings.findChildViewById(rootView, id);
      if (servicerName == null) {
        break missingId;
      }

      id = R.id.servicer_avatar;
      // If the view with this id is some other class, findChildViewById still returns it, and the
      // assignment throws ClassCastException instead of the missing-view error.
      SNUIAvatar servicerAvatar = ViewBindings.findChildViewById(rootView, id);
      if (servicerAvatar == null) {
        break missingId;
      }

      // Reached only after both lookups succeed; the root must be a LinearLayout for this cast to
      // pass.
      return new ItemServicerBinding((LinearLayout) rootView, servicerName, servicerAvatar);
    }
    // Names whichever id was assigned last before the break, either servicer_name or
    // servicer_avatar.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
