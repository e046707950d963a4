/*
 * Binds the unified_share_flow_agent_selection layout: a LinearLayout root with a RecyclerView and
 * an included search section that gets its own binding. bind looks up the list, then the search
 * section's root view, and passes that view to the nested binding's bind, which checks the nested
 * layout's required views. The outer binding is built only after both steps succeed.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ralmetia.loans.client.R;

/**
 * Binding for layout unified_share_flow_agent_selection.xml; every listed view is required.
 */
public final class UnifiedShareFlowAgentSelectionBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RecyclerView shareFlowPartnersList;

  /**
   * Holds the nested binding rather than the view; its getRoot gives the included view.
   */
  @NonNull
  public final UnifiedShareFlowAgentSelectionShareFlowPartnerSearchBinding shareFlowPartnerSearch;

  private UnifiedShareFlowAgentSelectionBinding(@NonNull LinearLayout rootView,
      @NonNull RecyclerView shareFlowPartnersList,
      @NonNull UnifiedShareFlowAgentSelectionShareFlowPartnerSearchBinding shareFlowPartnerSearch) {
    this.rootView = rootView;
    this.shareFlowPartnersList = shareFlowPartnersList;
    this.shareFlowPartnerSearch = shareFlowPartnerSearch;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static UnifiedShareFlowAgentSelectionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static UnifiedShareFlowAgentSelectionBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.unified_share_flow_agent_selection, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static UnifiedShareFlowAgentSelectionBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.share_flow_partners_list;
      RecyclerView shareFlowPartnersList = ViewBindings.findChildViewById(rootView, id);
      if (shareFlowPartnersList == null) {
        break missingId;
      }

      id = R.id.share_flow_partner_search;
      // Found as a plain View and passed on; its own children are left to the nested bind.
      View shareFlowPartnerSearch = ViewBindings.findChildViewById(rootView, id);
      if (shareFlowPartnerSearch == null) {
        break missingId;
      }
      // Failures here come from the nested bind. A missing search field throws with that layout's
      // id, and an included root that is not a LinearLayout throws ClassCastException. Both leave
      // this method directly rather than through the break.
      UnifiedShareFlowAgentSelectionShareFlowPartnerSearchBinding binding_shareFlowPartnerSearch = UnifiedShareFlowAgentSelectionShareFlowPartnerSearchBinding.bind(shareFlowPartnerSearch);

      return new UnifiedShareFlowAgentSelectionBinding((LinearLayout) rootView, shareFlowPartnersList, binding_shareFlowPartnerSearch);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
