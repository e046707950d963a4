/*
 * Binds a dialog layout holding a single ListView under a LinearLayout root. inflate builds the
 * layout detached, optionally adds it to the given parent, and passes it to bind, which throws a
 * NullPointerException naming single_select_list if the list is absent.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.ralmetia.loans.client.R;

public final class SingleSelectDialogBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ListView singleSelectList;

  private SingleSelectDialogBinding(@NonNull LinearLayout rootView,
      @NonNull ListView singleSelectList) {
    this.rootView = rootView;
    this.singleSelectList = singleSelectList;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /** The same root as {@link #getRoot()}, under the name its callers read. */
  @NonNull
  public LinearLayout getRootView() {
    return rootView;
  }

  @NonNull
  public static SingleSelectDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating detached and then calling addView keeps the returned view as the layout root that
    // bind expects, rather than the parent that attaching during inflate would return.
    View root = inflater.inflate(R.layout.single_select_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SingleSelectDialogBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be named in the error.
    int id;
    missingId: {
      id = R.id.single_select_list;
      ListView singleSelectList = ViewBindings.findChildViewById(rootView, id);
      if (singleSelectList == null) {
        break missingId;
      }

      // The cast requires a LinearLayout root; any other type throws ClassCastException rather
      // than the missing-view error.
      return new SingleSelectDialogBinding((LinearLayout) rootView, singleSelectList);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
