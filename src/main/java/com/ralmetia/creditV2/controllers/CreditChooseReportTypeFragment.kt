package com.ralmetia.creditV2.controllers

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.activityViewModels
import androidx.navigation.fragment.findNavController
import app.di.ScreenVisitor
import app.ext.setGone
import com.ralmetia.core.controllers.SNFragment
import com.ralmetia.loans.client.R
import com.ralmetia.loans.client.R.id as ViewIds

/**
 * Lets the user pick a hard or a soft pull. The choice is kept as the localized label in
 * [CreditViewModel.reportType] (which orderCredit maps back) and the order screen opens.
 */
class CreditChooseReportTypeFragment : SNFragment() {

    private val viewModel: CreditViewModel by activityViewModels()

    override fun injectComponent(appComponent: ScreenVisitor) {
        appComponent.inject(this)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.credit_choose_report_type_fragment, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        bindType(view.findViewById(ViewIds.hard_credit_pull), CreditViewModel.Companion.CreditReportType.HARD, R.string.hard)
        bindType(view.findViewById(ViewIds.soft_credit_pull), CreditViewModel.Companion.CreditReportType.SOFT, R.string.soft)
    }

    /**
     * A type the loan marks unavailable (false) is hidden; unknown (null or not yet loaded) stays
     * offered, as the activity does when it decides whether to show this screen.
     */
    private fun bindType(row: TextView, type: CreditViewModel.Companion.CreditReportType, label: Int) {
        val types = runCatching { viewModel.availableCreditReportTypes }.getOrNull().orEmpty()
        if (types[type] == false) {
            row.setGone()
            return
        }
        row.setOnClickListener {
            viewModel.reportType = getString(label)
            findNavController().navigate(R.id.creditOrderCreditFragment)
        }
    }
}
