/*
 * Binds a LinearLayout-rooted screen made of an included toolbar and a RecyclerView. bind finds
 * the toolbar's root by id and hands it to DocListToolbarBinding.bind, so the nested holder is
 * built before the RecyclerView is looked up. The outer holder then exposes the toolbar as a typed
 * holder instead of a raw view.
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
 * Binding for layout doc_list.xml; every listed view is required.
 */
public final class DocListBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * A nested holder, not a View: its views are reached as toolbar.backButton and toolbar.title,
   * and toolbar.getRoot() is the included layout's root.
   */
  @NonNull
  public final DocListToolbarBinding toolbar;

  @NonNull
  public final RecyclerView recyclerView;

  private DocListBinding(@NonNull LinearLayout rootView,
      @NonNull DocListToolbarBinding toolbar,
      @NonNull RecyclerView recyclerView) {
    this.rootView = rootView;
    this.toolbar = toolbar;
    this.recyclerView = recyclerView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DocListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DocListBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.doc_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DocListBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.toolbar;
      // Only the included root is checked here, as a plain View; its children are checked by the
      // nested bind.
      View toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }
      // If the toolbar lacks back_button or title, the nested bind throws its own
      // NullPointerException naming that inner id, and the recycler_view check below never runs.
      // The nested bind also casts this view to LinearLayout.
      DocListToolbarBinding binding_toolbar = DocListToolbarBinding.bind(toolbar);

      id = R.id.recycler_view;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      // Reached only once the toolbar and the RecyclerView have both resolved; the root cast
      // requires a LinearLayout.
      return new DocListBinding((LinearLayout) rootView, binding_toolbar, recyclerView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
