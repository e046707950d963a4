/*
 * Binds a multi-page form: a ConstraintLayout root with a ViewPager, back, next and finish
 * controls, a final review page and header, a progress bar in its container, and an included top
 * bar. bind checks each id in a fixed order. For the top bar it finds the included view and wraps
 * it in a ToolbarBinding2, so the form's binding holds a nested binding rather than a plain view.
 * The constructor stores that nested binding under three field names.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager.widget.ViewPager;

import com.ralmetia.core.views.SNProgressBar;
import com.ralmetia.loans.client.R;

@SuppressWarnings("all")
public final class CustomFormBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout root;

  @NonNull
  public final TextView btnBack;

  @NonNull
  public final TextView btnFinish;

  @NonNull
  public final TextView btnNext;

  @NonNull
  public final TextView finalReviewHeader;

  @NonNull
  public final LinearLayout finalReviewPage;

  /**
   * A nested binding rather than a View. headerLayout and header below are assigned the same
   * instance.
   */
  @NonNull
  public final ToolbarBinding2 includedTopbar;

  /** The same view as {@link #includedTopbar}, under the name its callers use. */
  @NonNull
  public final ToolbarBinding2 headerLayout;

  /** The same view as {@link #includedTopbar}, under the name its callers use. */
  @NonNull
  public final ToolbarBinding2 header;

  @NonNull
  public final ViewPager pager;

  @NonNull
  public final SNProgressBar progressBar;

  private CustomFormBinding(@NonNull ConstraintLayout root, @NonNull LinearLayout bottomBarLayout,
      @NonNull TextView btnBack, @NonNull TextView btnFinish, @NonNull TextView btnNext,
      @NonNull ConstraintLayout containerLayout, @NonNull TextView finalReviewHeader,
      @NonNull LinearLayout finalReviewPage,
      @NonNull ToolbarBinding2 includedTopbar,
      @NonNull ViewPager pager, @NonNull SNProgressBar progressBar,
      @NonNull FrameLayout progressContainer) {
    this.root = root;
    this.btnBack = btnBack;
    this.btnFinish = btnFinish;
    this.btnNext = btnNext;
    this.finalReviewHeader = finalReviewHeader;
    this.finalReviewPage = finalReviewPage;
    this.includedTopbar = includedTopbar;
    this.headerLayout = includedTopbar;
    this.header = includedTopbar;
    this.pager = pager;
    this.progressBar = progressBar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return root;
  }

  @NonNull
  public static CustomFormBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is inflated unattached with the parent supplying layout params, then added only
    // on request before bind runs.
    View root = inflater.inflate(R.layout.custom_form, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CustomFormBinding bind(@NonNull View rootView) {
    // Each required view is looked up in turn; the first missing one is reported below.
    int id;
    missingId: {
      // Order is bottom bar, back, finish, next, then the review header and page, the top bar, the
      // pager, the progress bar and its container. A layout missing only btn_next passes three
      // checks and reports btn_next.
      id = R.id.bottom_bar_layout;
      LinearLayout bottomBarLayout = ViewBindings.findChildViewById(rootView, id);
      if (bottomBarLayout == null) {
        break missingId;
      }

      id = R.id.btn_back;
      TextView btnBack = ViewBindings.findChildViewById(rootView, id);
      if (btnBack == null) {
        break missingId;
      }

      id = R.id.btn_finish;
      TextView btnFinish = ViewBindings.findChildViewById(rootView, id);
      if (btnFinish == null) {
        break missingId;
      }

      id = R.id.btn_next;
      TextView btnNext = ViewBindings.findChildViewById(rootView, id);
      if (btnNext == null) {
        break missingId;
      }

      // The container is the root itself, obtained by cast rather than lookup, so id is not
      // changed here. A root that is not a ConstraintLayout throws ClassCastException at this
      // point, after the first four checks pass.
      ConstraintLayout containerLayout = (ConstraintLayout) rootView;

      id = R.id.final_review_header;
      TextView finalReviewHeader = ViewBindings.findChildViewById(rootView, id);
      if (finalReviewHeader == null) {
        break missingId;
      }

      id = R.id.final_review_page;
      LinearLayout finalReviewPage = ViewBindings.findChildViewById(rootView, id);
      if (finalReviewPage == null) {
        break missingId;
      }

      id = R.id.included_topbar;
      // The include is searched for as a plain View, because ToolbarBinding2.bind takes the View
      // and builds its own binding from it.
      View includedTopbar = ViewBindings.findChildViewById(rootView, id);
      if (includedTopbar == null) {
        break missingId;
      }
      // This call runs before the pager, progress_bar and progress_container are checked. Any
      // exception it throws propagates straight out of this method and does not reach the
      // missing-view message below.
      ToolbarBinding2 binding_includedTopbar = ToolbarBinding2.bind(includedTopbar);

      id = R.id.pager;
      ViewPager pager = ViewBindings.findChildViewById(rootView, id);
      if (pager == null) {
        break missingId;
      }

      id = R.id.progress_bar;
      SNProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.progress_container;
      FrameLayout progressContainer = ViewBindings.findChildViewById(rootView, id);
      if (progressContainer == null) {
        break missingId;
      }

      // The root is passed as the root and again as containerLayout, and the nested
      // ToolbarBinding2 is passed in place of the raw included view.
      return new CustomFormBinding((ConstraintLayout) rootView, bottomBarLayout, btnBack, btnFinish, btnNext, containerLayout, finalReviewHeader, finalReviewPage, binding_includedTopbar, pager, progressBar, progressContainer);
    }
    // Reached only through a break, with id set to the first required id found missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
