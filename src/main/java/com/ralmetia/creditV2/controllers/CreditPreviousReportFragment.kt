/*
 * Shows the credit report that the list screen stored in the shared view model, drawn through a
 * Compose view. Tapping the report either opens it in the PDF viewer or shows a dialog, depending
 * on whether a passcode exists. The report's URL and guid are passed to the viewer in a LoanDoc
 * under the "loan_doc" key.
 */
package com.ralmetia.creditV2.controllers

import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AlertDialog
import androidx.compose.ui.platform.ComposeView
import androidx.core.os.bundleOf
import androidx.fragment.app.activityViewModels
import androidx.navigation.fragment.findNavController
import app.credit.injection.renderCreditReport
import app.di.ScreenVisitor
import app.loan2.LoanDoc
import com.ralmetia.auth.utils.PasscodeUtils
import com.ralmetia.core.controllers.SNFragment
import com.ralmetia.loans.client.R
import ui.theme.ThemedContent
import javax.inject.Inject

class CreditPreviousReportFragment : SNFragment() {
    private val viewModel: CreditViewModel by activityViewModels()
    /**
     * Set through the injectComponent visitor; it must be ready before the user taps the report,
     * since the click handler reads it.
     */
    @Inject
    lateinit var passcodeUtils: PasscodeUtils

    companion object {
        /**
         * Shared by the dialog's OK button; the which argument is ignored, and pressing OK only
         * closes the dialog.
         */
        private fun dismissDialog(dialog: DialogInterface, which: Int) {
            dialog.dismiss()
        }
    }

    override fun injectComponent(appComponent: ScreenVisitor) = appComponent.visitCreditPreviousReportFragment(
        this
    )

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return ComposeView(requireContext()).apply {
            setContent {
                ThemedContent {
                    // Reads the selected report once, when composition runs, so it is the item set
                    // by the list screen before navigating here; it may be null.
                    val safeReport = viewModel.selectedItem.value
                    renderCreditReport(viewModel.borrowerNames, safeReport) {
                        // The viewer is reached only when a passcode exists, and otherwise the
                        // user is told to create one first.
                        if (passcodeUtils.hasPasscode()) {
                            // A null report gives a LoanDoc with a null url, and guid falls back
                            // to an empty string.
                            findNavController().navigate(R.id.action_creditPreviousReportFragment_to_pdfViewerFragmentNew3, bundleOf(
                                    Pair("loan_doc", LoanDoc(url = safeReport?.imageUrl, guid = safeReport?.guid ?: ""))
                            ))
                        } else {
                            val builder = AlertDialog.Builder(requireActivity())
                            builder.setTitle(getString(R.string.sorry))
                            builder.setMessage(getString(R.string.create_passcode_first))
                            builder.setPositiveButton(R.string.basic_ok) { dialog, which ->
                                CreditPreviousReportFragment.dismissDialog(
                                    dialog,
                                    which
                                )
                            }
                            builder.create()
                            builder.show()
                        }
                    }
                }
            }
        }
    }
}
