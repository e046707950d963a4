/*
 * Wraps the quick_actions layout's LinearLayout root and holds typed references to its children:
 * three of them wrapped in DividerIconTextBinding objects, and one dropdown LinearLayout. The
 * inflate overloads build the view tree and hand the root to bind. bind looks up each child by id
 * in a fixed order and stops at the first one that is absent. Callers get either a fully filled
 * binding or an exception naming the missing id, so every field can be used without null checks.
 */
package app.ui.binding;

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
 * Binding for layout quick_actions.xml; every listed view is required.
 */
public final class QuickActionsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final DividerIconTextBinding quickLinksShare;

  @NonNull
  public final DividerIconTextBinding quickLinksPricing;

  @NonNull
  public final LinearLayout quickLinksDropdown;

  @NonNull
  public final DividerIconTextBinding quickLinksToggle;

  private QuickActionsBinding(@NonNull LinearLayout rootView,
      @NonNull DividerIconTextBinding quickLinksShare,
      @NonNull DividerIconTextBinding quickLinksPricing,
      @NonNull LinearLayout quickLinksDropdown,
      @NonNull DividerIconTextBinding quickLinksToggle) {
    this.rootView = rootView;
    this.quickLinksShare = quickLinksShare;
    this.quickLinksPricing = quickLinksPricing;
    this.quickLinksDropdown = quickLinksDropdown;
    this.quickLinksToggle = quickLinksToggle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static QuickActionsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static QuickActionsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Passing parent with attaching set to false lets the inflater build layout params suited to
    // parent for the root. Attaching happens as a separate step, so bind always receives the
    // layout's own root rather than the parent.
    View root = inflater.inflate(R.layout.quick_actions, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static QuickActionsBinding bind(@NonNull View rootView) {
    int id;
    // id always holds the last id tried, so a break out of this block reports the first child that
    // was absent. For example, with quick_links_share present and quick_links_pricing absent, the
    // message names quick_links_pricing and the toggle is never searched.
    missingId: {
      id = R.id.quick_links_share;
      View quickLinksShare = ViewBindings.findChildViewById(rootView, id);
      if (quickLinksShare == null) {
        break missingId;
      }
      DividerIconTextBinding binding_quickLinksShare = DividerIconTextBinding.bind(quickLinksShare);

      id = R.id.quick_links_pricing;
      View quickLinksPricing = ViewBindings.findChildViewById(rootView, id);
      if (quickLinksPricing == null) {
        break missingId;
      }
      DividerIconTextBinding binding_quickLinksPricing = DividerIconTextBinding.bind(quickLinksPricing);

      id = R.id.quick_links_dropdown;
      LinearLayout quickLinksDropdown = ViewBindings.findChildViewById(rootView, id);
      if (quickLinksDropdown == null) {
        break missingId;
      }

      id = R.id.quick_links_toggle;
      View quickLinksToggle = ViewBindings.findChildViewById(rootView, id);
      if (quickLinksToggle == null) {
        break missingId;
      }
      DividerIconTextBinding binding_quickLinksToggle = DividerIconTextBinding.bind(quickLinksToggle);

      // The cast throws ClassCastException if the view handed to bind is not a LinearLayout.
      return new QuickActionsBinding((LinearLayout) rootView, binding_quickLinksShare, binding_quickLinksPricing, quickLinksDropdown, binding_quickLinksToggle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
