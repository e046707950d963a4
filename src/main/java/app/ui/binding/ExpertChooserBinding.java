/*
 * Binds a searchable list screen rooted in a LinearLayout: a search input and button, a
 * RecyclerView with an empty-state text, a not-connected panel with a retry button, and two
 * included sub-layouts wrapped in their own bindings. Either inflate overload builds the layout
 * and passes it to bind, which looks up ten child ids in order and throws on the first missing
 * one. Only the root and eight of those views reach public fields; the back button and search bar
 * must exist but are not exposed.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.ralmetia.loans.client.R;

public final class ExpertChooserBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView emptyStateText;

  @NonNull
  public final EditText inputSearch;

  @NonNull
  public final RecyclerView list;

  @NonNull
  public final LinearLayout notConnectedLayout;

  /**
   * Binding over the included layout found under onboarding_toolbar, built during bind.
   */
  @NonNull
  public final BackStartOverBinding onboardingToolbar;

  @NonNull
  public final Button retryConnectButton;

  @NonNull
  public final Button searchButton;

  /**
   * Binding over the included view found under themed_title_light, built after every other lookup.
   */
  @NonNull
  public final SingleTextViewBinding themedTitleLight;

  /**
   * The last argument is the same root cast a second time; the constructor keeps only the first,
   * along with the eight exposed views.
   */
  private ExpertChooserBinding(@NonNull LinearLayout rootView,
      @NonNull ImageButton actionBackButton, @NonNull TextView emptyStateText,
      @NonNull EditText inputSearch, @NonNull RecyclerView list,
      @NonNull LinearLayout notConnectedLayout,
      @NonNull BackStartOverBinding onboardingToolbar, @NonNull Button retryConnectButton,
      @NonNull LinearLayout searchBar, @NonNull Button searchButton,
      @NonNull SingleTextViewBinding themedTitleLight, @NonNull LinearLayout rootViewCopy) {
    this.rootView = rootView;
    this.emptyStateText = emptyStateText;
    this.inputSearch = inputSearch;
    this.list = list;
    this.notConnectedLayout = notConnectedLayout;
    this.onboardingToolbar = onboardingToolbar;
    this.retryConnectButton = retryConnectButton;
    this.searchButton = searchButton;
    this.themedTitleLight = themedTitleLight;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ExpertChooserBinding inflate(@NonNull LayoutInflater inflater) {
    // Shorthand for a detached inflate with no parent; the caller places the returned root.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ExpertChooserBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.expert_chooser, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ExpertChooserBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be named in the error.
    int id;
    missingId: {
      // Lookup order decides which id the error names; action_back is checked first even though no
      // field keeps it.
      id = R.id.action_back;
      ImageButton actionBackButton = ViewBindings.findChildViewById(rootView, id);
      if (actionBackButton == null) {
        break missingId;
      }

      id = R.id.empty_state_text;
      TextView emptyStateText = ViewBindings.findChildViewById(rootView, id);
      if (emptyStateText == null) {
        break missingId;
      }

      id = R.id.inputSearch;
      EditText inputSearch = ViewBindings.findChildViewById(rootView, id);
      if (inputSearch == null) {
        break missingId;
      }

      id = R.id.list;
      RecyclerView list = ViewBindings.findChildViewById(rootView, id);
      if (list == null) {
        break missingId;
      }

      id = R.id.notConnectedLayout;
      LinearLayout notConnectedLayout = ViewBindings.findChildViewById(rootView, id);
      if (notConnectedLayout == null) {
        break missingId;
      }

      id = R.id.onboarding_toolbar;
      View onboardingToolbar = ViewBindings.findChildViewById(rootView, id);
      if (onboardingToolbar == null) {
        break missingId;
      }
      // BackStartOverBinding.bind is called only after onboarding_toolbar is found, so a null view
      // never reaches it.
      BackStartOverBinding binding_onboardingToolbar = BackStartOverBinding.bind(onboardingToolbar);

      id = R.id.retryConnectBtn;
      Button retryConnectButton = ViewBindings.findChildViewById(rootView, id);
      if (retryConnectButton == null) {
        break missingId;
      }

      // The search bar container must exist for bind to succeed, though the binding exposes no
      // field for it.
      id = R.id.search_bar;
      LinearLayout searchBar = ViewBindings.findChildViewById(rootView, id);
      if (searchBar == null) {
        break missingId;
      }

      id = R.id.searchBtn;
      Button searchButton = ViewBindings.findChildViewById(rootView, id);
      if (searchButton == null) {
        break missingId;
      }

      id = R.id.themed_title_light;
      View themedTitleLight = ViewBindings.findChildViewById(rootView, id);
      if (themedTitleLight == null) {
        break missingId;
      }
      SingleTextViewBinding binding_themedTitleLight = SingleTextViewBinding.bind(themedTitleLight);

      // This and the first constructor argument cast the same view, so a root that is not a
      // LinearLayout throws ClassCastException here, before the constructor runs.
      LinearLayout rootView_ = (LinearLayout) rootView;

      return new ExpertChooserBinding((LinearLayout) rootView, actionBackButton, emptyStateText,
          inputSearch, list, notConnectedLayout, binding_onboardingToolbar, retryConnectButton,
          searchBar, searchButton, binding_themedTitleLight, rootView_);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
