/*
 * Binds the ob_rate_lock_error_fragment layout: a title, a description and two buttons under a
 * LinearLayout root. The inflate overloads create the tree and pass it to bind. bind looks up the
 * four children in order, stops at the first missing one, and throws a NullPointerException with
 * that ID's resource name.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ralmetia.loans.client.R;

/**
 * Binding for layout ob_rate_lock_error_fragment.xml; every listed view is required.
 */
public final class OBRateLockErrorFragmentBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * notice_title and notice_description are also looked up by OBRateLockSuccessFragmentBinding.
   * Each bind searches only under the root it is given, so the shared IDs resolve within one
   * layout at a time.
   */
  @NonNull
  public final TextView noticeTitle;

  @NonNull
  public final TextView noticeDescription;

  @NonNull
  public final Button retryButton;

  @NonNull
  public final Button quoteButton;

  private OBRateLockErrorFragmentBinding(@NonNull LinearLayout rootView,
      @NonNull TextView noticeTitle,
      @NonNull TextView noticeDescription,
      @NonNull Button retryButton,
      @NonNull Button quoteButton) {
    this.rootView = rootView;
    this.noticeTitle = noticeTitle;
    this.noticeDescription = noticeDescription;
    this.retryButton = retryButton;
    this.quoteButton = quoteButton;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static OBRateLockErrorFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static OBRateLockErrorFragmentBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // attachToRoot is false so the returned view is the layout root, which bind requires.
    View root = inflater.inflate(R.layout.ob_rate_lock_error_fragment, parent, false);
    if (attachToParent) {
      // A true attachToParent with a null parent throws NullPointerException here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static OBRateLockErrorFragmentBinding bind(@NonNull View rootView) {
    // Lookups run notice_title, notice_description, retry_button, quote_button. If only
    // quote_button is missing, the first three succeed and the message names R.id.quote_button.
    int id;
    missingId: {
      id = R.id.notice_title;
      TextView noticeTitle = ViewBindings.findChildViewById(rootView, id);
      if (noticeTitle == null) {
        break missingId;
      }

      id = R.id.notice_description;
      TextView noticeDescription = ViewBindings.findChildViewById(rootView, id);
      if (noticeDescription == null) {
        break missingId;
      }

      id = R.id.retry_button;
      // A retry_button of a class other than Button or a subclass fails this assignment with
      // ClassCastException.
      Button retryButton = ViewBindings.findChildViewById(rootView, id);
      if (retryButton == null) {
        break missingId;
      }

      id = R.id.quote_button;
      Button quoteButton = ViewBindings.findChildViewById(rootView, id);
      if (quoteButton == null) {
        break missingId;
      }

      // Arguments follow the constructor's order. retryButton and quoteButton share the type
      // Button, so swapping them would compile but bind each field to the other view.
      return new OBRateLockErrorFragmentBinding((LinearLayout) rootView, noticeTitle, noticeDescription, retryButton, quoteButton);
    }
    // id still holds the ID whose lookup returned null, because each step assigns id before
    // searching.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
