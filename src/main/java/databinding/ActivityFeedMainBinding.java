/*
 * Wraps the inflated activity_feed_main layout in an object whose fields point straight at its
 * LinearLayout root, its SwipeRefreshLayout and its RecyclerView. Both inflate overloads end in
 * bind, which looks up each required id in turn and then either builds the binding through the
 * private constructor or throws.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ralmetia.loans.client.R;

/**
 * Binding for layout activity_feed_main.xml; every listed view is required.
 */
public final class ActivityFeedMainBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final SwipeRefreshLayout afMainSwipeContainer;

  @NonNull
  public final RecyclerView cardList;

  private ActivityFeedMainBinding(@NonNull LinearLayout rootView,
      @NonNull SwipeRefreshLayout afMainSwipeContainer,
      @NonNull RecyclerView cardList) {
    this.rootView = rootView;
    this.afMainSwipeContainer = afMainSwipeContainer;
    this.cardList = cardList;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityFeedMainBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityFeedMainBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // The view is never attached during inflation. The parent is still passed so its layout params
    // apply to the root, and addView attaches it afterwards only on request, which then needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.activity_feed_main, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityFeedMainBinding bind(@NonNull View rootView) {
    int id;
    // Each step stores its id before searching, so a break out of this block leaves id holding the
    // first view that was missing. With the swipe container present but card_list absent, the
    // message names card_list.
    missingId: {
      id = R.id.af_main_swipe_container;
      SwipeRefreshLayout afMainSwipeContainer = ViewBindings.findChildViewById(rootView, id);
      if (afMainSwipeContainer == null) {
        break missingId;
      }

      id = R.id.card_list;
      RecyclerView cardList = ViewBindings.findChildViewById(rootView, id);
      if (cardList == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the view handed to bind is not a LinearLayout.
      return new ActivityFeedMainBinding((LinearLayout) rootView, afMainSwipeContainer, cardList);
    }
    // getResourceName turns the int id into package:id/name text, so the exception names the view
    // rather than a raw number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
