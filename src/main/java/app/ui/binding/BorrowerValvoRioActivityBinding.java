/*
 * Wraps a layout whose root is an SNDrawerLayout, exposing a bottom-bar frame, the drawer and a
 * nested toolbar binding. The one-argument inflate calls the three-argument form with no parent
 * and no attaching. That form inflates R.layout.borrower_document_portal_activity and passes the
 * result to bind. bind checks bottom_bar_include and then toolbar, and throws a
 * NullPointerException naming the first one missing.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ralmetia.core.views.SNDrawerLayout;
import com.ralmetia.loans.client.R;

public final class BorrowerValvoRioActivityBinding implements ViewBinding {
  @NonNull
  private final SNDrawerLayout rootView;

  @NonNull
  public final FrameLayout bottomBarInclude;

  /**
   * The same object as rootView, because bind casts the root for both.
   */
  @NonNull
  public final SNDrawerLayout drawer;

  @NonNull
  public final AppToolbarBinding toolbar;

  private BorrowerValvoRioActivityBinding(@NonNull SNDrawerLayout rootView,
      @NonNull FrameLayout bottomBarInclude, @NonNull SNDrawerLayout drawer,
      @NonNull AppToolbarBinding toolbar) {
    this.rootView = rootView;
    this.bottomBarInclude = bottomBarInclude;
    this.drawer = drawer;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public SNDrawerLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BorrowerValvoRioActivityBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent and false, the parent is never touched.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BorrowerValvoRioActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.borrower_document_portal_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BorrowerValvoRioActivityBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.bottom_bar_include;
      FrameLayout bottomBarInclude = ViewBindings.findChildViewById(rootView, id);
      if (bottomBarInclude == null) {
        break missingId;
      }

      // The drawer is the root itself rather than a child, so it needs no lookup and can never be
      // reported missing. The cast throws ClassCastException if the root is another type.
      SNDrawerLayout drawer = (SNDrawerLayout) rootView;

      id = R.id.toolbar;
      View toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }
      // Reached only with a non-null toolbar view; the resulting AppToolbarBinding is stored in
      // place of the raw view.
      AppToolbarBinding binding_toolbar = AppToolbarBinding.bind(toolbar);

      return new BorrowerValvoRioActivityBinding((SNDrawerLayout) rootView, bottomBarInclude,
          drawer, binding_toolbar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
