/*
 * Holds the valvo_rio_main layout: a LinearLayout root, a SwipeRefreshLayout under
 * swipe_container, a LinearLayout under valvo_rio_list, and an included view under
 * bottom_bar_include wrapped in a TextViewBinding. bind finds these three ids in that order under
 * the root and throws naming the first absent one. Only after finding the include does it hand it
 * to TextViewBinding.bind, so the nested binding's own lookups run last.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ralmetia.loans.client.R;

/**
 * Binding for layout valvo_rio_main.xml; every listed view is required.
 */
public final class ValvoRioMainBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final SwipeRefreshLayout swipeContainer;

  @NonNull
  public final LinearLayout valvoRioList;

  /**
   * Wraps the included view rather than exposing it directly, so its children are reached through
   * the nested binding's fields.
   */
  @NonNull
  public final TextViewBinding bottomBarInclude;

  private ValvoRioMainBinding(@NonNull LinearLayout rootView,
      @NonNull SwipeRefreshLayout swipeContainer,
      @NonNull LinearLayout valvoRioList,
      @NonNull TextViewBinding bottomBarInclude) {
    this.rootView = rootView;
    this.swipeContainer = swipeContainer;
    this.valvoRioList = valvoRioList;
    this.bottomBarInclude = bottomBarInclude;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ValvoRioMainBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ValvoRioMainBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.valvo_rio_main, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ValvoRioMainBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.swipe_container;
      SwipeRefreshLayout swipeContainer = ViewBindings.findChildViewById(rootView, id);
      if (swipeContainer == null) {
        break missingId;
      }

      id = R.id.valvo_rio_list;
      LinearLayout valvoRioList = ViewBindings.findChildViewById(rootView, id);
      if (valvoRioList == null) {
        break missingId;
      }

      id = R.id.bottom_bar_include;
      View bottomBarInclude = ViewBindings.findChildViewById(rootView, id);
      if (bottomBarInclude == null) {
        break missingId;
      }
      // Runs TextViewBinding.bind on the included view; any exception it raises for the include's
      // own children passes straight out of this bind.
      TextViewBinding binding_bottomBarInclude = TextViewBinding.bind(bottomBarInclude);

      // The root passed here is the outer LinearLayout, not the included view, and it is what
      // getRoot returns.
      return new ValvoRioMainBinding((LinearLayout) rootView, swipeContainer, valvoRioList, binding_bottomBarInclude);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
