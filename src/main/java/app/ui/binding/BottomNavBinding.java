/*
 * Binds the bottom navigation bar whose root is an SNBottomNav. bind checks that every tab button,
 * label, tab container, shadow, the bar layout and the unread dot exist, and it throws on the
 * first one missing. It passes all of the views it finds to the private constructor, which keeps
 * only the root and infoBtn. Each successful binding therefore confirms that the whole bar layout
 * is complete, even though callers get typed access to the info button alone.
 */
package app.ui.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ralmetia.core.views.SNBottomNav;
import com.ralmetia.loans.client.R;

public final class BottomNavBinding implements ViewBinding {
  @NonNull
  private final SNBottomNav rootView;

  /**
   * The only child view held after construction. All other children that bind finds are verified
   * to exist but are not stored in fields.
   */
  @NonNull
  public final ImageButton infoBtn;

  /**
   * Parameters are positional, and their order must match the argument list built at the end of
   * bind. Swapping two parameters of the same type would compile but bind the wrong view.
   */
  private BottomNavBinding(@NonNull SNBottomNav rootView, @NonNull ImageButton activityFeedBtn,
      @NonNull LinearLayout activityFeedBtnTab, @NonNull AppCompatTextView activityFeedBtnTxt,
      @NonNull View bbBottomBarShadow, @NonNull View bbBottomBarShadow2,
      @NonNull SNBottomNav bottomNav, @NonNull LinearLayout bottomBarLayout,
      @NonNull ImageButton chatBtn, @NonNull FrameLayout chatBtnTab,
      @NonNull AppCompatTextView chatBtnTxt, @NonNull ImageButton contactsBtn,
      @NonNull ImageButton contactsBtnSecond, @NonNull LinearLayout contactsBtnTab,
      @NonNull LinearLayout contactsBtnTabSecond, @NonNull AppCompatTextView contactsTxt,
      @NonNull AppCompatTextView contactsTxtSecond, @NonNull ImageButton docPortalBtn,
      @NonNull LinearLayout docPortalBtnTab, @NonNull AppCompatTextView docPortalBtnTxt,
      @NonNull ImageButton homeBtn, @NonNull LinearLayout homeBtnTab,
      @NonNull AppCompatTextView homeBtnTxt, @NonNull ImageButton infoBtn,
      @NonNull LinearLayout infoBtnTab, @NonNull AppCompatTextView infoBtnTxt,
      @NonNull ImageButton loansBtn, @NonNull LinearLayout loansBtnTab,
      @NonNull AppCompatTextView loansBtnTxt, @NonNull ImageButton myLoanBtn,
      @NonNull AppCompatTextView myLoanBtnTxt, @NonNull LinearLayout myloanBtnTab,
      @NonNull ImageButton rssBtn, @NonNull LinearLayout rssBtnTab,
      @NonNull AppCompatTextView rssBtnTxt, @NonNull ImageButton scanBtn,
      @NonNull LinearLayout scanBtnTab, @NonNull AppCompatTextView scanBtnTxt,
      @NonNull ImageView unreadDot) {
    this.rootView = rootView;
    this.infoBtn = infoBtn;
  }

  @Override
  @NonNull
  public SNBottomNav getRoot() {
    return rootView;
  }

  /**
   * Lookups run in a fixed order, with id updated before each one, so the error always names the
   * first absent view. Each lookup assigns the generic result to a typed local. A view under a
   * known id but of the wrong class therefore throws ClassCastException instead of the
   * missing-view error.
   */
  @NonNull
  public static BottomNavBinding bind(@NonNull View rootView) {
    // On a missing child view, breaks out with its id for the error message.
    int id;
    missingId: {
      id = R.id.activityFeedBtn;
      ImageButton activityFeedBtn = ViewBindings.findChildViewById(rootView, id);
      if (activityFeedBtn == null) {
        break missingId;
      }

      id = R.id.activityFeedBtnTab;
      LinearLayout activityFeedBtnTab = ViewBindings.findChildViewById(rootView, id);
      if (activityFeedBtnTab == null) {
        break missingId;
      }

      id = R.id.activityFeedBtnTxt;
      AppCompatTextView activityFeedBtnTxt = ViewBindings.findChildViewById(rootView, id);
      if (activityFeedBtnTxt == null) {
        break missingId;
      }

      // The two shadows are looked up as plain View, so any view class under these ids passes.
      // Only their absence fails the bind.
      id = R.id.bb_bottom_bar_shadow;
      View bbBottomBarShadow = ViewBindings.findChildViewById(rootView, id);
      if (bbBottomBarShadow == null) {
        break missingId;
      }

      id = R.id.bb_bottom_bar_shadow2;
      View bbBottomBarShadow2 = ViewBindings.findChildViewById(rootView, id);
      if (bbBottomBarShadow2 == null) {
        break missingId;
      }

      // bottomNav is the root itself cast to SNBottomNav, not a child lookup, so it can never take
      // the missing-id path. It equals the first constructor argument.
      SNBottomNav bottomNav = (SNBottomNav) rootView;

      id = R.id.bottom_bar_layout;
      LinearLayout bottomBarLayout = ViewBindings.findChildViewById(rootView, id);
      if (bottomBarLayout == null) {
        break missingId;
      }

      id = R.id.chatBtn;
      ImageButton chatBtn = ViewBindings.findChildViewById(rootView, id);
      if (chatBtn == null) {
        break missingId;
      }

      id = R.id.chatBtnTab;
      // chatBtnTab is typed as FrameLayout while the other tab containers are LinearLayout.
      // Changing its class in the layout requires changing this type too, or the assignment throws
      // ClassCastException.
      FrameLayout chatBtnTab = ViewBindings.findChildViewById(rootView, id);
      if (chatBtnTab == null) {
        break missingId;
      }

      id = R.id.chatBtnTxt;
      AppCompatTextView chatBtnTxt = ViewBindings.findChildViewById(rootView, id);
      if (chatBtnTxt == null) {
        break missingId;
      }

      // Contacts has two full sets of views, the primary and the Second variants. Each set needs
      // its button, tab and label, so both must exist in the layout.
      id = R.id.contactsBtn;
      ImageButton contactsBtn = ViewBindings.findChildViewById(rootView, id);
      if (contactsBtn == null) {
        break missingId;
      }

      id = R.id.contactsBtnSecond;
      ImageButton contactsBtnSecond = ViewBindings.findChildViewById(rootView, id);
      if (contactsBtnSecond == null) {
        break missingId;
      }

      id = R.id.contactsBtnTab;
      LinearLayout contactsBtnTab = ViewBindings.findChildViewById(rootView, id);
      if (contactsBtnTab == null) {
        break missingId;
      }

      id = R.id.contactsBtnTabSecond;
      LinearLayout contactsBtnTabSecond = ViewBindings.findChildViewById(rootView, id);
      if (contactsBtnTabSecond == null) {
        break missingId;
      }

      id = R.id.contactsTxt;
      AppCompatTextView contactsTxt = ViewBindings.findChildViewById(rootView, id);
      if (contactsTxt == null) {
        break missingId;
      }

      id = R.id.contactsTxtSecond;
      AppCompatTextView contactsTxtSecond = ViewBindings.findChildViewById(rootView, id);
      if (contactsTxtSecond == null) {
        break missingId;
      }

      id = R.id.docPortalBtn;
      ImageButton docPortalBtn = ViewBindings.findChildViewById(rootView, id);
      if (docPortalBtn == null) {
        break missingId;
      }

      id = R.id.docPortalBtnTab;
      LinearLayout docPortalBtnTab = ViewBindings.findChildViewById(rootView, id);
      if (docPortalBtnTab == null) {
        break missingId;
      }

      id = R.id.docPortalBtnTxt;
      AppCompatTextView docPortalBtnTxt = ViewBindings.findChildViewById(rootView, id);
      if (docPortalBtnTxt == null) {
        break missingId;
      }

      id = R.id.homeBtn;
      ImageButton homeBtn = ViewBindings.findChildViewById(rootView, id);
      if (homeBtn == null) {
        break missingId;
      }

      id = R.id.homeBtnTab;
      LinearLayout homeBtnTab = ViewBindings.findChildViewById(rootView, id);
      if (homeBtnTab == null) {
        break missingId;
      }

      id = R.id.homeBtnTxt;
      AppCompatTextView homeBtnTxt = ViewBindings.findChildViewById(rootView, id);
      if (homeBtnTxt == null) {
        break missingId;
      }

      id = R.id.infoBtn;
      ImageButton infoBtn = ViewBindings.findChildViewById(rootView, id);
      if (infoBtn == null) {
        break missingId;
      }

      id = R.id.infoBtnTab;
      LinearLayout infoBtnTab = ViewBindings.findChildViewById(rootView, id);
      if (infoBtnTab == null) {
        break missingId;
      }

      id = R.id.infoBtnTxt;
      AppCompatTextView infoBtnTxt = ViewBindings.findChildViewById(rootView, id);
      if (infoBtnTxt == null) {
        break missingId;
      }

      id = R.id.loansBtn;
      ImageButton loansBtn = ViewBindings.findChildViewById(rootView, id);
      if (loansBtn == null) {
        break missingId;
      }

      id = R.id.loansBtnTab;
      LinearLayout loansBtnTab = ViewBindings.findChildViewById(rootView, id);
      if (loansBtnTab == null) {
        break missingId;
      }

      id = R.id.loansBtnTxt;
      AppCompatTextView loansBtnTxt = ViewBindings.findChildViewById(rootView, id);
      if (loansBtnTxt == null) {
        break missingId;
      }

      // The tab id is spelled myloanBtnTab, with a lowercase l, unlike myLoanBtn and myLoanBtnTxt.
      // The lookup must use that exact generated id.
      id = R.id.myLoanBtn;
      ImageButton myLoanBtn = ViewBindings.findChildViewById(rootView, id);
      if (myLoanBtn == null) {
        break missingId;
      }

      id = R.id.myLoanBtnTxt;
      AppCompatTextView myLoanBtnTxt = ViewBindings.findChildViewById(rootView, id);
      if (myLoanBtnTxt == null) {
        break missingId;
      }

      id = R.id.myloanBtnTab;
      LinearLayout myloanBtnTab = ViewBindings.findChildViewById(rootView, id);
      if (myloanBtnTab == null) {
        break missingId;
      }

      id = R.id.rssBtn;
      ImageButton rssBtn = ViewBindings.findChildViewById(rootView, id);
      if (rssBtn == null) {
        break missingId;
      }

      id = R.id.rssBtnTab;
      LinearLayout rssBtnTab = ViewBindings.findChildViewById(rootView, id);
      if (rssBtnTab == null) {
        break missingId;
      }

      id = R.id.rssBtnTxt;
      AppCompatTextView rssBtnTxt = ViewBindings.findChildViewById(rootView, id);
      if (rssBtnTxt == null) {
        break missingId;
      }

      id = R.id.scanBtn;
      ImageButton scanBtn = ViewBindings.findChildViewById(rootView, id);
      if (scanBtn == null) {
        break missingId;
      }

      id = R.id.scanBtnTab;
      LinearLayout scanBtnTab = ViewBindings.findChildViewById(rootView, id);
      if (scanBtnTab == null) {
        break missingId;
      }

      id = R.id.scanBtnTxt;
      AppCompatTextView scanBtnTxt = ViewBindings.findChildViewById(rootView, id);
      if (scanBtnTxt == null) {
        break missingId;
      }

      // The last lookup: if everything else is present and unread_dot is absent, the error names
      // unread_dot.
      id = R.id.unread_dot;
      ImageView unreadDot = ViewBindings.findChildViewById(rootView, id);
      if (unreadDot == null) {
        break missingId;
      }

      // Reaching this point means every lookup above returned non-null. The first argument and
      // bottomNav refer to the same SNBottomNav instance.
      return new BottomNavBinding((SNBottomNav) rootView, activityFeedBtn, activityFeedBtnTab,
          activityFeedBtnTxt, bbBottomBarShadow, bbBottomBarShadow2, bottomNav, bottomBarLayout,
          chatBtn, chatBtnTab, chatBtnTxt, contactsBtn, contactsBtnSecond, contactsBtnTab,
          contactsBtnTabSecond, contactsTxt, contactsTxtSecond, docPortalBtn, docPortalBtnTab,
          docPortalBtnTxt, homeBtn, homeBtnTab, homeBtnTxt, infoBtn, infoBtnTab, infoBtnTxt,
          loansBtn, loansBtnTab, loansBtnTxt, myLoanBtn, myLoanBtnTxt, myloanBtnTab, rssBtn,
          rssBtnTab, rssBtnTxt, scanBtn, scanBtnTab, scanBtnTxt, unreadDot);
    }
    // getResourceName returns the id in package:type/entry form, so a missing chatBtn gives a
    // message ending in id/chatBtn. It throws Resources.NotFoundException if the id has no name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
