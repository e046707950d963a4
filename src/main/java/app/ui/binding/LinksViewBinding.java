/*
 * Wraps a TableLayout-rooted view holding a nested toolbar binding and a WebView. Both inflate
 * forms end in bind, which checks TableRow05, then toolbar, then webview. The lookups are chained
 * in one condition instead of a labelled block. i is reassigned as each lookup starts, so the
 * exception names the first id that failed.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TableLayout;
import android.widget.TableRow;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ralmetia.loans.client.R;

public final class LinksViewBinding implements ViewBinding {
  @NonNull
  private final TableLayout rootView;

  /**
   * Nested ToolbarBinding2 built from the view with id toolbar.
   */
  @NonNull
  public final ToolbarBinding2 toolbar;

  @NonNull
  public final WebView webview;

  private LinksViewBinding(@NonNull TableLayout tableLayout, @NonNull TableRow tableRow,
      @NonNull ToolbarBinding2 toolbarBinding, @NonNull TableLayout tableLayout2,
      @NonNull WebView webView) {
    this.rootView = tableLayout;
    this.toolbar = toolbarBinding;
    this.webview = webView;
  }

  @Override
  @NonNull
  public TableLayout getRoot() {
    return this.rootView;
  }

  @NonNull
  public static LinksViewBinding inflate(@NonNull LayoutInflater layoutInflater) {
    // Delegates with no parent and no attaching.
    return inflate(layoutInflater, null, false);
  }

  @NonNull
  public static LinksViewBinding inflate(@NonNull LayoutInflater layoutInflater,
      @Nullable ViewGroup viewGroup, boolean attachToParent) {
    // Attach is always false at inflation. A true attachToParent with a null viewGroup throws when addView is
    // called.
    View inflate = layoutInflater.inflate(R.layout.links_view, viewGroup, false);
    if (attachToParent) {
      viewGroup.addView(inflate);
    }
    return bind(inflate);
  }

  @NonNull
  public static LinksViewBinding bind(@NonNull View view) {
    int i;
    View findChildViewById;
    i = R.id.TableRow05;
    TableRow tableRow = (TableRow) ViewBindings.findChildViewById(view, i);
    // Short-circuit evaluation keeps the order. If TableRow05 is missing, the toolbar lookup never
    // runs and i stays R.id.TableRow05. If TableRow05 exists but toolbar does not, i has already
    // become R.id.toolbar.
    if (tableRow != null
        && (findChildViewById = ViewBindings.findChildViewById(view, (i = R.id.toolbar))) != null) {
      ToolbarBinding2 bind = ToolbarBinding2.bind(findChildViewById);
      // The root cast comes only after the toolbar check and throws ClassCastException for a root
      // that is not a TableLayout.
      TableLayout tableLayout = (TableLayout) view;
      i = R.id.webview;
      WebView webView = (WebView) ViewBindings.findChildViewById(view, i);
      if (webView != null) {
        // The same TableLayout fills two constructor parameters, and rootView is set from the
        // first.
        return new LinksViewBinding(tableLayout, tableRow, bind, tableLayout, webView);
      }
    }
    // Reached after any failed lookup; for example, with TableRow05 and toolbar found but no
    // webview, i is R.id.webview.
    throw new NullPointerException("Missing required view with ID: ".concat(
      view.getResources().getResourceName(i)));
  }
}
