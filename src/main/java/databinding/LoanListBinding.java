/*
 * Holds the views of loan_list: a filter drawer, a page layout, a tab strip with its ViewPager,
 * and two included sections exposed as their own bindings, the tabbed search view and the top
 * toolbar. bind looks up six children in order. For each included section it finds the child view,
 * passes it to that section's bind, and keeps the returned binding. A missing view, or a failure
 * inside a nested bind, ends the call with an exception, so a constructed instance has every field
 * set.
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
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.ralmetia.loans.client.R;
import com.ralmetia.loans.client.views.SNFilterDrawer;
import app.ui.binding.AppToolbarBinding;

/**
 * Binding for layout loan_list.xml; every listed view is required.
 */
public final class LoanListBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * A descendant found by ID, not the root; the root itself stays a LinearLayout.
   */
  @NonNull
  public final SNFilterDrawer drawerLayout;

  @NonNull
  public final LinearLayout pageLayout;

  /**
   * The binding for the sn_tabbed_search_view child. Its clear icon and search field are reached
   * through this object.
   */
  @NonNull
  public final LoanListSnTabbedSearchViewBinding snTabbedSearchView;

  @NonNull
  public final TabLayout tabLayout;

  @NonNull
  public final ViewPager viewPager;

  /**
   * Holds what AppToolbarBinding.bind returned for the top_toolbar child, not the child view
   * itself.
   */
  @NonNull
  public final AppToolbarBinding topToolbar;

  private LoanListBinding(@NonNull LinearLayout rootView,
      @NonNull SNFilterDrawer drawerLayout,
      @NonNull LinearLayout pageLayout,
      @NonNull LoanListSnTabbedSearchViewBinding snTabbedSearchView,
      @NonNull TabLayout tabLayout,
      @NonNull ViewPager viewPager,
      @NonNull AppToolbarBinding topToolbar) {
    this.rootView = rootView;
    this.drawerLayout = drawerLayout;
    this.pageLayout = pageLayout;
    this.snTabbedSearchView = snTabbedSearchView;
    this.tabLayout = tabLayout;
    this.viewPager = viewPager;
    this.topToolbar = topToolbar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LoanListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LoanListBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Inflated with attachToRoot false, so the returned view is the layout root that bind expects.
    View root = inflater.inflate(R.layout.loan_list, parent, false);
    if (attachToParent) {
      // Requires a non-null parent when attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LoanListBinding bind(@NonNull View rootView) {
    // Lookups run drawer_layout, page_layout, sn_tabbed_search_view, tab_layout, view_pager,
    // top_toolbar. If only view_pager is missing, the first four succeed, id holds R.id.view_pager
    // at the break, and the toolbar is never looked up.
    int id;
    missingId: {
      id = R.id.drawer_layout;
      SNFilterDrawer drawerLayout = ViewBindings.findChildViewById(rootView, id);
      if (drawerLayout == null) {
        break missingId;
      }

      id = R.id.page_layout;
      LinearLayout pageLayout = ViewBindings.findChildViewById(rootView, id);
      if (pageLayout == null) {
        break missingId;
      }

      id = R.id.sn_tabbed_search_view;
      View snTabbedSearchView = ViewBindings.findChildViewById(rootView, id);
      if (snTabbedSearchView == null) {
        break missingId;
      }
      // The nested bind runs before tab_layout is checked. A missing sn_clear_icon or
      // sn_search_text_view inside the search view is therefore reported before any later view of
      // this layout.
      LoanListSnTabbedSearchViewBinding binding_snTabbedSearchView = LoanListSnTabbedSearchViewBinding.bind(snTabbedSearchView);

      id = R.id.tab_layout;
      TabLayout tabLayout = ViewBindings.findChildViewById(rootView, id);
      if (tabLayout == null) {
        break missingId;
      }

      id = R.id.view_pager;
      ViewPager viewPager = ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      id = R.id.top_toolbar;
      View topToolbar = ViewBindings.findChildViewById(rootView, id);
      if (topToolbar == null) {
        break missingId;
      }
      // The toolbar is checked and bound last, after every other child has been found.
      AppToolbarBinding binding_topToolbar = AppToolbarBinding.bind(topToolbar);

      // Argument order must match the constructor's parameter list, which takes the two nested
      // bindings in the third and sixth positions.
      return new LoanListBinding((LinearLayout) rootView, drawerLayout, pageLayout, binding_snTabbedSearchView, tabLayout, viewPager, binding_topToolbar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
