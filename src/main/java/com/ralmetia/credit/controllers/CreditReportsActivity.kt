/*
 * Shows the credit reports for one loan, whose id arrives as an intent extra, and lets the user
 * open a report as a PDF or order a new one. onCreate reads the loan id, wires the toolbar menu,
 * list adapter, row taps and swipe-to-refresh, then starts the first load. loadCreditReports
 * fetches reports through creditUtils on the io scheduler and delivers them on the main thread,
 * either to showReports or to showLoadError. Both of those stop the refresh spinner. Opening a
 * report requires the user to have a passcode.
 */
package com.ralmetia.credit.controllers

import credit.report.CreditReportAdapter
import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.View
import android.view.WindowManager
import android.widget.ListView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.PopupMenu
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.ralmetia.auth.utils.PasscodeUtils
import com.ralmetia.core.controllers.SNAppCompatActivity
import com.ralmetia.loans.client.R
import com.ralmetia.pdf.PdfViewerActivity
import app.ext.applyRefreshColors
import app.ext.isConnected
import app.ext.selectNavButton as setupNavButton
import app.ext.showLongToast
import app.ext.showShortToast
import app.di.ScreenVisitor
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import javax.inject.Inject
import app.loan2.LoanId
import app.injection.factories.CreditOrderManager
import prefs.PrefsStore
import credit.CreditReport
import app.loans2.LetterRepository
import com.ralmetia.loans.client.R.id as ViewIds

class CreditReportsActivity : SNAppCompatActivity() {
    @Inject
    lateinit var prefs: PrefsStore

    @Inject
    lateinit var letterRepository: LetterRepository

    @Inject
    lateinit var creditUtils: CreditOrderManager

    @Inject
    lateinit var passcodeUtils: PasscodeUtils

    lateinit var loanID: LoanId

    lateinit var adapter: CreditReportAdapter

    /**
     * Handles any failure from the report fetch. It prints and logs the throwable, stops the
     * spinner that loadCreditReports started, and shows a generic error toast.
     */
    private fun showLoadError(t: Throwable) {
        t.printStackTrace()
        logUtils.logError(t)
        findViewById<SwipeRefreshLayout>(ViewIds.swipe_container).isRefreshing = false
        val msg = getString(R.string.an_error_occurred)
        this.showLongToast(msg)
    }

    /**
     * Reached both from the popup menu item and from the adapter's actionCallback. It passes
     * loanID on under KEY__ABSTRACT_LOAN_ID, so onCreate must have set loanID first.
     */
    private fun orderNew() {
        this.logUtils.logEvent("CREDIT_order_from_reports")
        val intent = Intent(this, CreditOrderActivity::class.java)
        intent.putExtra(KEY__ABSTRACT_LOAN_ID, loanID)
        startActivity(intent)
    }

    @SuppressLint("CheckResult")
    private fun loadCreditReports() {
        // Offline: stop any spinner the swipe layout started, show a toast and return, so nothing
        // is left refreshing.
        if (!isConnected) {
            findViewById<SwipeRefreshLayout>(ViewIds.swipe_container).isRefreshing = false
            val msg = getString(R.string.not_connected)
            this.showShortToast(msg)
            return
        }

        // The spinner is also turned on for the first load from onCreate, not only for a user
        // swipe.
        findViewById<SwipeRefreshLayout>(ViewIds.swipe_container).isRefreshing = true

        // subscribeOn runs the fetch on the io pool. observeOn moves both callbacks to the main
        // thread, where they can touch the adapter and views.
        addSubscription(
            creditUtils.getCreditReports(loanID)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe({
                    showReports(it)
                }, {
                    showLoadError(it)
                })
        )
    }

    private fun showReports(reports: List<CreditReport>) {
        adapter.setItems(reports)
        findViewById<SwipeRefreshLayout>(ViewIds.swipe_container).isRefreshing = false
    }

    private fun openReport(report: CreditReport) {
        // Without a passcode, no PDF is opened; only an informational dialog with an OK button is
        // shown.
        if (passcodeUtils.hasPasscode()) {
            this.logUtils.logEvent("CREDIT_report_view_pdf")

            // The viewer gets a relative document path built from report.id under the "URL_EXTRA"
            // key. For example, id 42 gives "/app_api/v1/view_doc/credit_report/42".
            val intent = Intent(this, PdfViewerActivity::class.java)
            intent.putExtra(
                "URL_EXTRA",
                "/app_api/v1/view_doc/credit_report/${report.id}"
            )
            startActivity(intent)
        } else {
            val dialog = AlertDialog.Builder(this)
            dialog.setTitle(getString(R.string.sorry))
            dialog.setMessage(getString(R.string.create_passcode_first))
            dialog.setPositiveButton(R.string.basic_ok, { dialog, _ -> dialog.dismiss() })
            dialog.create()
            dialog.show()
        }
    }

    private fun showPopupMenu(view: View) {
        val popup = PopupMenu(this, view)
        // Item id 11 is the "order credit" entry
        popup.getMenu()
            .add(Menu.NONE, 11, Menu.NONE, getString(R.string.order_credit))
        // The listener returns true for every item, so every click counts as handled, even for ids
        // other than 11.
        popup.setOnMenuItemClickListener { item ->
            when (item.itemId) {
                11 -> orderNew()
            }
            true
        }
        popup.show()
    }

    override fun injectComponent(appComponent: ScreenVisitor) {
        appComponent.visitCreditReportsActivity(this)
    }

    override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)
        overridePendingTransition(R.anim.fadein, R.anim.fadeout)

        setContentView(R.layout.credit_reports_details)
        // FLAG_SECURE marks the window content as secure, which blocks screenshots and display on
        // non-secure screens.
        this.window.addFlags(WindowManager.LayoutParams.FLAG_SECURE)

        // The highlighted bottom navigation button depends on whether the user has more than one
        // loan.
        if (userPermissions.hasMultipleLoans()) {
            this.setupNavButton(R.id.loansBtn, R.id.loansBtnTxt)
        } else {
            this.setupNavButton(R.id.myLoanBtn, R.id.myLoanBtnTxt)
        }

        // This flag controls whether the toolbar gets an options listener, and it is also passed
        // to CreditReportAdapter.
        val showMenu = intent.getBooleanExtra("ALLOW_ORDER", false)
        // If the loan id extra is missing, onCreate returns here. The toolbar, adapter, list and
        // refresh wiring below never run, and loanID is left uninitialised.
        val loanId: LoanId = intent.getParcelableExtra(KEY__ABSTRACT_LOAN_ID) ?: return
        loanID = loanId

        val toolBarBuilder = this.chatHelper.setTitleRes(R.string.credit_label)
        val optionsListener: View.OnClickListener? = if (showMenu) {
            View.OnClickListener { view ->
                showPopupMenu(view)
            }
        } else {
            null
        }
        toolBarBuilder.setOptionsListener(optionsListener).apply()

        val inflater = LayoutInflater.from(this)
        adapter = CreditReportAdapter(inflater, showMenu).also { adapter ->
            adapter.actionCallback = {
                orderNew()
            }
        }

        findViewById<ListView>(ViewIds.reports_list).adapter = adapter

        // getItem may return null. Only rows whose report has canView == true are opened; null or
        // false rows ignore the tap.
        findViewById<ListView>(ViewIds.reports_list).setOnItemClickListener { _, view, i, _ ->
            val report = adapter.getItem(i)
            if (report?.canView == true) {
                // Mark the tapped row as activated
                view.isActivated = true

                openReport(report)
            }
        }

        findViewById<SwipeRefreshLayout>(ViewIds.swipe_container).applyRefreshColors()
        findViewById<SwipeRefreshLayout>(ViewIds.swipe_container).setOnRefreshListener {
            loadCreditReports()
        }

        loadCreditReports()

        logUtils.logEvent("LOAN_view_credit_reports")
    }

    override fun onResume() {
        super.onResume()
        // The fade transition is applied again on every resume, not only on creation.
        overridePendingTransition(R.anim.fadein, R.anim.fadeout)
    }

    companion object {
        /**
         * onCreate reads the loan id under this key, and orderNew writes it back under the same
         * key.
         */
        private const val KEY__ABSTRACT_LOAN_ID = "abstract_loan_id"
    }
}
