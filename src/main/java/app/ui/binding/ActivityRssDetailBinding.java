/*
 * Binds the activity_rss_detail layout: a LinearLayout root holding a WebView and two included
 * layouts. One include is wrapped as a TextViewBinding from rss_button and the other as a
 * ToolbarBinding from toolbar_layout. inflate produces the tree and bind validates it, and bind
 * also works on trees inflated elsewhere. Lookups run rss_button, toolbar_layout, then web_view,
 * and the first null stops the search with a NullPointerException naming that id.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ralmetia.loans.client.R;

/**
 * Binding for layout activity_rss_detail.xml; every listed view is required.
 */
public final class ActivityRssDetailBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Holds a nested TextViewBinding built by bind from the view under R.id.rss_button, not the view
   * itself.
   */
  @NonNull
  public final TextViewBinding rssButton;

  @NonNull
  public final ToolbarBinding toolbarLayout;

  @NonNull
  public final WebView webView;

  private ActivityRssDetailBinding(@NonNull LinearLayout rootView,
      @NonNull TextViewBinding rssButton,
      @NonNull ToolbarBinding toolbarLayout,
      @NonNull WebView webView) {
    this.rootView = rootView;
    this.rssButton = rssButton;
    this.toolbarLayout = toolbarLayout;
    this.webView = webView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityRssDetailBinding inflate(@NonNull LayoutInflater inflater) {
    // Leaves the tree detached and without container layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityRssDetailBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Attach is always false so that the call returns the inflated root; passing true would return
    // parent, and bind needs the root.
    View root = inflater.inflate(R.layout.activity_rss_detail, parent, false);
    if (attachToParent) {
      // parent must be non-null when attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityRssDetailBinding bind(@NonNull View rootView) {
    int id;
    // A failed lookup breaks here with id naming the view that was absent.
    missingId: {
      id = R.id.rss_button;
      View rssButton = ViewBindings.findChildViewById(rootView, id);
      if (rssButton == null) {
        break missingId;
      }
      // Built before toolbar_layout is looked up, so any failure inside this nested bind happens
      // first.
      TextViewBinding binding_rssButton = TextViewBinding.bind(rssButton);

      id = R.id.toolbar_layout;
      View toolbarLayout = ViewBindings.findChildViewById(rootView, id);
      if (toolbarLayout == null) {
        break missingId;
      }
      ToolbarBinding binding_toolbarLayout = ToolbarBinding.bind(toolbarLayout);

      id = R.id.web_view;
      WebView webView = ViewBindings.findChildViewById(rootView, id);
      if (webView == null) {
        break missingId;
      }

      // Requires the layout root to be a LinearLayout, since rootView is cast.
      return new ActivityRssDetailBinding((LinearLayout) rootView, binding_rssButton, binding_toolbarLayout, webView);
    }
    // The exception text uses the resource name, not the raw integer id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
