/*
 * Wraps the loan_doc_zoomed_page_fab_menu layout: a LinearLayout root with one required
 * FloatingActionMenu. It can be inflated on its own. Its bind can also be run on an existing view,
 * as LoanDoc.bind does for its zoomed_page_fab_menu child.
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

import com.github.clans.fab.FloatingActionMenu;
import com.ralmetia.loans.client.R;

/**
 * Binding for layout loan_doc_zoomed_page_fab_menu.xml; every listed view is required.
 */
public final class LoanDocZoomedPageFabMenuBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FloatingActionMenu zoomMenuButton;

  private LoanDocZoomedPageFabMenuBinding(@NonNull LinearLayout rootView,
      @NonNull FloatingActionMenu zoomMenuButton) {
    this.rootView = rootView;
    this.zoomMenuButton = zoomMenuButton;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LoanDocZoomedPageFabMenuBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LoanDocZoomedPageFabMenuBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Inflated unattached so bind receives this layout's root, not the parent.
    View root = inflater.inflate(R.layout.loan_doc_zoomed_page_fab_menu, parent, false);
    if (attachToParent) {
      // A null parent with attachToParent true throws NullPointerException here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LoanDocZoomedPageFabMenuBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // When called from LoanDoc.bind, rootView is that included view, so the search covers only
      // the menu's subtree.
      id = R.id.zoom_menu_button;
      FloatingActionMenu zoomMenuButton = ViewBindings.findChildViewById(rootView, id);
      if (zoomMenuButton == null) {
        break missingId;
      }

      // If the view passed in is not a LinearLayout, the cast throws ClassCastException even
      // though zoom_menu_button was found.
      return new LoanDocZoomedPageFabMenuBinding((LinearLayout) rootView, zoomMenuButton);
    }
    // Builds the message from the ID that was missing. When this runs inside LoanDoc.bind, the
    // exception ends that outer bind as well.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
