/*
 * Builds a small sheet, entirely in code, for one agent related to a loan: a buyer's or seller's
 * agent label, the agent's name and a delete button. The loan guid, partner guid, contact and
 * buyer flag live in the arguments, while the unlink callback is set on the instance by new.
 * Pressing delete passes the guids and flag to that callback and then dismisses the sheet.
 */
package com.ralmetia.loans.client.dialogs

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.FragmentManager
import app.di.ScreenVisitor
import app.loan2.RelatedContactPartner
import com.ralmetia.core.context.SNBottomSheet
import com.ralmetia.loans.client.R

/**
 * The sheet for a buyer's or seller's agent related to a loan: it names the agent and offers to
 * remove the agent from the loan. Removing hands (loan guid, partner guid, is buyer's agent) to
 * the caller's callback, which unlinks the partner, and closes the sheet.
 */
class UnrelateContactBottomSheet : SNBottomSheet() {

    /**
     * Held on the instance rather than in the arguments, so only the instance made by new carries
     * it; when it is null, delete just closes the sheet.
     */
    private var onUnrelate: ((String, String, Boolean) -> Unit)? = null

    override fun injectComponent(injector: ScreenVisitor) {
        injector.inject(this)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val args = requireArguments()
        val contact = args.getParcelable<RelatedContactPartner>(CONTACT)
        val isBuyer = args.getBoolean(IS_BUYER)
        val context = inflater.context
        return LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            // The padding is twice the given dimension on every side.
            val padding = resources.getDimensionPixelSize(R.dimen.pdf_viewer_margins) * 2
            setPadding(padding, padding, padding, padding)
            addView(TextView(context).apply {
                setText(if (isBuyer) R.string.related_contacts_buyers_agent else R.string.related_contacts_sellers_agent)
            })
            // The full name wins; otherwise first and last name are joined and trimmed, so a first
            // name of Ann with no last name gives Ann, and a missing contact gives an empty name.
            addView(TextView(context).apply { text = contact?.fullName ?: "${contact?.firstName ?: ""} ${contact?.lastName ?: ""}".trim() })
            addView(Button(context).apply {
                setText(R.string.delete)
                setOnClickListener {
                    // Missing guids are passed as empty strings, so the callback always receives
                    // non-null values.
                    onUnrelate?.invoke(args.getString(LOAN_GUID) ?: "", args.getString(CONTACT_GUID) ?: "", isBuyer)
                    dismiss()
                }
            })
        }
    }

    companion object {
        private const val LOAN_GUID = "LOAN_GUID"
        private const val CONTACT_GUID = "CONTACT_GUID"
        private const val CONTACT = "CONTACT"
        private const val IS_BUYER = "IS_BUYER"

        /** Creates the sheet for [contact] and shows it in [fm]. */
        fun new(
            fm: FragmentManager,
            loanGuid: String?,
            contactGuid: String?,
            contact: RelatedContactPartner,
            isBuyer: Boolean,
            onUnrelate: (String, String, Boolean) -> Unit
        ): UnrelateContactBottomSheet {
            val sheet = UnrelateContactBottomSheet()
            sheet.arguments = Bundle().apply {
                putString(LOAN_GUID, loanGuid)
                putString(CONTACT_GUID, contactGuid)
                putParcelable(CONTACT, contact)
                putBoolean(IS_BUYER, isBuyer)
            }
            // The callback is attached before show, so it is in place by the time the view can be
            // clicked.
            sheet.onUnrelate = onUnrelate
            sheet.show(fm, "UnrelateContactBottomSheet")
            return sheet
        }
    }
}
