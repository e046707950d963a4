/*
 * Binds the unified_share_flow_agent_selection_share_flow_partner_search layout, a LinearLayout
 * root with one EditText. inflate creates that root from the layout, while the agent selection
 * binding calls bind directly on an included view. Either way, bind requires the EditText and
 * throws naming its id when it is absent.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ralmetia.loans.client.R;

/**
 * Binding for layout unified_share_flow_agent_selection_share_flow_partner_search.xml; every listed view is required.
 */
public final class UnifiedShareFlowAgentSelectionShareFlowPartnerSearchBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final EditText snSearchTextView;

  private UnifiedShareFlowAgentSelectionShareFlowPartnerSearchBinding(@NonNull LinearLayout rootView,
      @NonNull EditText snSearchTextView) {
    this.rootView = rootView;
    this.snSearchTextView = snSearchTextView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static UnifiedShareFlowAgentSelectionShareFlowPartnerSearchBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static UnifiedShareFlowAgentSelectionShareFlowPartnerSearchBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Inflated against the parent for layout params; adding the root to the parent is left to the
    // check below.
    View root = inflater.inflate(R.layout.unified_share_flow_agent_selection_share_flow_partner_search, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static UnifiedShareFlowAgentSelectionShareFlowPartnerSearchBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.sn_search_text_view;
      // Searched among the root's descendants; a view with this id that is not an EditText throws
      // ClassCastException at this assignment.
      EditText snSearchTextView = ViewBindings.findChildViewById(rootView, id);
      if (snSearchTextView == null) {
        break missingId;
      }

      // Reached only when the search field was found.
      return new UnifiedShareFlowAgentSelectionShareFlowPartnerSearchBinding((LinearLayout) rootView, snSearchTextView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
