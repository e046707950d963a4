/*
 * Binds a toolbar row whose root is a TableRow holding a title, a top-bar layout and several image
 * buttons plus a text button. bind checks every child in turn and passes them all to the private
 * constructor. The constructor keeps the root, the back button, the graph button, the title and
 * the share button as fields. A missing child stops the bind and names its resource id.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TableRow;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ralmetia.loans.client.R;

public final class ToolbarBinding2 implements ViewBinding {
  @NonNull
  private final TableRow rootView;

  @NonNull
  public final ImageButton goBackButton;

  @NonNull
  public final ImageButton graphButton;

  @NonNull
  public final TextView screenTitle;

  /**
   * The Java name differs from its layout id, share_amort_btn, just as graphButton is looked up by
   * graph_btn. Renaming either side requires matching changes here and in bind.
   */
  @NonNull
  public final ImageButton shareAmortButton;

  /**
   * Receives all the views that bind found, positionally. Only the root and four children are
   * assigned, so the other lookups serve solely as presence checks.
   */
  private ToolbarBinding2(@NonNull TableRow rootView, @NonNull TextView doneBtnRight,
      @NonNull ImageButton exitBtnRight, @NonNull ImageButton goBackButton,
      @NonNull ImageButton graphButton, @NonNull ImageButton optionsBtn,
      @NonNull TextView screenTitle, @NonNull ImageButton shareAmortButton,
      @NonNull ImageButton toolbarChat, @NonNull TableRow toolbarRow,
      @NonNull RelativeLayout topBarLayout) {
    this.rootView = rootView;
    this.goBackButton = goBackButton;
    this.graphButton = graphButton;
    this.screenTitle = screenTitle;
    this.shareAmortButton = shareAmortButton;
  }

  @Override
  @NonNull
  public TableRow getRoot() {
    return rootView;
  }

  /**
   * Lookups follow a fixed order, so the error always names the earliest absent id. Each typed
   * assignment also enforces the view class, and a mismatch throws ClassCastException rather than
   * the missing-view error.
   */
  @NonNull
  public static ToolbarBinding2 bind(@NonNull View rootView) {
    // On a missing child view, breaks out with its id for the error message.
    int id;
    missingId: {
      id = R.id.done_btn_right;
      TextView doneBtnRight = ViewBindings.findChildViewById(rootView, id);
      if (doneBtnRight == null) {
        break missingId;
      }

      id = R.id.exit_btn_right;
      ImageButton exitBtnRight = ViewBindings.findChildViewById(rootView, id);
      if (exitBtnRight == null) {
        break missingId;
      }

      id = R.id.goBackButton;
      ImageButton goBackButton = ViewBindings.findChildViewById(rootView, id);
      if (goBackButton == null) {
        break missingId;
      }

      id = R.id.graph_btn;
      ImageButton graphButton = ViewBindings.findChildViewById(rootView, id);
      if (graphButton == null) {
        break missingId;
      }

      id = R.id.options_btn;
      ImageButton optionsBtn = ViewBindings.findChildViewById(rootView, id);
      if (optionsBtn == null) {
        break missingId;
      }

      id = R.id.screenTitle;
      TextView screenTitle = ViewBindings.findChildViewById(rootView, id);
      if (screenTitle == null) {
        break missingId;
      }

      id = R.id.share_amort_btn;
      ImageButton shareAmortButton = ViewBindings.findChildViewById(rootView, id);
      if (shareAmortButton == null) {
        break missingId;
      }

      id = R.id.toolbar_chat;
      ImageButton toolbarChat = ViewBindings.findChildViewById(rootView, id);
      if (toolbarChat == null) {
        break missingId;
      }

      // toolbarRow is the root cast to TableRow, not a lookup, so no missing id can arise here. It
      // is the same object as the first constructor argument.
      TableRow toolbarRow = (TableRow) rootView;

      // top_bar_layout is checked last, so a layout lacking only this view fails after all the
      // buttons and the title have been found.
      id = R.id.top_bar_layout;
      RelativeLayout topBarLayout = ViewBindings.findChildViewById(rootView, id);
      if (topBarLayout == null) {
        break missingId;
      }

      // Reached only when every lookup is non-null. The root is cast to TableRow again for the
      // first argument.
      return new ToolbarBinding2((TableRow) rootView, doneBtnRight, exitBtnRight, goBackButton,
          graphButton, optionsBtn, screenTitle, shareAmortButton, toolbarChat, toolbarRow,
          topBarLayout);
    }
    // id holds the last value assigned before the break, for example options_btn when the earlier
    // buttons were found but that one was not.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
