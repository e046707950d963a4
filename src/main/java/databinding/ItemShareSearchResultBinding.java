/*
 * Wraps the item_share_search_result layout so callers reach its two text views and its avatar
 * through fields instead of repeated ID lookups. Both inflate overloads build the view tree and
 * pass its root to bind. bind finds each child by ID and calls the private constructor only when
 * all three are present. Otherwise it throws, naming the first view it could not find.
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
 * Binding for layout item_share_search_result.xml; every listed view is required.
 */
public final class ItemShareSearchResultBinding implements ViewBinding {
  /**
   * Held privately and exposed only through getRoot. It is the same view object bind received,
   * cast to LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView searchItemPrimary;

  @NonNull
  public final TextView searchItemSecondary;

  @NonNull
  public final SNUIAvatar avatar;

  private ItemShareSearchResultBinding(@NonNull LinearLayout rootView,
      @NonNull TextView searchItemPrimary,
      @NonNull TextView searchItemSecondary,
      @NonNull SNUIAvatar avatar) {
    this.rootView = rootView;
    this.searchItemPrimary = searchItemPrimary;
    this.searchItemSecondary = searchItemSecondary;
    this.avatar = avatar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemShareSearchResultBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemShareSearchResultBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Inflating with attachToRoot false lets parent supply layout parameters without attaching.
    // LayoutInflater returns the parent, not the layout, when it attaches itself, and bind needs
    // the layout root, so attachment is done by hand below.
    View root = inflater.inflate(R.layout.item_share_search_result, parent, false);
    if (attachToParent) {
      // parent must be non-null whenever attachToParent is true. The one-argument overload passes
      // null together with false, so it never reaches this line.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemShareSearchResultBinding bind(@NonNull View rootView) {
    // id holds the ID of the last lookup tried, so after a break it names the first view that was
    // missing. For example, if search_item_primary is found but search_item_secondary is not, the
    // message carries the resource name of R.id.search_item_secondary, and avatar is never looked
    // up.
    int id;
    missingId: {
      id = R.id.search_item_primary;
      TextView searchItemPrimary = ViewBindings.findChildViewById(rootView, id);
      if (searchItemPrimary == null) {
        break missingId;
      }

      id = R.id.search_item_secondary;
      TextView searchItemSecondary = ViewBindings.findChildViewById(rootView, id);
      if (searchItemSecondary == null) {
        break missingId;
      }

      id = R.id.avatar;
      SNUIAvatar avatar = ViewBindings.findChildViewById(rootView, id);
      if (avatar == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root is not a LinearLayout. That check only
      // happens after all three children have been found.
      return new ItemShareSearchResultBinding((LinearLayout) rootView, searchItemPrimary, searchItemSecondary, avatar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
