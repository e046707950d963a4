/*
 * Shows one order form per borrower held in the activity-scoped CreditViewModel and lets the user
 * order a credit report for them. Forms are built in onViewCreated and kept in a list, so an
 * edit-mode change from any one form switches every form between summary and edit display and
 * toggles the order button. Saved borrower edits go back to the view model. Ordering runs through
 * a confirmation dialog whose second callback either routes to the error screen with a retry or
 * restarts the activity.
 */
package com.ralmetia.creditV2.controllers

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.activityViewModels
import androidx.navigation.fragment.findNavController
import app.di.ScreenVisitor
import app.ext.updateMinHeight
import databinding.CreditOrderCreditBinding
import androidx.core.view.children
import com.ralmetia.core.controllers.SNFragment
import com.ralmetia.creditV2.views.CreditOrderForm
import com.ralmetia.loans.client.R
import dialogs.ReminderDialog
import app.credit.CreditBorrower

class CreditOrderCreditFragment : SNFragment() {

    private val viewModel: CreditViewModel by activityViewModels()
    private lateinit var binding: CreditOrderCreditBinding
    /**
     * Holds the forms in borrower order; setFormsEditable and onOrderClicked both walk this list.
     */
    private val forms = ArrayList<CreditOrderForm>()

    override fun injectComponent(appComponent: ScreenVisitor) {
        appComponent.visitCreditOrderCreditFragment(this)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = CreditOrderCreditBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // A null borrowers value builds no forms.
        viewModel.borrowers.value?.forEach { borrower ->
            val form = CreditOrderForm(requireContext(), null)

            form.updateMinHeight(resources.getDimensionPixelSize(R.dimen.element_height_normal))
            form.bindBorrower(borrower)
            form.setOnSaveListener { saveBorrower(it) }
            // An edit-mode change from any form is applied to every form, so the latest emission
            // from any of them decides the shared state; observing with viewLifecycleOwner ends
            // the observation when the view is destroyed.
            form.editMode.observe(viewLifecycleOwner) { editMode -> setFormsEditable(editMode) }

            forms.add(form)

            binding.creditFormsList.addView(form)
        }

        // The first form in the list gets no extra height
        binding.creditFormsList.children.firstOrNull()?.updateMinHeight(0)
        binding.orderButton.setOnClickListener { onOrderClicked(it) }
    }

    private fun setFormsEditable(editable: Boolean) {
        if (editable) {
            forms.forEach { it.hideSummary() }

            // The order button is disabled during edit mode and enabled again when the forms go
            // back to summary display.
            binding.orderButton.isEnabled = false
        } else {
            forms.forEach { it.showSummary() }

            binding.orderButton.isEnabled = true
        }
    }

    private fun onOrderClicked(view: View) {
        if (forms.any { it.formValid.not() }) {
            // Only the first invalid form, in borrower order, shows its validation errors.
            val form = forms.first { it.formValid.not() }
            form.showValidationErrors()
        } else {
            val orderCredit = { viewModel.orderCredit() }

            val resetOnError = {
                if (viewModel.networkError.gqlError.isNotEmpty()) {
                    viewModel.networkError.errorTitle = getString(R.string.credit_ordering_failed)
                    viewModel.networkError.errorMessage = getString(R.string.credit_ordering_failed_description)
                    viewModel.retryMethod = { viewModel.orderCredit() }

                    findNavController().navigate(R.id.action_creditOrderCreditFragment_to_creditErrorFragment)
                } else {
                    requireActivity().finish()
                    startActivity(requireActivity().intent)
                }
            }

            val title = getString(R.string.order_credit_question)
            // reportType fills the placeholder in the confirmation message.
            val message = String.format(
                getString(R.string.order_credit_confirm_message),
                viewModel.reportType,
            )

            val positive = getString(R.string.order_credit)
            val negative = getString(R.string.basic_cancel)

            ReminderDialog.create(
                this,
                orderCredit,
                resetOnError,
                title,
                message,
                positive,
                negative
            ).show()
        }
    }

    private fun saveBorrower(borrower: CreditBorrower) {
        viewModel.updateBorrower(borrower)
    }
}
