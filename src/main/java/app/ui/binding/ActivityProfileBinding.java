/*
 * Gives typed access to the activity_profile layout under a LinearLayout root. It holds an
 * included toolbar, a swipe container, a tab layout with its ViewPager and containers, four
 * circular action buttons and a header container. inflate creates the tree from
 * R.layout.activity_profile and passes it to bind, which can also be used on its own with an
 * existing tree. bind checks eleven ids in a fixed order, wraps the included toolbar in a
 * ToolbarBinding, and returns only once every one of them is found. The first missing id ends the
 * search with a NullPointerException carrying that id's resource name.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.ralmetia.loans.client.R;
import com.ralmetia.snui.widget.SNUICircularButton;

/**
 * Binding for layout activity_profile.xml; every listed view is required.
 */
public final class ActivityProfileBinding implements ViewBinding {
  /**
   * Returned by getRoot; bind casts the given view to LinearLayout, so any other root type throws
   * ClassCastException.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * A nested binding built by bind from the view under R.id.toolbar_include, not the raw view.
   */
  @NonNull
  public final ToolbarBinding toolbarInclude;

  @NonNull
  public final SwipeRefreshLayout swipeContainer;

  @NonNull
  public final TabLayout tabLayout;

  @NonNull
  public final LinearLayout contentGroup;

  @NonNull
  public final LinearLayout tabContainer;

  @NonNull
  public final ViewPager viewPager;

  @NonNull
  public final SNUICircularButton shareButton;

  @NonNull
  public final SNUICircularButton callButton;

  @NonNull
  public final SNUICircularButton textButton;

  @NonNull
  public final SNUICircularButton emailButton;

  @NonNull
  public final LinearLayout headerContainer;

  private ActivityProfileBinding(@NonNull LinearLayout rootView,
      @NonNull ToolbarBinding toolbarInclude,
      @NonNull SwipeRefreshLayout swipeContainer,
      @NonNull TabLayout tabLayout,
      @NonNull LinearLayout contentGroup,
      @NonNull LinearLayout tabContainer,
      @NonNull ViewPager viewPager,
      @NonNull SNUICircularButton shareButton,
      @NonNull SNUICircularButton callButton,
      @NonNull SNUICircularButton textButton,
      @NonNull SNUICircularButton emailButton,
      @NonNull LinearLayout headerContainer) {
    this.rootView = rootView;
    this.toolbarInclude = toolbarInclude;
    this.swipeContainer = swipeContainer;
    this.tabLayout = tabLayout;
    this.contentGroup = contentGroup;
    this.tabContainer = tabContainer;
    this.viewPager = viewPager;
    this.shareButton = shareButton;
    this.callButton = callButton;
    this.textButton = textButton;
    this.emailButton = emailButton;
    this.headerContainer = headerContainer;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityProfileBinding inflate(@NonNull LayoutInflater inflater) {
    // The result is not attached and has no layout params from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityProfileBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Inflating with attach set to false keeps the returned value as the new root; with true the
    // inflater would hand back parent instead.
    View root = inflater.inflate(R.layout.activity_profile, parent, false);
    if (attachToParent) {
      // Only runs when attachToParent is true, and parent must be non-null then.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityProfileBinding bind(@NonNull View rootView) {
    int id;
    // On a break, id still holds the id of the view that could not be found, and the throw below
    // uses it.
    missingId: {
      id = R.id.toolbar_include;
      // The include is fetched as a plain View, since ToolbarBinding decides how its contents are
      // typed.
      View toolbarInclude = ViewBindings.findChildViewById(rootView, id);
      if (toolbarInclude == null) {
        break missingId;
      }
      // Runs before any later lookup, so a failure inside the toolbar binding occurs before
      // swipe_container and the remaining ids are checked.
      ToolbarBinding binding_toolbarInclude = ToolbarBinding.bind(toolbarInclude);

      id = R.id.swipe_container;
      // Each result is cast to its declared type on assignment, so a view of another class under
      // this id throws ClassCastException rather than the missing-id exception.
      SwipeRefreshLayout swipeContainer = ViewBindings.findChildViewById(rootView, id);
      if (swipeContainer == null) {
        break missingId;
      }

      id = R.id.tab_layout;
      TabLayout tabLayout = ViewBindings.findChildViewById(rootView, id);
      if (tabLayout == null) {
        break missingId;
      }

      id = R.id.content_group;
      LinearLayout contentGroup = ViewBindings.findChildViewById(rootView, id);
      if (contentGroup == null) {
        break missingId;
      }

      id = R.id.tab_container;
      LinearLayout tabContainer = ViewBindings.findChildViewById(rootView, id);
      if (tabContainer == null) {
        break missingId;
      }

      id = R.id.view_pager;
      ViewPager viewPager = ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      id = R.id.share_button;
      // The four action buttons share a type and are told apart only by id, so they are looked up
      // one by one in share, call, text, email order.
      SNUICircularButton shareButton = ViewBindings.findChildViewById(rootView, id);
      if (shareButton == null) {
        break missingId;
      }

      id = R.id.call_button;
      SNUICircularButton callButton = ViewBindings.findChildViewById(rootView, id);
      if (callButton == null) {
        break missingId;
      }

      id = R.id.text_button;
      SNUICircularButton textButton = ViewBindings.findChildViewById(rootView, id);
      if (textButton == null) {
        break missingId;
      }

      id = R.id.email_button;
      SNUICircularButton emailButton = ViewBindings.findChildViewById(rootView, id);
      if (emailButton == null) {
        break missingId;
      }

      id = R.id.header_container;
      LinearLayout headerContainer = ViewBindings.findChildViewById(rootView, id);
      if (headerContainer == null) {
        break missingId;
      }

      // Reached only when all eleven lookups succeed; the arguments follow the constructor's
      // parameter order.
      return new ActivityProfileBinding((LinearLayout) rootView, binding_toolbarInclude, swipeContainer, tabLayout, contentGroup, tabContainer, viewPager, shareButton, callButton, textButton, emailButton, headerContainer);
    }
    // Maps the failing numeric id to its resource name for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
