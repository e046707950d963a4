/*
 * Shows one loan application. It loads the details through the repository, asks for the passcode
 * before showing a protected application, and fills an options header and a popup action menu from
 * the selected application. Loaded data goes from loadLoanApp into the two view models. The
 * observer registered in onCreate then calls bindLoanApp each time the selected loan app changes,
 * so updates from onLoanReturned redraw the header too. The authResult and requestingAuth flags
 * are shared by the load callback, the passcode result handler and the saved state, so a passed
 * passcode is remembered when the screen is recreated.
 */
package com.ralmetia.loans.client.activities

import android.content.Intent
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.WindowManager
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.activity.viewModels
import androidx.appcompat.widget.PopupMenu
import androidx.lifecycle.Observer
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.ralmetia.auth.controllers.PasscodeActivity
import com.ralmetia.auth.utils.PasscodeUtils
import com.ralmetia.contacts.controllers.ContactBottomSheet
import com.ralmetia.core.controllers.SNAppCompatActivity
import com.ralmetia.credit.controllers.CreditOrderActivity
import com.ralmetia.credit.controllers.CreditReportsActivity
import com.ralmetia.loans.client.dialogs.ReturnLoanAppDialog
import com.ralmetia.loans.client.fragments.LoanAppReviewFragment
import com.ralmetia.loans.client.R

import app.di.ScreenVisitor
import app.ext.StringUtils
import app.ext.SwipeRefreshStyler
import app.ext.selectNavButton as configureLoanButton
import app.ext.setGone
import app.ext.setVisible
import app.ext.showShortToast
import app.loans.LoanAppsRepository
import app.loan2.LoanApp
import app.loan2.LoanId
import app.loan2.LoanViewModel
import app.badges.BadgeViewModel

import prefs.PrefsStore

import com.ralmetia.loans.client.R.id as ViewIds

import details.LoanDetails

import events.DocEventListener

import javax.inject.Inject

/**
 * The return dialog reports back through onLoanReturned, and refresh requests arrive through
 * onRefreshRequested; both lead into the same view model path as a normal load.
 */
class LoanAppDetailsActivity : SNAppCompatActivity(), LoanDetails, ReturnLoanAppDialog.ReturnLoanListener, DocEventListener {
    @Inject
    lateinit var prefsStore: PrefsStore

    @Inject
    lateinit var repo: LoanAppsRepository

    @Inject
    lateinit var passcodeUtils: PasscodeUtils

    /**
     * Read from the intent extra in onCreate and possibly replaced from saved state. Every load,
     * the review fragment and the screens started from the menu use this id.
     */
    private lateinit var loanAppID: LoanId
    /**
     * Set true only when the passcode screen returns RESULT_OK. While it is true, protected loan
     * apps load without asking again; it is saved under auth_result.
     */
    private var authResult: Boolean = false
    /**
     * True while a passcode screen started by launchPasscode has not yet returned. It stops
     * repeated loads, such as a resume followed by a refresh, from stacking passcode screens. It
     * is cleared when request 33 returns.
     */
    private var requestingAuth: Boolean = false
    /**
     * Holds the selected loan app; the onCreate observer redraws the header from it.
     */
    private val actionsViewModel: LoanViewModel by viewModels()
    /**
     * Receives the form that comes with each successful details load.
     */
    private val detailsViewModel: BadgeViewModel by viewModels()

    companion object

    /**
     * Fills the header from one loan app. It shows the layout, points the options button at a
     * popup built from this app, hides the title or subtitle view when its text is empty, and lets
     * the header open the contact sheet only when a contact is present.
     */
    private fun bindLoanApp(loanApp: LoanApp) {
        findViewById<LinearLayout>(ViewIds.optionsLayout).setVisible()
        setOptionsClickListener { view ->
            showLoanAppMenu(view, loanApp)
        }
        findViewById<TextView>(ViewIds.optionsTitle).let { tv ->
            val title = StringUtils.resolveResourceString(loanApp.title, this)
            if (title.isNotEmpty()) {
                tv.text = title
            } else {
                tv.setGone()
            }
        }
        findViewById<TextView>(ViewIds.optionsSubtitle).let { tv ->
            val subtitle = loanApp.getSubTitle()
            if (subtitle.isNotEmpty()) {
                tv.text = subtitle
            } else {
                tv.setGone()
            }
        }
        // With no contact, the header's click listener is removed, so a listener from an earlier
        // bind cannot open a stale contact.
        if (loanApp.contact == null) {
            findViewById<ImageView>(ViewIds.optionsContactThumb).setGone()
            findViewById<LinearLayout>(ViewIds.optionsLayout).setOnClickListener(null)
        } else {
            findViewById<ImageView>(ViewIds.optionsContactThumb).setVisible()
            findViewById<LinearLayout>(ViewIds.optionsLayout).setOnClickListener {
                ContactBottomSheet.newInstance(loanApp.contact.id)
                    .show(supportFragmentManager, "ContactBottomSheet")
            }
        }
    }

    /**
     * Adds the subscription to the activity's disposables. Errors go to showError, which stops the
     * spinner.
     */
    private fun loadLoanApp(refresh: Boolean) {
        addDisposable(repo.loadLoanAppDetails(loanAppID, refresh)
            .subscribe({
                // ask for the passcode before showing a protected loan app
                if (authResult || !it.loanApp.requiresAuth || !passcodeUtils.isEnabled()) {
                    findViewById<SwipeRefreshLayout>(ViewIds.swipe_container)?.isRefreshing = false
                    actionsViewModel.selectLoanApp(it.loanApp)
                    detailsViewModel.setForm(it.form)
                } else {
                    launchPasscode()
                }
            }, ::showError))
    }

    /**
     * Uses request code 33, which onActivityResult matches. While requestingAuth is set, further
     * calls do nothing until a result arrives.
     */
    private fun launchPasscode() {
        if (!requestingAuth) {
            requestingAuth = true
            Intent(this, PasscodeActivity::class.java).apply {
                putExtra(
                    "initialAuthenticationState",
                    PasscodeActivity.AuthenticationState.AUTHENTICATION_REQUIRED.name
                )
                putExtra("authenticationResolve", 2)
                startActivityForResult(this, 33)
            }
        }
    }

    /**
     * Builds a new popup on each tap from the loan app's current permissions. The item ids 11, 12,
     * 14 and 15 are the values onMenuItemSelected switches on, so both places must change
     * together.
     */
    private fun showLoanAppMenu(view: View, loanApp: LoanApp) {
        val menu = PopupMenu(this, view)
        if (loanApp.isEditable) {
            menu.menu?.add(
                Menu.NONE,
                11, Menu.NONE,
                getString(R.string.edit_loan_application)
            )
        }
        if (loanApp.canReturn()) {
            menu.menu?.add(
                Menu.NONE,
                12, Menu.NONE,
                getString(R.string.request_borrower_revision)
            )
        }
        if (loanApp.canOrderCredit()) {
            menu?.menu?.add(
                Menu.NONE,
                14, Menu.NONE,
                getString(R.string.order_credit_report)
            )
        }
        if (loanApp.canViewCredit()) {
            menu?.menu?.add(
                Menu.NONE,
                15, Menu.NONE,
                getString(R.string.view_credit_reports)
            )
        }
        menu.setOnMenuItemClickListener { item ->
            onMenuItemSelected(loanApp, item)
        }
        menu.show()
    }

    /**
     * Returns true for every item, which marks the click as handled. 11 opens the editor at phase
     * 0, 12 shows the return dialog whose result comes back through onLoanReturned, and 14 and 15
     * pass the loan id to the credit screens.
     */
    private fun onMenuItemSelected(loanApp: LoanApp, item: MenuItem): Boolean {
        when (item.itemId) {
            11 -> {
                openLoanAppPhase(0, 0)
            }
            12 -> {
                ReturnLoanAppDialog.newInstance(loanAppID)
                    .show(supportFragmentManager, "ReturnLoanAppDialog")
            }
            14 -> {
                val request = Intent(this, CreditOrderActivity::class.java).apply {
                    putExtra("abstract_loan_id", loanApp.loanId)
                }
                startActivity(request)
            }
            15 -> {
                val request = Intent(this, CreditReportsActivity::class.java).apply {
                    // Tells the reports screen whether ordering is allowed, using the same check
                    // that decides whether item 14 is shown.
                    putExtra("ALLOW_ORDER", loanApp.canOrderCredit())
                    putExtra("abstract_loan_id", loanApp.loanId)
                }
                startActivity(request)
            }
        }
        return true
    }

    override fun injectComponent(appComponent: ScreenVisitor) {
        appComponent.visitLoanAppDetailsActivity(this)
    }

    /**
     * Putting the app into the view model makes the onCreate observer rebind the header and the
     * menu.
     */
    override fun onLoanReturned(loanApp: LoanApp) {
        actionsViewModel.selectLoanApp(loanApp)
    }

    override fun onRefreshRequested(refresh: Boolean) {
        loadLoanApp(refresh)
    }

    /**
     * Any result for request 33 clears requestingAuth. RESULT_OK records success and reloads; any
     * other result, including the user backing out, closes the screen so that the protected
     * details are not shown.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        when (requestCode) {
            33 -> {
                requestingAuth = false
                when (resultCode) {
                    RESULT_OK -> {
                        authResult = true
                        loadLoanApp(refresh = false)
                    }
                    else -> {
                        authResult = false
                        finish()
                    }
                }
            }
            else -> super.onActivityResult(requestCode, resultCode, data)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        overridePendingTransition(R.anim.fadein, R.anim.fadeout)
        setContentView(R.layout.loan_app_details)
        // Marks the window secure, which blocks screenshots and hides the content in the
        // recent-apps preview.
        window.addFlags(WindowManager.LayoutParams.FLAG_SECURE)
        loanAppID = intent.getParcelableExtra("abstract_loan_id") ?: return
        chatHelper.toolbar()
            .title(R.string.loan_app_details_title)
            .build()
        // Borrowers get the loansBtn ids; all other users get the myLoanBtn ids.
        if (userPermissions.isBorrower())
            configureLoanButton(
                this,
                R.id.loansBtn,
                R.id.loansBtnTxt
            )
        else
            configureLoanButton(this, R.id.myLoanBtn, R.id.myLoanBtnTxt)
        // Hidden until bindLoanApp makes it visible for the first loaded loan app.
        findViewById<LinearLayout>(ViewIds.optionsLayout).setGone()
        // Restoring both flags means a recreated screen does not ask again after a passed
        // passcode, and does not open a second passcode screen while one is pending.
        if (savedInstanceState != null) {
            authResult = savedInstanceState.getBoolean("auth_result", false)
            requestingAuth = savedInstanceState.getBoolean("requesting_auth", false)
            if (!loanAppID.isNew) {
                // a loan app that is not new takes the id from the saved state
                loanAppID = savedInstanceState.getParcelable("abstract_loan_id") ?: loanAppID
            }
        }
        findViewById<SwipeRefreshLayout>(ViewIds.swipe_container).let {
            SwipeRefreshStyler.applyRefreshColors(it)
            it.setOnRefreshListener {
                loadLoanApp(refresh = true)
            }
        }
        supportFragmentManager.beginTransaction()
            .add(R.id.loan_app_details, LoanAppReviewFragment.newInstance(loanAppID), "LoanAppReviewFragment")
            .commit()
        // The observer is tied to this activity's lifecycle. Null values are skipped, so the
        // header keeps its last state.
        actionsViewModel.observeLoanApp(this, Observer { loanApp ->
            if (loanApp != null) {
                bindLoanApp(loanApp)
            }
        })
    }

    /**
     * Shows the spinner and reloads on every resume, including a return from the credit, editor or
     * passcode screens.
     */
    override fun onResume() {
        super.onResume()
        findViewById<SwipeRefreshLayout>(ViewIds.swipe_container)?.isRefreshing = true
        loadLoanApp(refresh = false)
    }

    /**
     * Uses the same keys that onCreate reads back.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        outState.putBoolean("auth_result", authResult)
        outState.putBoolean("requesting_auth", requestingAuth)
        outState.putParcelable("abstract_loan_id", loanAppID)
        super.onSaveInstanceState(outState)
    }

    /**
     * The phase goes into phase_number only when it is non-null; the loan id is always passed.
     */
    override fun openLoanAppPhase(phase: Int?, rowId: Int) {
        if (actionsViewModel.isLoading) {
            val launch = Intent(this, EmbeddedLoanAppActivity::class.java)
            if (phase != null) {
                launch.putExtra("phase_number", phase)
            }
            launch.putExtra("abstract_loan_id", loanAppID)
            startActivity(launch)
        } else {
            showShortToast(this, getString(R.string.cannot_make_changes))
        }
    }

    /**
     * Serves as the failure callback of loadLoanApp; it stops the spinner before the base class
     * reports the error.
     */
    override fun showError(throwable: Throwable?) {
        findViewById<SwipeRefreshLayout>(ViewIds.swipe_container)?.isRefreshing = false
        super.showError(throwable)
    }
}
