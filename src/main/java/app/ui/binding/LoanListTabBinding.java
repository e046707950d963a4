/*
 * Binds loan_list_tab_fragment, a ConstraintLayout root holding a loading CardView, a RecyclerView
 * and a SwipeRefreshLayout. inflate builds the tree and passes the root to bind. bind requires six
 * child ids to resolve, in a fixed order, before it constructs the binding. The first id without a
 * view ends the lookups and is named in a NullPointerException.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ralmetia.loans.client.R;

/**
 * Type-safe {@link ViewBinding view binding} for layout/loan_list_tab_fragment.
 */
public final class LoanListTabBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final CardView loadingIndicator;

  @NonNull
  public final RecyclerView loanList;

  @NonNull
  public final SwipeRefreshLayout swipeContainer;

  private LoanListTabBinding(@NonNull ConstraintLayout rootView,
      @NonNull CardView loadingIndicator, @NonNull ProgressBar loadingProgressBar,
      @NonNull TextView loadingText, @NonNull RecyclerView loanList,
      @NonNull LinearLayout loanListParent, @NonNull SwipeRefreshLayout swipeContainer) {
    this.rootView = rootView;
    this.loadingIndicator = loadingIndicator;
    this.loanList = loanList;
    this.swipeContainer = swipeContainer;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LoanListTabBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Here the parent only supplies LayoutParams. When attachToParent is true, the root is added
    // with addView, which needs a non-null parent.
    View root = inflater.inflate(R.layout.loan_list_tab_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LoanListTabBinding bind(@NonNull View rootView) {
    // Checks run from loading_indicator to swipe_container. For example, if loan_list and
    // swipe_container are both absent, the break at loan_list leaves id on loan_list, and
    // swipe_container is never looked up.
    int id;
    missingId: {
      id = R.id.loading_indicator;
      CardView loadingIndicator = ViewBindings.findChildViewById(rootView, id);
      if (loadingIndicator == null) {
        break missingId;
      }

      id = R.id.loading_progress_bar;
      ProgressBar loadingProgressBar = ViewBindings.findChildViewById(rootView, id);
      if (loadingProgressBar == null) {
        break missingId;
      }

      id = R.id.loading_text;
      TextView loadingText = ViewBindings.findChildViewById(rootView, id);
      if (loadingText == null) {
        break missingId;
      }

      id = R.id.loan_list;
      // The generic result is cast to the declared local type, so a view of another class under
      // this id throws ClassCastException instead of breaking.
      RecyclerView loanList = ViewBindings.findChildViewById(rootView, id);
      if (loanList == null) {
        break missingId;
      }

      id = R.id.loan_list_parent;
      LinearLayout loanListParent = ViewBindings.findChildViewById(rootView, id);
      if (loanListParent == null) {
        break missingId;
      }

      id = R.id.swipe_container;
      SwipeRefreshLayout swipeContainer = ViewBindings.findChildViewById(rootView, id);
      if (swipeContainer == null) {
        break missingId;
      }

      return new LoanListTabBinding((ConstraintLayout) rootView, loadingIndicator,
          loadingProgressBar, loadingText, loanList, loanListParent, swipeContainer);
    }
    // getResourceName turns the missing id into package:type/entry form, for example
    // package:id/loan_list in the case above.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
