/*
 * Binds the unified_share_flow layout, whose only exposed child is an included toolbar. bind finds
 * the toolbar's root view by id and hands it to the toolbar binding's bind, so all of the
 * toolbar's required views are checked before this binding exists.
 */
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
 * Binding for layout unified_share_flow.xml; every listed view is required.
 */
public final class UnifiedShareFlowBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final UnifiedShareFlowToolbarBinding topToolbar;

  private UnifiedShareFlowBinding(@NonNull LinearLayout rootView,
      @NonNull UnifiedShareFlowToolbarBinding topToolbar) {
    this.rootView = rootView;
    this.topToolbar = topToolbar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static UnifiedShareFlowBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static UnifiedShareFlowBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.unified_share_flow, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static UnifiedShareFlowBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.top_toolbar;
      // Only the included root is found here; its children are left to the nested bind.
      View topToolbar = ViewBindings.findChildViewById(rootView, id);
      if (topToolbar == null) {
        break missingId;
      }
      // A missing toolbar child throws from inside this call, with the toolbar layout's id in the
      // message, not through the break below.
      UnifiedShareFlowToolbarBinding binding_topToolbar = UnifiedShareFlowToolbarBinding.bind(topToolbar);

      return new UnifiedShareFlowBinding((LinearLayout) rootView, binding_topToolbar);
    }
    // Only a missing top_toolbar itself can reach this line.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
