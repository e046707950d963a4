/*
 * Shows the Desktop Underwriter findings for a loan as a vertical summary list, or closes with an
 * alert when findings can't be requested or retrieved. The base class reads the loan guid and
 * underwriter type from the intent first, and this class inflates its layout only for Desktop
 * Underwriter. Once attached to the window, it shows the loading dialog, subscribes to findings
 * and status, and asks the base class to load the data. Each finding or status delivered first
 * dismisses the loading dialog, and every error alert here finishes the activity when it is
 * dismissed.
 */
package com.ralmetia.underwriting.views

import android.os.Bundle
import android.view.LayoutInflater
import android.view.MenuItem
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import app.ui.binding.DuFindingsBinding
import com.ralmetia.loans.client.R
import app.di.ScreenVisitor
import dialogs.LoadingDialog
import app.ext.setGone
import app.ext.setVisible
import app.findings.ui.SummaryAdapter
import app.loan3.UnderwriterType
import app.underwriting.DuFindings as AUSFinding
import underwriting.AusViewModel as AUSViewModel

class AUSFindingsActivity : AbstractAUSActivity() {
    private var loadingDialog: LoadingDialog? = null
    /**
     * Stays null unless ausType is DESKTOP_UNDERWRITER; requireDesktopBinding turns that null into
     * AUSLayoutFailure.
     */
    private var binding: DuFindingsBinding? = null
    /**
     * Created anew for each DuFinding delivered, so it is only initialized after the first one
     * arrives.
     */
    private lateinit var adapter: SummaryAdapter
    /**
     * False unless the starter passes CAN_REQUEST_DU as true; onAttachedToWindow uses it to choose
     * between loading findings and the not-available alert.
     */
    private var canRequestDu = false

    override fun injectComponent(appComponent: ScreenVisitor) {
        appComponent.visitAUSFindingsActivity(this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Read after super.onCreate, which has already set ausType and loanGuid from the same
        // intent.
        canRequestDu = intent.getBooleanExtra("CAN_REQUEST_DU", canRequestDu)

        // For any other underwriter type no content view is set and binding stays null.
        if (ausType == UnderwriterType.DESKTOP_UNDERWRITER) {
            binding =
                DuFindingsBinding.inflate(LayoutInflater.from(this)).let { inflated ->
                    setContentView(inflated.root)
                    // Show the toolbar
                    inflated.duToolbar.toolbarContainer.setVisible()

                    chatHelper
                        .setTitleRes(R.string.du_findings_title)
                        .setBackToFinish()
                        .build()

                    inflated
                }
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            // Home goes through onBackPressed, and the item is still passed to super, whose return
            // value is used.
            onBackPressed()
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // The loading dialog is shown before the observers and the load start, so the
        // dismissLoading call in either observer has a dialog to close.
        if (canRequestDu) {
            showLoadingDialog()
            observeFindings { findings ->
                bindFinding(findings)
            }
            observeStatus { status ->
                handleStatusChanges(status)
            }
            loadAusData()
        } else {
            // Without permission to request findings nothing is loaded, and the alert's dismiss
            // listener finishes the activity however it is closed.
            logUtils.logEvent("AUS_no_casefile_id_available_on_loan")
            AlertDialog.Builder(this).apply {
                setTitle(getString(R.string.du_findings_not_available))
                setMessage(getString(R.string.du_findings_not_avaliable_msg))
                setOnDismissListener { finish() }
                setNegativeButton(android.R.string.ok) { dialog, _ ->
                    dialog.dismiss()
                }
                create().show()
            }
        }
    }

    private fun bindFinding(finding: AUSFinding) {
        dismissLoading()
        // Only a DuFinding is displayed; any other finding type leaves the screen empty once the
        // loading dialog is gone.
        when (finding) {
            is AUSFinding.DuFinding -> (requireDesktopBinding() as DuFindingsBinding).also { binding ->
                logUtils.logEvent("AUS_view_du_findings_report")
                binding.findingsList.setVisible()
                // The adapter is rebuilt from the finding's recommendation, entries, section keys
                // and details, replacing any previous one.
                adapter = SummaryAdapter(
                    this,
                    SummaryAdapter.SummaryData(
                        finding.recommendation,
                        finding.entries,
                        finding.sectionKeys,
                        finding.details,
                    ),
                )
                binding.findingsList.layoutManager = LinearLayoutManager(this).also {
                    it.setOrientation(RecyclerView.VERTICAL)
                }
                binding.findingsList.adapter = adapter
            }
            else -> {}
        }
    }

    private fun dismissLoading() {
        LoadingDialog.dismiss(loadingDialog)
    }

    /**
     * Checks the type before the binding: a non-Desktop type throws AUSTypeNotFoundException, and
     * a missing binding throws AUSLayoutFailure. Callers receive the ViewBinding supertype and
     * cast it back.
     */
    private fun requireDesktopBinding(): ViewBinding {
        if (ausType != UnderwriterType.DESKTOP_UNDERWRITER) throw AUSTypeNotFoundException()
        return binding ?: throw AUSLayoutFailure()
    }

    private fun handleStatusChanges(status: AUSViewModel.AUSStatus) {
        dismissLoading()
        // Statuses other than Empty and FindingsError only close the loading dialog.
        when (status) {
            // Empty hides the list and shows an error alert that finishes the activity when
            // dismissed.
            AUSViewModel.AUSStatus.Empty -> {
                (requireDesktopBinding() as? DuFindingsBinding)?.let {
                    it.findingsList?.setGone()
                }
                AlertDialog.Builder(this).apply {
                    setTitle(R.string.err)
                    setMessage(getString(R.string.du_could_not_retrieve_findings))
                    setOnDismissListener { finish() }
                    setNegativeButton(android.R.string.ok) { dialog, _ ->
                        dialog.dismiss()
                    }
                    create().show()
                }
            }
            is AUSViewModel.AUSStatus.FindingsError -> {
                AlertDialog.Builder(this).apply {
                    setTitle(R.string.something_went_wrong)
                    // A non-null err is appended after a blank line. For example, err "timeout"
                    // gives the try-again text, two newlines, then "timeout". A null err adds
                    // nothing.
                    val errorMessage = status.err?.let { "\n\n$it" } ?: ""
                    setMessage(getString(R.string.try_again_later) + errorMessage)
                    setOnDismissListener { finish() }
                    setNegativeButton(android.R.string.ok) { dialog, _ ->
                        dialog.dismiss()
                    }
                    create().show()
                }
            }
            else -> {}
        }
    }

    private fun showLoadingDialog() {
        // Any dialog already held is passed to LoadingDialog.dismiss before the reference is
        // replaced, so the older one isn't dropped without being dismissed.
        dismissLoading()
        loadingDialog = LoadingDialog.show(
            this,
            R.string.loading,
        )
    }

    /**
     * Thrown by requireDesktopBinding; nothing in this class catches them.
     */
    class AUSTypeNotFoundException : Exception()
    class AUSLayoutFailure : Exception()
}
