/*
 * Holds the dev_tools layout's LinearLayout root and the single LinearLayout found under
 * R.id.container. inflate builds the tree and passes it to bind, which throws a
 * NullPointerException naming container when that id is absent.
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
 * Binding for layout dev_tools.xml; every listed view is required.
 */
public final class DevToolsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * findChildViewById searches the root's children, not the root itself, so this is a descendant
   * even if the root carried the same id.
   */
  @NonNull
  public final LinearLayout container;

  private DevToolsBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout container) {
    this.rootView = rootView;
    this.container = container;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DevToolsBinding inflate(@NonNull LayoutInflater inflater) {
    // The result is detached and has no layout params from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DevToolsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Inflates with attach false so root is the new view; true would return parent instead.
    View root = inflater.inflate(R.layout.dev_tools, parent, false);
    if (attachToParent) {
      // parent must be non-null when attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DevToolsBinding bind(@NonNull View rootView) {
    int id;
    // There is a single lookup here, so a break always means container was missing.
    missingId: {
      id = R.id.container;
      LinearLayout container = ViewBindings.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }

      // rootView must be a LinearLayout for this cast.
      return new DevToolsBinding((LinearLayout) rootView, container);
    }
    // The resource name replaces the numeric id in the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
