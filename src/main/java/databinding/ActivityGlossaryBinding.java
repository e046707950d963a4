/*
 * Binds the activity_glossary layout: a LinearLayout root holding a toolbar, a ListView, a loading
 * layout and a SwipeRefreshLayout. Callers get an instance only from inflate or bind, and bind is
 * the one place where views are looked up. The two included layouts are stored as their own
 * binding objects, which ToolbarBinding.bind and LoadingLayoutBinding.bind build from the found
 * view, while the plain widgets are stored directly.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.ui.binding.ToolbarBinding;
import com.ralmetia.loans.client.R;
import android.widget.ListView;

/**
 * Binding for layout activity_glossary.xml; every listed view is required.
 */
public final class ActivityGlossaryBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ToolbarBinding toolbar;

  @NonNull
  public final ListView glossary;

  @NonNull
  public final LoadingLayoutBinding loadingLayout;

  @NonNull
  public final SwipeRefreshLayout swipeContainer;

  private ActivityGlossaryBinding(@NonNull LinearLayout rootView,
      @NonNull ToolbarBinding toolbar,
      @NonNull ListView glossary,
      @NonNull LoadingLayoutBinding loadingLayout,
      @NonNull SwipeRefreshLayout swipeContainer) {
    this.rootView = rootView;
    this.toolbar = toolbar;
    this.glossary = glossary;
    this.loadingLayout = loadingLayout;
    this.swipeContainer = swipeContainer;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityGlossaryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityGlossaryBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // attachToParent is applied only after inflation. Passing true with a null parent fails at
    // addView, while false leaves the root detached for the caller to add.
    View root = inflater.inflate(R.layout.activity_glossary, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityGlossaryBinding bind(@NonNull View rootView) {
    int id;
    // The lookups run in the order toolbar, glossary, loading_layout, swipe_container. Because id
    // is overwritten before each search, the exception reports the first absent id in that order,
    // even if later ones are also missing.
    missingId: {
      id = R.id.toolbar;
      View toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }
      // The field keeps this wrapper, not the raw toolbar view, so callers reach the toolbar's
      // inner views through binding_toolbar.
      ToolbarBinding binding_toolbar = ToolbarBinding.bind(toolbar);

      id = R.id.glossary;
      ListView glossary = ViewBindings.findChildViewById(rootView, id);
      if (glossary == null) {
        break missingId;
      }

      id = R.id.loading_layout;
      View loadingLayout = ViewBindings.findChildViewById(rootView, id);
      if (loadingLayout == null) {
        break missingId;
      }
      // The loading_layout view is wrapped the same way before swipe_container is searched for.
      LoadingLayoutBinding binding_loadingLayout = LoadingLayoutBinding.bind(loadingLayout);

      id = R.id.swipe_container;
      SwipeRefreshLayout swipeContainer = ViewBindings.findChildViewById(rootView, id);
      if (swipeContainer == null) {
        break missingId;
      }

      // Reached only when all four lookups found a view, which is why every constructor argument
      // is @NonNull.
      return new ActivityGlossaryBinding((LinearLayout) rootView, binding_toolbar, glossary, binding_loadingLayout, swipeContainer);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
