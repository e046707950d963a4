/*
 * Holds the back ImageButton and title TextView of a small LinearLayout-rooted toolbar layout. The
 * layout can be inflated on its own, and DocListBinding.bind also calls bind here on a toolbar
 * found inside a larger tree. That is why bind accepts any View and searches only beneath it.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ralmetia.loans.client.R;

/**
 * Binding for layout doc_list_toolbar.xml; every listed view is required.
 */
public final class DocListToolbarBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageButton backButton;

  @NonNull
  public final TextView title;

  private DocListToolbarBinding(@NonNull LinearLayout rootView,
      @NonNull ImageButton backButton,
      @NonNull TextView title) {
    this.rootView = rootView;
    this.backButton = backButton;
    this.title = title;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DocListToolbarBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DocListToolbarBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.doc_list_toolbar, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DocListToolbarBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // back_button is checked first, so if both views are absent, the error names back_button.
      id = R.id.back_button;
      ImageButton backButton = ViewBindings.findChildViewById(rootView, id);
      if (backButton == null) {
        break missingId;
      }

      // The search runs under this toolbar's root, so a title view elsewhere in an enclosing
      // screen does not match.
      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // When called from DocListBinding, rootView is the included view, so this cast requires the
      // include's root to be a LinearLayout.
      return new DocListToolbarBinding((LinearLayout) rootView, backButton, title);
    }
    // Reports the failing id by its full resource name; when bound through DocListBinding, this
    // exception reaches that caller unchanged.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
