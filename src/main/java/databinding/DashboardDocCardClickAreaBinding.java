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
 * Binding for layout dashboard_doc_card_click_area.xml; every listed view is required.
 */
public final class DashboardDocCardClickAreaBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final View setOnClickListener;

  private DashboardDocCardClickAreaBinding(@NonNull LinearLayout rootView,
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
  public static DashboardDocCardClickAreaBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DashboardDocCardClickAreaBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.dashboard_doc_card_click_area, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DashboardDocCardClickAreaBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.set_on_click_listener;
      View setOnClickListener = ViewBindings.findChildViewById(rootView, id);
      if (setOnClickListener == null) {
        break missingId;
      }

      return new DashboardDocCardClickAreaBinding((LinearLayout) rootView, setOnClickListener);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
