/*
 * Serves as the base for the underwriting screens. It reads the loan guid and underwriter type
 * from the intent, holds an activity-scoped view model, and offers thin wrappers that start view
 * model requests or observe its results with this activity as lifecycle owner. During onCreate it
 * subscribes to the request guid, and each value either polls that request's status or, when null,
 * queries the summary. A main-thread handler can rerun the poll after a delay, and helpers show
 * the run-confirmation and progress dialogs.
 */
package com.ralmetia.underwriting.views

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import androidx.activity.viewModels
import androidx.appcompat.app.AlertDialog
import com.ralmetia.core.controllers.SNAppCompatActivity
import com.ralmetia.core.dialogs.SNProgressDialog
import com.ralmetia.loans.client.R
import app.loan3.UnderwriterType
import app.underwriting.DuFindings as AUSFinding
import app.underwriting.DuSummaryModel
import app.session.SessionStorage
import underwriting.AusViewModel as AUSViewModel

abstract class AbstractAUSActivity : SNAppCompatActivity() {
    /**
     * Set in onCreate from AUS_TYPE, with "DESKTOP_UNDERWRITER" passed to safeValueOf when the
     * extra is absent.
     */
    protected lateinit var ausType: UnderwriterType
    /**
     * Only assigned when the LOAN_GUID extra is present; otherwise, being lateinit, it throws on
     * first read in any load or run method.
     */
    protected lateinit var loanGuid: String
    lateinit var settings: SessionStorage

    /**
     * Scoped to this activity by viewModels(), so it survives configuration changes and every
     * observer below shares it.
     */
    private val viewModel: AUSViewModel by viewModels()
    private var progressDialog: SNProgressDialog? = null
    /**
     * Holds the last request guid received from the view model; while it is null,
     * refreshPendingStatus does nothing.
     */
    private var pendingStatus: String? = null

    protected fun observeFindings(
        observeFunction: (AUSFinding) -> Unit,
    ) {
        // Passing this as owner ties the observer to the activity's lifecycle, as with the other
        // observe helpers.
        viewModel.findings.observe(this) { finding ->
            observeFunction(finding)
        }
    }

    protected fun observeStatus(
        observeFunction: (AUSViewModel.AUSStatus) -> Unit,
    ) {
        viewModel.status.observe(this) { state ->
            observeFunction(state)
        }
    }

    protected fun observeResults(
        observeFunction: (DuSummaryModel.DuSummary) -> Unit,
    ) {
        viewModel.summary.observe(this) { summary ->
            observeFunction(summary)
        }
    }

    protected open fun refreshPendingStatus() {
        pendingStatus?.let { status ->
            viewModel.pollAusStatus(status)
        }
    }

    protected fun scheduleRetry() {
        // Reruns refreshPendingStatus on the main thread after 3000 ms. Each call posts the same
        // runnable again, and it polls only if pendingStatus is still set by then.
        mainHandler.postDelayed(retryRunnable, 3000)
    }

    protected fun loadAusData() {
        viewModel.getAusFinding(loanGuid, ausType)
    }

    protected fun loadAusSummary() {
        viewModel.queryAusSummary(loanGuid)
    }

    protected fun refreshAusData() {
        viewModel.fetchNewAusFindingsSummary(loanGuid, ausType)
    }

    protected open fun observeStatusMessages() {
        viewModel.requestGuid.observe(this) { pollGuid ->
            onStatusChanged(pollGuid)
        }
    }

    protected fun loadRequestGuid() {
        viewModel.queryRequestGuid(loanGuid)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        intent.getStringExtra(LOAN_GUID)?.apply { loanGuid = this }
        ausType = UnderwriterType.safeValueOf(
            intent.getStringExtra(AUS_TYPE) ?: "DESKTOP_UNDERWRITER",
        )
        // Registered in onCreate, so the request-guid subscription exists before subclasses add
        // their own observers or loads; overriding observeStatusMessages replaces it.
        observeStatusMessages()
    }

    protected fun showChickenOutDialog() {
        AlertDialog.Builder(this).apply {
            setTitle(R.string.du_chicken_out_title)
            setMessage(R.string.du_chicken_out_msg)
            // Only the positive button starts a run for loanGuid; cancel just closes the dialog.
            setPositiveButton(R.string.aus_run_du) { dialog, _ ->
                viewModel.runAus(loanGuid)
                dialog.dismiss()
            }
            setNegativeButton(R.string.cancel) { dialog, _ ->
                dialog.dismiss()
            }
            create()
            show()
        }
    }

    protected fun showProgressDialog() {
        // create() may return null, in which case nothing is shown and progressDialog becomes
        // null.
        progressDialog = SNProgressDialog.create()?.apply {
            show(supportFragmentManager, DIALOG_FRAGMENT_TAG)
        }
        // The fragment makes its dialog only when the show transaction runs, so no listener is set
        // here and dismissing the progress dialog (as dismissProgressDialog does once data arrives)
        // leaves the activity open.
        progressDialog?.dialog?.setOnDismissListener {
            finish()
        }
    }

    protected fun dismissProgressDialog() {
        // Does nothing when no progress dialog exists.
        progressDialog?.dismiss()
    }

    // Poll while a request guid is known, otherwise query the summary
    private fun onStatusChanged(status: String?) {
        // Stored before branching so a later scheduled retry polls the newest guid, or nothing
        // once it becomes null. For example, guid g leads to pollAusStatus(g), and null leads to
        // queryAusSummary(loanGuid).
        pendingStatus = status
        status?.let {
            refreshPendingStatus()
        } ?: loadAusSummary()
    }

    /**
     * Created on first use and bound to the main looper, so delayed retries run on the UI thread.
     */
    private val mainHandler: Handler by lazy {
        Handler(Looper.getMainLooper())
    }

    private val retryRunnable = Runnable {
        refreshPendingStatus()
    }

    companion object {
        /**
         * Intent extra keys that starters use to pass the loan guid and underwriter type.
         */
        const val LOAN_GUID = "LOAN_GUID"
        const val AUS_TYPE = "AUS_TYPE"
        private const val DIALOG_FRAGMENT_TAG = "SNPROGRESS"
    }
}
