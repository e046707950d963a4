/*
 * Holds typed references to the views of embedded_loan_app_activity under a ConstraintLayout root.
 * These are a progress bar, its LinearLayout container, an included toolbar with its own binding,
 * and a WebView. Both inflate overloads build the tree and pass the root to bind. bind looks up
 * the children in order and wraps the included toolbar in a ToolbarLayoutBinding. It throws a
 * NullPointerException naming the first id it cannot resolve, so a partly filled binding is never
 * returned.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ralmetia.core.views.SNProgressBar;
import com.ralmetia.loans.client.R;

/**
 * Type-safe {@link ViewBinding view binding} for layout/embedded_loan_app_activity.
 */
public final class EmbeddedLoanAppBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final SNProgressBar progressBar;

  @NonNull
  public final LinearLayout progressView;

  @NonNull
  public final ToolbarLayoutBinding topToolbarInclude;

  @NonNull
  public final WebView webView;

  private EmbeddedLoanAppBinding(@NonNull ConstraintLayout rootView,
      @NonNull SNProgressBar progressBar, @NonNull LinearLayout progressView,
      @NonNull ToolbarLayoutBinding topToolbarInclude, @NonNull WebView webView) {
    this.rootView = rootView;
    this.progressBar = progressBar;
    this.progressView = progressView;
    this.topToolbarInclude = topToolbarInclude;
    this.webView = webView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static EmbeddedLoanAppBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and without attaching, so the root gets no LayoutParams generated
    // from a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static EmbeddedLoanAppBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches the root itself; attaching happens through addView, so parent must
    // be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.embedded_loan_app_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static EmbeddedLoanAppBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.loan_app_progress_bar;
      SNProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.loan_app_progress_view;
      LinearLayout progressView = ViewBindings.findChildViewById(rootView, id);
      if (progressView == null) {
        break missingId;
      }

      id = R.id.top_toolbar_include;
      // The include is fetched as a plain View under its id and handed straight to
      // ToolbarLayoutBinding.bind. The nested binding is therefore built before web_view is
      // checked.
      View topToolbarInclude = ViewBindings.findChildViewById(rootView, id);
      if (topToolbarInclude == null) {
        break missingId;
      }
      ToolbarLayoutBinding binding_topToolbarInclude = ToolbarLayoutBinding.bind(topToolbarInclude);

      id = R.id.web_view;
      WebView webView = ViewBindings.findChildViewById(rootView, id);
      if (webView == null) {
        break missingId;
      }

      return new EmbeddedLoanAppBinding((ConstraintLayout) rootView, progressBar, progressView,
          binding_topToolbarInclude, webView);
    }
    // Reached only through a break, with id set to the first id in lookup order whose view was
    // absent. For example, this is web_view when the progress views and toolbar all exist.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
