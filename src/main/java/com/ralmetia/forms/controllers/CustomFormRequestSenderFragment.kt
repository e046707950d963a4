/*
 * Lets the user choose which borrowers receive a request for a form type, then submits it.
 * onViewCreated connects a RecyclerView adapter to the view model's borrower list, asks the view
 * model to load the form for the type and loan id from the arguments, and redraws the list when
 * the borrowers change. The selection is kept inside the adapter as an inverted set of excluded
 * borrowers, updated by each row's checkbox and by the select-all box. Send submits the borrowers
 * still selected and finishes the host activity on success.
 */
package com.ralmetia.forms.controllers

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.CheckBox
import android.widget.CompoundButton
import android.widget.TextView
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.badges.CustomFormRequestsViewModel
import app.badges.FormType
import app.di.ScreenVisitor
import app.loan2.LoanId
import app.loans2.ColorResolver
import com.ralmetia.core.controllers.SNFragment
import com.ralmetia.loans.client.R

class CustomFormRequestSenderFragment : SNFragment() {
    private val vm by viewModels<CustomFormRequestsViewModel>()

    companion object {
        // onViewCreated reads both values back under these same keys with !!, so callers must pass
        // a non-null loan id.
        fun newInstance(formType: FormType, loanId: LoanId?) = CustomFormRequestSenderFragment().apply {
            arguments = Bundle().apply {
                putParcelable("FORM_TYPE", formType)
                putParcelable("abstract_loan_id", loanId)
            }
        }
    }

    override fun injectComponent(appComponent: ScreenVisitor) = appComponent.visitCustomFormRequestSenderFragment(this)

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Clears any views in the container that are still running exit animations before the new
        // layout is inflated.
        container?.clearDisappearingChildren()
        return inflater.inflate(R.layout.custom_form_request_sender_fragment, container, false) as ViewGroup
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val adapter = RecipientAdapter(requireContext(), vm)
        requireView().findViewById<RecyclerView>(R.id.form_req_recycler).adapter = adapter
        requireView().findViewById<RecyclerView>(R.id.form_req_recycler).layoutManager = LinearLayoutManager(requireContext()).apply { orientation = LinearLayoutManager.VERTICAL }
        // The callback ignores the new list and redraws every row, because the adapter reads the
        // borrowers and their count straight from the view model.
        vm.observeBorrowers(this) { onRecipientsChanged(adapter, it) }
        requireView().findViewById<Button>(R.id.form_req_send).setOnClickListener { onSendClicked(this, adapter, it) }
        requireView().findViewById<CheckBox>(R.id.form_req_select_all).setOnCheckedChangeListener { _, isChecked -> onSelectAllChanged(adapter, isChecked) }
        // Both arguments are required, and a missing one fails on the !! before loading starts.
        val formType = arguments?.getParcelable<FormType>("FORM_TYPE")!!
        val loanId = arguments?.getParcelable<LoanId>("abstract_loan_id")!!
        vm.loadForm(formType, loanId)
    }

    private fun onSendClicked(frag: CustomFormRequestSenderFragment, adapter: RecipientAdapter, view: View) {
        // Only borrowers not in excluded are submitted. On success the host activity finishes; on
        // failure handleLoadError receives the error and the screen stays open. The disposable is
        // handed to addToViewModel.
        val disposable = frag.vm.submitRequests(adapter.getSelectedRecipients()).subscribe({ finishHost(frag) }, { error -> frag.handleLoadError(error) })
        frag.addToViewModel(disposable)
    }

    private fun finishHost(frag: CustomFormRequestSenderFragment) {
        frag.activity?.let { it.finish() }
    }

    private fun onRecipientsChanged(adapter: RecipientAdapter, recipients: List<CustomFormRequestsViewModel.SelectedBorrower>) {
        adapter.notifyDataSetChanged()
    }

    private fun onSelectAllChanged(adapter: RecipientAdapter, checked: Boolean) {
        adapter.selectAll(checked)
    }

    private inner class RecipientAdapter(ctx: Context, private val vm: CustomFormRequestsViewModel) : RecyclerView.Adapter<RecipientViewHolder>() {
        private val inflater: LayoutInflater = LayoutInflater.from(ctx)
        // Holds the recipients that are unchecked; everyone else gets the request
        val excluded: MutableSet<CustomFormRequestsViewModel.SelectedBorrower> = mutableSetOf()

        /**
         * Inverted selection: the result is every borrower not in excluded. With 3 borrowers
         * and 1 unchecked, 2 are sent.
         */
        fun getSelectedRecipients(): List<CustomFormRequestsViewModel.SelectedBorrower> = vm.borrowers.filter { !excluded.contains(it) }

        /**
         * For example, with 4 borrowers, unchecking select-all puts all 4 into excluded so that
         * nothing would be sent, and checking it clears the set so that all 4 are sent.
         */
        fun selectAll(checked: Boolean) {
            if (checked) excluded.clear() else excluded.addAll(vm.borrowers)
            this.notifyDataSetChanged()
        }

        override fun onBindViewHolder(holder: RecipientViewHolder, position: Int) {
            // The checked state comes from excluded at bind time, so recycled rows show the
            // current selection; a position with no borrower leaves the holder unchanged.
            vm.getBorrower(position)?.let { holder.bind(it, !excluded.contains(it)) }
        }

        /**
         * Each row's checkbox writes straight into excluded: checking removes the recipient and
         * unchecking adds it. The set matches entries by SelectedBorrower equality.
         */
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecipientViewHolder =
            RecipientViewHolder(
                inflater.inflate(R.layout.custom_form_request_recipient_line, parent, false),
                vm.formType.getKey()
            ) { checked, recipient ->
                if (checked) excluded.remove(recipient) else excluded.add(
                    recipient
                )
            }

        override fun getItemCount() = vm.borrowerCount
    }

    /**
     * formType holds the form type's key string, which bind compares to decide whether a status is
     * shown.
     */
    private inner class RecipientViewHolder(view: View, private val formType: String, val onChecked: (isChecked: Boolean, recipient: CustomFormRequestsViewModel.SelectedBorrower) -> Unit) :
        RecyclerView.ViewHolder(view) {
        fun bind(recipient: CustomFormRequestsViewModel.SelectedBorrower, isSelected: Boolean) {
            itemView.findViewById<TextView>(R.id.recipient_name).text = recipient.borrower.name
            itemView.findViewById<TextView>(R.id.recipient_email).text = recipient.borrower.email
            // A status is shown only for the "econsent_request" key. The borrower's econsentStatus
            // is lowercased first, so "Pending" maps to REQUESTED. Any unlisted value, or any
            // other form type, hides the status but keeps its space, because it uses INVISIBLE
            // rather than GONE.
            val status = if (formType == "econsent_request") {
                when (recipient.borrower.econsentStatus.lowercase()) {
                    "requestedmuted", "pending", "requested" -> RequestStatus.REQUESTED
                    "accepted" -> RequestStatus.ACCEPTED
                    "rejected", "declined" -> RequestStatus.REJECTED
                    else -> null
                }
            } else null
            if (status == null) {
                itemView.findViewById<TextView>(R.id.recipient_status).visibility = View.INVISIBLE
            } else {
                itemView.findViewById<TextView>(R.id.recipient_status).visibility = View.VISIBLE
                itemView.findViewById<TextView>(R.id.recipient_status).setText(status.labelRes)
                // The icon goes in the top slot, above the label text.
                itemView.findViewById<TextView>(R.id.recipient_status).setCompoundDrawablesWithIntrinsicBounds(
                    null,
                    ColorResolver.getDrawable(itemView.context, status.iconRes),
                    null,
                    null
                )
            }
            // The old listener is removed before isChecked is set; otherwise setting the value on
            // a recycled row would fire the previous recipient's callback and change excluded.
            itemView.findViewById<CheckBox>(R.id.recipient_selected).setOnCheckedChangeListener(null)
            itemView.findViewById<CheckBox>(R.id.recipient_selected).isChecked = isSelected
            itemView.findViewById<CheckBox>(R.id.recipient_selected).setOnCheckedChangeListener { buttonView, isChecked -> onCheckChanged(this, recipient, buttonView, isChecked) }
        }

        private fun onCheckChanged(
            holder: RecipientViewHolder,
            recipient: CustomFormRequestsViewModel.SelectedBorrower,
            buttonView: CompoundButton,
            isChecked: Boolean
        ) {
            holder.onChecked.invoke(isChecked, recipient)
        }
    }

    /**
     * Maps each displayed status to its label and icon resources; REQUESTED uses the "sent" label
     * string.
     */
    private enum class RequestStatus(@param:StringRes val labelRes: Int, @param:DrawableRes val iconRes: Int) {
        REQUESTED(R.string.request_status_sent, R.drawable.sn_icon_paper_airplane),
        ACCEPTED(R.string.request_status_accepted, R.drawable.sn_icon_check_circle),
        REJECTED(R.string.request_status_rejected, R.drawable.sn_icon_exit_circle)
    }
}
