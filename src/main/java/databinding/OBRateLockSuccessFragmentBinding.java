/*
 * Binds the ob_rate_lock_success_fragment layout: three text views and a close button under a
 * LinearLayout root. bind resolves the four IDs in order and creates the instance only if every
 * one is found. Otherwise it throws a NullPointerException naming the first missing view.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ralmetia.loans.client.R;

/**
 * Binding for layout ob_rate_lock_success_fragment.xml; every listed view is required.
 */
public final class OBRateLockSuccessFragmentBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * notice, noticeTitle and noticeDescription share the type TextView, so their IDs, not their
   * types, keep them apart.
   */
  @NonNull
  public final TextView notice;

  @NonNull
  public final TextView noticeTitle;

  @NonNull
  public final TextView noticeDescription;

  /**
   * Typed as ImageButton, so close_button must be an ImageButton or a subclass.
   */
  @NonNull
  public final ImageButton closeButton;

  private OBRateLockSuccessFragmentBinding(@NonNull LinearLayout rootView,
      @NonNull TextView notice,
      @NonNull TextView noticeTitle,
      @NonNull TextView noticeDescription,
      @NonNull ImageButton closeButton) {
    this.rootView = rootView;
    this.notice = notice;
    this.noticeTitle = noticeTitle;
    this.noticeDescription = noticeDescription;
    this.closeButton = closeButton;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static OBRateLockSuccessFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static OBRateLockSuccessFragmentBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Inflated unattached so bind receives this layout's root and not parent.
    View root = inflater.inflate(R.layout.ob_rate_lock_success_fragment, parent, false);
    if (attachToParent) {
      // parent must be non-null when attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static OBRateLockSuccessFragmentBinding bind(@NonNull View rootView) {
    // Order is notice, notice_title, notice_description, close_button. If notice_title is missing,
    // id holds R.id.notice_title at the break and the two later lookups are skipped.
    int id;
    missingId: {
      id = R.id.notice;
      TextView notice = ViewBindings.findChildViewById(rootView, id);
      if (notice == null) {
        break missingId;
      }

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

      id = R.id.close_button;
      ImageButton closeButton = ViewBindings.findChildViewById(rootView, id);
      if (closeButton == null) {
        break missingId;
      }

      // The three TextView arguments must stay in constructor order, since a swap among them would
      // compile but fill the wrong fields. A root that is not a LinearLayout fails the cast.
      return new OBRateLockSuccessFragmentBinding((LinearLayout) rootView, notice, noticeTitle, noticeDescription, closeButton);
    }
    // getResourceName gives the ID's package:type/entry form for the message. It throws
    // Resources.NotFoundException for an ID these resources do not contain.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
