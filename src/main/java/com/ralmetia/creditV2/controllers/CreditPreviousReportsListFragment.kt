/*
 * Lists the earlier credit reports held by the shared CreditViewModel, drawn through a Compose
 * view. Tapping an entry stores it as the selected item and moves to the detail screen, which
 * reads that selection.
 */
package com.ralmetia.creditV2.controllers

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ComposeView
import androidx.fragment.app.activityViewModels
import androidx.navigation.fragment.findNavController
import app.credit.injection.renderReportList
import app.di.ScreenVisitor
import app.ext.updateValue
import com.ralmetia.core.controllers.SNFragment
import com.ralmetia.loans.client.R
import ui.theme.ThemedContent

class CreditPreviousReportsListFragment : SNFragment() {
    private val viewModel: CreditViewModel by activityViewModels()

    override fun injectComponent(appComponent: ScreenVisitor) = appComponent.visitCreditPreviousReportsListFragment(
        this
    )

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return ComposeView(requireContext()).apply {
            setContent {
                ThemedContent {
                    // Passes the current value of creditItems, which is read when composition
                    // runs; this screen does not observe later changes to it.
                    renderReportList(viewModel.borrowerNames, viewModel.creditItems.value) {
                        // Must happen before navigating, because the detail fragment reads
                        // selectedItem.value when it first composes.
                        viewModel.selectedItem.updateValue(it)
                        findNavController().navigate(R.id.action_creditPreviousReportsListFragment_to_creditPreviousReportFragment)
                    }
                }
            }
        }
    }
}
