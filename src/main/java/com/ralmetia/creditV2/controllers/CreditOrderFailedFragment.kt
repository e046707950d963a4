/*
 * Shows that a credit order failed, filling the screen from the activity-scoped CreditViewModel
 * and from a support phone string loaded through CustomStringLoader. The screen only reads this
 * state, and its one action sends the user back to choosing a report type.
 */
package com.ralmetia.creditV2.controllers

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.activityViewModels
import androidx.navigation.fragment.findNavController
import app.di.ScreenVisitor
import app.ext.formatDateString
import app.ext.formatPhoneNumber
import app.ui.binding.CreditOrderFailedBinding
import com.ralmetia.core.controllers.SNFragment
import com.ralmetia.loans.client.R
import belnevik.CustomStringLoader
import javax.inject.Inject

class CreditOrderFailedFragment : SNFragment() {
    private val viewModel: CreditViewModel by activityViewModels()

    @Inject lateinit var cRes: CustomStringLoader

    override fun injectComponent(appComponent: ScreenVisitor) {
        appComponent.visitCreditOrderFailedFragment(this)
    }

    private lateinit var binding: CreditOrderFailedBinding

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = CreditOrderFailedBinding.inflate(inflater, container, false)

        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The first letter of reportType is capitalised before formatting, so "soft" becomes
        // "Soft".
        binding.creditOrderType.text = String.format(
            getString(R.string.soft_or_hard_pull_credit),
            viewModel.reportType.replaceFirstChar(Char::titlecase)
        )

        binding.lastUpdatedDate.text = String.format(
            getString(R.string.credit_report_last_updated),
            formatDateString(viewModel.lastUpdatedDate),
        )

        // Full names are joined with " & ", so two borrowers give "A & B"; a null borrowers value
        // sets the text to null.
        binding.borrowers.text = viewModel.borrowers.value?.joinToString(" & ") { it.fullName }

        // The support number is the custom string under the key support_phone, passed through
        // formatPhoneNumber before it is put into the message.
        binding.errorRunningCreditDescription.text = String.format(
            getString(R.string.error_running_credit_with_support_number),
            cRes.getCustomString("support_phone").formatPhoneNumber()
        )

        binding.reorderCreditButton.setOnClickListener { onChooseReportClick(it) }
    }

    private fun onChooseReportClick(view: View) {
        // Returns to report-type selection so a new order can be started.
        findNavController().navigate(R.id.action_creditOrderFailedFragment_to_creditChooseReportTypeFragment)
    }
}
