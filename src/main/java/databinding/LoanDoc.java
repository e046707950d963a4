/*
 * Collects the views of the loan_doc layout into one object with a LinearLayout root: action
 * buttons, a page RecyclerView, a zoomable image, filter controls and several containers. inflate
 * builds the tree and calls bind, which resolves eighteen children by ID in a fixed order. For
 * zoomed_page_fab_menu, bind wraps the found view in a nested LoanDocZoomedPageFabMenuBinding
 * instead of storing it raw. The constructor runs only after every lookup and the nested bind
 * succeed, so no instance exists with a field unset.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ralmetia.core.views.SNProgressBar;
import com.ralmetia.loans.client.R;
import com.ralmetia.pdf.ScrollableTouchImageView;
import android.widget.SeekBar;
import android.widget.Spinner;

/**
 * Binding for layout loan_doc.xml; every listed view is required.
 */
public final class LoanDoc implements ViewBinding {
  /**
   * The inflated layout root, returned by getRoot. Every public field is a descendant of it found
   * by bind.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * Declared as SNProgressBar, so the progress_bar view in this layout must be that class or a
   * subclass.
   */
  @NonNull
  public final SNProgressBar progressBar;

  @NonNull
  public final Button addPageButton;

  @NonNull
  public final ImageView backButton;

  @NonNull
  public final Button sendButton;

  @NonNull
  public final RecyclerView pagesRecycler;

  @NonNull
  public final Button doneButton;

  /**
   * Not a raw view: it holds the binding built from the zoomed_page_fab_menu child, and the menu's
   * root and zoom_menu_button are reached through it.
   */
  @NonNull
  public final LoanDocZoomedPageFabMenuBinding zoomedPageFabMenu;

  @NonNull
  public final SeekBar filterSeekBar;

  @NonNull
  public final Spinner filterSpinner;

  @NonNull
  public final Switch cleanBordersSwitch;

  /**
   * Kept as a plain View, so callers need a cast for anything beyond View methods.
   */
  @NonNull
  public final View adjustPanel;

  @NonNull
  public final LinearLayout zoomedPageLayout;

  @NonNull
  public final LinearLayout bottomBar;

  @NonNull
  public final ScrollableTouchImageView zoomedImage;

  @NonNull
  public final LinearLayout zoomContainer;

  @NonNull
  public final TextView pageCountText;

  @NonNull
  public final LinearLayout pagesContainer;

  @NonNull
  public final LinearLayout zoomedPageBar;

  /**
   * Private, so instances come only from bind, after each argument has been checked for null.
   */
  private LoanDoc(@NonNull LinearLayout rootView,
      @NonNull SNProgressBar progressBar,
      @NonNull Button addPageButton,
      @NonNull ImageView backButton,
      @NonNull Button sendButton,
      @NonNull RecyclerView pagesRecycler,
      @NonNull Button doneButton,
      @NonNull LoanDocZoomedPageFabMenuBinding zoomedPageFabMenu,
      @NonNull SeekBar filterSeekBar,
      @NonNull Spinner filterSpinner,
      @NonNull Switch cleanBordersSwitch,
      @NonNull View adjustPanel,
      @NonNull LinearLayout zoomedPageLayout,
      @NonNull LinearLayout bottomBar,
      @NonNull ScrollableTouchImageView zoomedImage,
      @NonNull LinearLayout zoomContainer,
      @NonNull TextView pageCountText,
      @NonNull LinearLayout pagesContainer,
      @NonNull LinearLayout zoomedPageBar) {
    this.rootView = rootView;
    this.progressBar = progressBar;
    this.addPageButton = addPageButton;
    this.backButton = backButton;
    this.sendButton = sendButton;
    this.pagesRecycler = pagesRecycler;
    this.doneButton = doneButton;
    this.zoomedPageFabMenu = zoomedPageFabMenu;
    this.filterSeekBar = filterSeekBar;
    this.filterSpinner = filterSpinner;
    this.cleanBordersSwitch = cleanBordersSwitch;
    this.adjustPanel = adjustPanel;
    this.zoomedPageLayout = zoomedPageLayout;
    this.bottomBar = bottomBar;
    this.zoomedImage = zoomedImage;
    this.zoomContainer = zoomContainer;
    this.pageCountText = pageCountText;
    this.pagesContainer = pagesContainer;
    this.zoomedPageBar = zoomedPageBar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LoanDoc inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LoanDoc inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Inflated unattached so that root is the layout itself. Attachment, if requested, happens on
    // the next lines.
    View root = inflater.inflate(R.layout.loan_doc, parent, false);
    if (attachToParent) {
      // parent must not be null when attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LoanDoc bind(@NonNull View rootView) {
    // id tracks the current lookup among the eighteen. If the first nine succeed and
    // clean_borders_switch is missing, id holds R.id.clean_borders_switch when the block is left,
    // the message ends with that ID's resource name, and the later views are never looked up.
    int id;
    missingId: {
      id = R.id.progress_bar;
      // Each assignment casts the found view to its declared type. A view with the right ID but
      // the wrong class fails here with ClassCastException, not with the missing-view error.
      SNProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.add_page_button;
      Button addPageButton = ViewBindings.findChildViewById(rootView, id);
      if (addPageButton == null) {
        break missingId;
      }

      id = R.id.back_button;
      ImageView backButton = ViewBindings.findChildViewById(rootView, id);
      if (backButton == null) {
        break missingId;
      }

      id = R.id.send_button;
      Button sendButton = ViewBindings.findChildViewById(rootView, id);
      if (sendButton == null) {
        break missingId;
      }

      id = R.id.pages_recycler;
      RecyclerView pagesRecycler = ViewBindings.findChildViewById(rootView, id);
      if (pagesRecycler == null) {
        break missingId;
      }

      id = R.id.done_button;
      Button doneButton = ViewBindings.findChildViewById(rootView, id);
      if (doneButton == null) {
        break missingId;
      }

      id = R.id.zoomed_page_fab_menu;
      // Looked up as a plain View because the typed wrapper is made from it on the next line.
      View zoomedPageFabMenu = ViewBindings.findChildViewById(rootView, id);
      if (zoomedPageFabMenu == null) {
        break missingId;
      }
      // The nested bind runs before filter_seek_bar is looked up. A fault inside the menu, such as
      // a missing zoom_menu_button or a root that is not a LinearLayout, throws from there and
      // names the nested ID, even if later views here are also missing.
      LoanDocZoomedPageFabMenuBinding binding_zoomedPageFabMenu = LoanDocZoomedPageFabMenuBinding.bind(zoomedPageFabMenu);

      id = R.id.filter_seek_bar;
      SeekBar filterSeekBar = ViewBindings.findChildViewById(rootView, id);
      if (filterSeekBar == null) {
        break missingId;
      }

      id = R.id.filter_spinner;
      Spinner filterSpinner = ViewBindings.findChildViewById(rootView, id);
      if (filterSpinner == null) {
        break missingId;
      }

      id = R.id.clean_borders_switch;
      Switch cleanBordersSwitch = ViewBindings.findChildViewById(rootView, id);
      if (cleanBordersSwitch == null) {
        break missingId;
      }

      id = R.id.adjust_panel;
      // adjust_panel is accepted as any View; only its presence is checked.
      View adjustPanel = ViewBindings.findChildViewById(rootView, id);
      if (adjustPanel == null) {
        break missingId;
      }

      id = R.id.zoomed_page_layout;
      LinearLayout zoomedPageLayout = ViewBindings.findChildViewById(rootView, id);
      if (zoomedPageLayout == null) {
        break missingId;
      }

      id = R.id.bottom_bar;
      LinearLayout bottomBar = ViewBindings.findChildViewById(rootView, id);
      if (bottomBar == null) {
        break missingId;
      }

      id = R.id.zoomed_image;
      ScrollableTouchImageView zoomedImage = ViewBindings.findChildViewById(rootView, id);
      if (zoomedImage == null) {
        break missingId;
      }

      id = R.id.zoom_container;
      LinearLayout zoomContainer = ViewBindings.findChildViewById(rootView, id);
      if (zoomContainer == null) {
        break missingId;
      }

      id = R.id.page_count_text;
      TextView pageCountText = ViewBindings.findChildViewById(rootView, id);
      if (pageCountText == null) {
        break missingId;
      }

      id = R.id.pages_container;
      LinearLayout pagesContainer = ViewBindings.findChildViewById(rootView, id);
      if (pagesContainer == null) {
        break missingId;
      }

      id = R.id.zoomed_page_bar;
      LinearLayout zoomedPageBar = ViewBindings.findChildViewById(rootView, id);
      if (zoomedPageBar == null) {
        break missingId;
      }

      // Arguments must follow the constructor's parameter order. Five share the type LinearLayout
      // and three share Button, so a swap among them would still compile but put the wrong view in
      // a field.
      return new LoanDoc((LinearLayout) rootView, progressBar, addPageButton, backButton, sendButton, pagesRecycler, doneButton, binding_zoomedPageFabMenu, filterSeekBar, filterSpinner, cleanBordersSwitch, adjustPanel, zoomedPageLayout, bottomBar, zoomedImage, zoomContainer, pageCountText, pagesContainer, zoomedPageBar);
    }
    // Reached only through a break. id still holds the ID whose lookup returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
