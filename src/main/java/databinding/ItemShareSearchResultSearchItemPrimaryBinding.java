package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ralmetia.loans.client.R;

/**
 * Binding for layout item_share_search_result_search_item_primary.xml; every listed view is required.
 */
public final class ItemShareSearchResultSearchItemPrimaryBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final View setOnClickListener;

  private ItemShareSearchResultSearchItemPrimaryBinding(@NonNull LinearLayout rootView,
      @NonNull View setOnClickListener) {
    this.rootView = rootView;
    this.setOnClickListener = setOnClickListener;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemShareSearchResultSearchItemPrimaryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemShareSearchResultSearchItemPrimaryBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_share_search_result_search_item_primary, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemShareSearchResultSearchItemPrimaryBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.set_on_click_listener;
      View setOnClickListener = ViewBindings.findChildViewById(rootView, id);
      if (setOnClickListener == null) {
        break missingId;
      }

      return new ItemShareSearchResultSearchItemPrimaryBinding((LinearLayout) rootView, setOnClickListener);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
