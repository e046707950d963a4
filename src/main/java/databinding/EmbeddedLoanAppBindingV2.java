/*
 * Binds a LinearLayout-rooted screen holding an included toolbar, a WebView and a LinearLayout.
 * bind resolves the include first and builds its EmbeddedLoanAppToolbarIncludeBinding, then looks
 * up the WebView and the LinearLayout. Any absent id, including the toolbar's own exit_button,
 * aborts with a NullPointerException naming it.
 */
package databinding;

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
 * Binding for layout embedded_loan_app_v2.xml; every listed view is required.
 */
public final class EmbeddedLoanAppBindingV2 implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * A nested holder; its exit button is reached as toolbarInclude.exitButton.
   */
  @NonNull
  public final EmbeddedLoanAppToolbarIncludeBinding toolbarInclude;

  @NonNull
  public final WebView webView;

  @NonNull
  public final LinearLayout progressView;

  private EmbeddedLoanAppBindingV2(@NonNull LinearLayout rootView,
      @NonNull EmbeddedLoanAppToolbarIncludeBinding toolbarInclude,
      @NonNull WebView webView,
      @NonNull LinearLayout progressView) {
    this.rootView = rootView;
    this.toolbarInclude = toolbarInclude;
    this.webView = webView;
    this.progressView = progressView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static EmbeddedLoanAppBindingV2 inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attachment; the caller adds getRoot() itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static EmbeddedLoanAppBindingV2 inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Attachment is done separately below, so bind receives this layout's root, not the parent.
    View root = inflater.inflate(R.layout.embedded_loan_app_v2, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static EmbeddedLoanAppBindingV2 bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.toolbar_include;
      // Found as a plain View because only its root is needed here; the nested bind casts it and
      // checks exit_button.
      View toolbarInclude = ViewBindings.findChildViewById(rootView, id);
      if (toolbarInclude == null) {
        break missingId;
      }
      // A missing exit_button makes this call throw its own exception, so web_view and
      // progress_view are never checked in that case.
      EmbeddedLoanAppToolbarIncludeBinding binding_toolbarInclude = EmbeddedLoanAppToolbarIncludeBinding.bind(toolbarInclude);

      id = R.id.web_view;
      WebView webView = ViewBindings.findChildViewById(rootView, id);
      if (webView == null) {
        break missingId;
      }

      id = R.id.progress_view;
      // findChildViewById returns a generic type, so a view of the wrong class with this id is not
      // null and fails with ClassCastException at this assignment.
      LinearLayout progressView = ViewBindings.findChildViewById(rootView, id);
      if (progressView == null) {
        break missingId;
      }

      // Requires the root to be a LinearLayout; otherwise this cast throws after every lookup has
      // succeeded.
      return new EmbeddedLoanAppBindingV2((LinearLayout) rootView, binding_toolbarInclude, webView, progressView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
