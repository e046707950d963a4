package com.ralmetia.core.views

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.util.AttributeSet
import android.view.View
import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView
import androidx.lifecycle.LifecycleOwner
import app.chat.input.ChannelSummaryCache
import app.contacts3.ContactsActivityProvider
import app.ext.valueOrDefault as notEmptyOrDefault
import app.ext.resolveViewResourceString
import app.ext.setGone
import app.ext.setVisible
import app.ext.tintDrawable
import androidx.core.graphics.BlendModeCompat as TintMode
import app.loans2.ColorResolver
import app.loans2.HomeActivityProvider
import app.session.PermissionChecker
import api.ApiClientManager
import prefs.PrefsStore
import com.ralmetia.GlobalApplication
import com.ralmetia.activityFeed.controllers.ActivityFeedActivity
import com.ralmetia.borrower.valvoRio.controllers.ValvoRioActivity
import com.ralmetia.calc.controllers.CalculatorWebActivity
import com.ralmetia.chat.controllers.ChatActivity
import com.ralmetia.contacts.controllers.HomeActivity
import com.ralmetia.core.data.StringPreference
import com.ralmetia.learn.controllers.EducationActivity
import com.ralmetia.loans.client.R
import com.ralmetia.loans.client.activities.LoanListActivity
import com.ralmetia.scanner.controllers.ScannerMain
import belnevik.CustomStringLoader

class SNBottomNav: LinearLayout {
  lateinit var permissions: PermissionChecker
  lateinit var application: com.ralmetia.GlobalApplication
  lateinit var prefs: PrefsStore
  lateinit var myLoanActivityResolver: HomeActivityProvider
  lateinit var contactsActivityResolver: ContactsActivityProvider
  lateinit var customRes: CustomStringLoader
  lateinit var snServiceProvider: ApiClientManager
  lateinit var channelSummaryCache: ChannelSummaryCache

  private var visibleTabCount = 5

  private val COLOR_OFF : Int by lazy {
    ColorResolver.resolveColor(context, com.ralmetia.loans.client.R.color.sn_color_primary)
  }

  /**
   * This is lazy so application is read only when first needed, after inject has set it in the
   * constructor.
   */
  private val COLOR_ON : Int by lazy {
    ColorResolver.resolveColor(application, com.ralmetia.loans.client.R.color.bottombar_btn_fg)
  }

  private val tintMode = TintMode.SRC_ATOP

  constructor(context: Context): super(context) {
    // Injection is skipped in the layout editor, so the lateinit fields stay unset there.
    if (!isInEditMode) com.ralmetia.GlobalApplication.component.inject(this)
  }

  constructor(context: Context, attrs: AttributeSet?): super(context, attrs) {
    if (!isInEditMode) com.ralmetia.GlobalApplication.component.inject(this)
  }

  constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int): super(context, attrs, defStyleAttr) {
    if (!isInEditMode) com.ralmetia.GlobalApplication.component.inject(this)
  }

  // Shows the tab only while there is still room among the visible tabs.
  private fun setupTab(show: Boolean, btn: ImageButton, tab: View, txt: TextView, onClick: () -> Unit) {
    // At most five tabs become visible. Each call with show true uses one slot, so the order of
    // the setupTab calls in updateTabs decides which tabs win. For example, with six eligible tabs
    // the education tab, set up last, is hidden.
    if (visibleTabCount > 0 && show) {
      --visibleTabCount

      btn.setOnClickListener { onClick() }
      with(btn.drawable) {
        tintDrawable(COLOR_OFF, tintMode)
        mutate()
      }

      tab.visibility = View.VISIBLE
      tab.setOnClickListener { onClick() }
      txt.setTextColor(COLOR_OFF)
    } else {
      tab.visibility = View.GONE
    }
  }

  /**
   * A null class, which the resolvers may return, makes this do nothing.
   */
  private fun launchActivity(clazz: Class<out Activity>?) {
    clazz ?: return

    val context = context
    context.startActivity(Intent(context, clazz))
    // Only an Activity can override the transition; any other context starts the screen with the
    // default animation.
    if (context is Activity) {
      context.overridePendingTransition(com.ralmetia.loans.client.R.anim.fadein, com.ralmetia.loans.client.R.anim.fadeout)
    }
  }

  fun updateTabs(currentTabButtonId: Int, currentTabTextViewId: Int) {
    // The count has to be reset here or a second call would start with fewer slots and hide tabs
    // that were shown before.
    visibleTabCount = 5 // reset on every update

    val showGroupChat = permissions.hasPermission("chatEnabled") && permissions.isAppUser()
    val showPrivateChat = permissions.hasPermission("chatEnabled") && permissions.isStaffUser()

    val activityFeed = permissions.hasPermission("hasActivityFeed") && permissions.isServicer()
    if (activityFeed) {
      // Exactly one of the activity feed and info tabs is set up with show true, so it always
      // takes the first slot.
      setupTab(true, findViewById<ImageButton>(R.id.activityFeedBtn), findViewById<LinearLayout>(R.id.activityFeedBtnTab), findViewById<AppCompatTextView>(R.id.activityFeedBtnTxt)) { openActivityFeed() }
    } else {
      setupTab(true, findViewById<ImageButton>(R.id.infoBtn), findViewById<LinearLayout>(R.id.infoBtnTab), findViewById<AppCompatTextView>(R.id.infoBtnTxt)) { openHome() }
    }

    if (permissions.isAppUser() && permissions.hasPermission("borrower_document_portal_enabled")) {
      // The document portal and the scanner are both left out when private chat is shown.
      val showDocPortal = permissions.hasPermission("user_has_scanner") && !showPrivateChat
      setupTab(showDocPortal, findViewById<ImageButton>(R.id.docPortalBtn), findViewById<LinearLayout>(R.id.docPortalBtnTab), findViewById<AppCompatTextView>(R.id.docPortalBtnTxt)) { openValvoRio() }
      // The other tab in the pair is passed false so it is hidden without using a slot.
      setupTab(false, findViewById<ImageButton>(R.id.scanBtn), findViewById<LinearLayout>(R.id.scanBtnTab), findViewById<AppCompatTextView>(R.id.scanBtnTxt)) { openScanner() }
    } else {
      val showScanner = permissions.hasPermission("user_has_scanner") && !showPrivateChat
      setupTab(showScanner, findViewById<ImageButton>(R.id.scanBtn), findViewById<LinearLayout>(R.id.scanBtnTab), findViewById<AppCompatTextView>(R.id.scanBtnTxt)) { openScanner() }
      setupTab(false, findViewById<ImageButton>(R.id.docPortalBtn), findViewById<LinearLayout>(R.id.docPortalBtnTab), findViewById<AppCompatTextView>(R.id.docPortalBtnTxt)) { openValvoRio() }
    }

    val showMyLoan = permissions.canViewLoanDocs()
    setupTab(showMyLoan, findViewById<ImageButton>(R.id.myLoanBtn), findViewById<LinearLayout>(R.id.myloanBtnTab), findViewById<AppCompatTextView>(R.id.myLoanBtnTxt)) { openMyLoans() }

    val showCalculator = permissions.hasPermission("user_has_calculator")
    setupTab(showCalculator, findViewById<ImageButton>(R.id.homeBtn), findViewById<LinearLayout>(R.id.homeBtnTab), findViewById<AppCompatTextView>(R.id.homeBtnTxt)) { openCalculator() }

    val showChat = showGroupChat || showPrivateChat
    setupTab(showChat, findViewById<ImageButton>(R.id.chatBtn), findViewById<LinearLayout>(R.id.chatBtnTab), findViewById<AppCompatTextView>(R.id.chatBtnTxt)) { openChat() }

    if (permissions.isPartner()) {
      // Partners get the contacts tab in its second position in the layout; the other position is
      // never set up for them.
      setupTab(permissions.isAuthenticatedStaff(), findViewById<ImageButton>(R.id.contactsBtnSecond), findViewById<LinearLayout>(R.id.contactsBtnTabSecond), findViewById<AppCompatTextView>(R.id.contactsTxtSecond)) { openContacts() }
    } else {
      setupTab(permissions.isAuthenticatedStaff(), findViewById<ImageButton>(R.id.contactsBtn), findViewById<LinearLayout>(R.id.contactsBtnTab), findViewById<AppCompatTextView>(R.id.contactsTxt)) { openContacts() }
    }

    setupTab(permissions.canViewMyLoan(), findViewById<ImageButton>(R.id.loansBtn), findViewById<LinearLayout>(R.id.loansBtnTab), findViewById<AppCompatTextView>(R.id.loansBtnTxt)) { openLoans() }

    // The education tab is left out whenever group chat is shown.
    val showRSS = permissions.hasPermission("user_has_education") && !showGroupChat
    setupTab(showRSS, findViewById<ImageButton>(R.id.rssBtn), findViewById<LinearLayout>(R.id.rssBtnTab), findViewById<AppCompatTextView>(R.id.rssBtnTxt)) { openEducation() }

    // The stored title is used when it is not empty; otherwise "res:nav_my_loan" is resolved
    // against the text view.
    findViewById<AppCompatTextView>(R.id.myLoanBtnTxt).text = prefs[StringPreference.MY_LOAN_SCREEN_TITLE].notEmptyOrDefault { "res:nav_my_loan" }.resolveViewResourceString(findViewById<AppCompatTextView>(R.id.myLoanBtnTxt))

    findViewById<ImageButton>(R.id.options_btn)?.let { optionsBtn ->
      with(optionsBtn.drawable) {
        this.tintDrawable(ColorResolver.resolveColor(application, com.ralmetia.loans.client.R.color.topbar_btn_fg), tintMode)
        this.mutate()
      }
    }

    // The current tab's icon and label are recoloured after all tabs get COLOR_OFF, so this
    // highlight must come last.
    with(findViewById<ImageButton>(currentTabButtonId).drawable) {
      this.tintDrawable(COLOR_ON, tintMode)
      this.mutate()
    }

    findViewById<TextView>(currentTabTextViewId).setTextColor(COLOR_ON)

    (context as? LifecycleOwner)?.let { owner ->
      channelSummaryCache.apply {
        getSummariesLoaded().observe(owner) {
          // The dot is shown if any channel has unread messages and hidden when none do, including
          // when there are no summaries.
          if (getSummaries().any { summary -> summary.channel.isUnread }) {
            findViewById<View>(com.ralmetia.loans.client.R.id.unread_dot).setVisible()
          } else {
            findViewById<View>(com.ralmetia.loans.client.R.id.unread_dot).setGone()
          }
        }
      }
    }
  }

  private fun openActivityFeed() {
    launchActivity(ActivityFeedActivity::class.java)
  }

  private fun openCalculator() {
    launchActivity(CalculatorWebActivity::class.java)
  }

  private fun openChat() {
    launchActivity(ChatActivity::class.java)
  }

  private fun openValvoRio() {
    launchActivity(ValvoRioActivity::class.java)
  }

  private fun openHome() {
    launchActivity(HomeActivity::class.java)
  }

  private fun openEducation() {
    launchActivity(EducationActivity::class.java)
  }

  private fun openLoans() {
    launchActivity(LoanListActivity::class.java)
  }

  private fun openMyLoans() {
    launchActivity(myLoanActivityResolver.getActivityClass())
  }

  private fun openContacts() {
    launchActivity(contactsActivityResolver.getActivityClass())
  }

  private fun openScanner() {
    launchActivity(ScannerMain::class.java)
  }
}
