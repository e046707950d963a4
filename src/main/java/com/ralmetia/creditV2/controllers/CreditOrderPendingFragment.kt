/*
 * Shows a waiting screen while a credit report order is processed, filling its texts from the
 * activity-scoped CreditViewModel. Once the view exists, it starts the view model's status polling
 * and watches pollingActive. When that flag turns false, handleResult closes the activity, and it
 * relaunches it only when the view model has not flagged a timeout.
 */
package com.ralmetia.creditV2.controllers

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.activityViewModels
import databinding.CreditOrderPendingBinding
import app.di.ScreenVisitor
import app.ext.formatDateString
import strings.toDisplayName
import com.ralmetia.core.controllers.SNFragment
import com.ralmetia.loans.client.R

class CreditOrderPendingFragment : SNFragment() {
    /**
     * Scoped to the activity, so the sibling credit screens share its report type, dates,
     * borrowers and polling state.
     */
    private val viewModel: CreditViewModel by activityViewModels()
    private lateinit var binding: CreditOrderPendingBinding

    // Once polling stops the screen closes; it is reopened unless the poll timed out.
    private fun handleResult(pollingActive: Boolean) {
        if (!pollingActive) {
            requireActivity().finish()
            if (!viewModel.timedOut) {
                // Relaunches the same activity with its original intent, so a completed order
                // opens on fresh state.
                startActivity(requireActivity().intent)
            }
        }
    }

    override fun injectComponent(appComponent: ScreenVisitor) = appComponent.visitCreditOrderPendingFragment(
        this
    )

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = CreditOrderPendingBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.softOrHardPullText.text = getString(R.string.soft_or_hard_pull_credit).format(viewModel.reportType.toDisplayName())
        binding.lastUpdatedText.text = getString(R.string.credit_report_last_updated).format(viewModel.lastUpdatedDate.formatDateString())
        // Joins every borrower's full name with " & ", for example "A & B"; the text stays null
        // while borrowers has no value.
        binding.borrowerNamesText.text = viewModel.borrowers.value?.joinToString(" & ") {
            it.fullName
        }
        binding.orderedText.text = getString(R.string.credit_report_ordered).format(viewModel.reportType.toDisplayName())
        binding.orderedDescriptionText.text = getString(R.string.credit_report_ordered_description).format(viewModel.reportType)
        // Polling is started before the observer is attached, and the observer reacts to each
        // later change of pollingActive for as long as the view lives.
        viewModel.queryCreditStatusUntilReportComplete()
        viewModel.pollingActive.observe(viewLifecycleOwner) { handleResult(it) }
    }
}
