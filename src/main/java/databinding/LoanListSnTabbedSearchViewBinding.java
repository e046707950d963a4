/*
 * Wraps the loan_list_sn_tabbed_search_view layout: a LinearLayout root holding a clear icon and
 * an editable search field. LoanListBinding.bind applies this class's bind to its
 * sn_tabbed_search_view child. inflate serves standalone use and runs the same lookup.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ralmetia.loans.client.R;

/**
 * Binding for layout loan_list_sn_tabbed_search_view.xml; every listed view is required.
 */
public final class LoanListSnTabbedSearchViewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Must be an ImageView or a subclass, or the assignment in bind throws ClassCastException.
   */
  @NonNull
  public final ImageView snClearIcon;

  /**
   * Typed as EditText, so the sn_search_text_view view must be editable text, not just a TextView.
   */
  @NonNull
  public final EditText snSearchTextView;

  private LoanListSnTabbedSearchViewBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView snClearIcon,
      @NonNull EditText snSearchTextView) {
    this.rootView = rootView;
    this.snClearIcon = snClearIcon;
    this.snSearchTextView = snSearchTextView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LoanListSnTabbedSearchViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LoanListSnTabbedSearchViewBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Inflated unattached so that bind receives this layout's root.
    View root = inflater.inflate(R.layout.loan_list_sn_tabbed_search_view, parent, false);
    if (attachToParent) {
      // parent must be non-null when attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LoanListSnTabbedSearchViewBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The clear icon is checked before the search field. When both are missing, only
      // sn_clear_icon is reported.
      id = R.id.sn_clear_icon;
      ImageView snClearIcon = ViewBindings.findChildViewById(rootView, id);
      if (snClearIcon == null) {
        break missingId;
      }

      id = R.id.sn_search_text_view;
      EditText snSearchTextView = ViewBindings.findChildViewById(rootView, id);
      if (snSearchTextView == null) {
        break missingId;
      }

      // A root that is not a LinearLayout fails this cast after both children were found.
      return new LoanListSnTabbedSearchViewBinding((LinearLayout) rootView, snClearIcon, snSearchTextView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
