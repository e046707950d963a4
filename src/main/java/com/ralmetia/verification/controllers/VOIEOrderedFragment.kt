/*
 * Confirmation screen shown after a VOIE order. It reads fromForm, borrowerName, orderDate and
 * orderGuid from its arguments and picks one of two modes. Coming from the form, it shows a
 * celebration illustration and a button that finishes the host activity. Otherwise it shows the
 * order date and a button that asks the VOIE page to resend the order email.
 */
package com.ralmetia.verification.controllers

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import com.ralmetia.underwriting.controllers.AusIcons
import com.ralmetia.loans.client.R
import app.ext.AppUtils
import com.ralmetia.loans.client.R.id as ViewIds

class VOIEOrderedFragment : AbstractVOIEFragment() {
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        return inflater.inflate(R.layout.voie_ordered_fragment, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // getBoolean gives false when the key is absent, and the safe call gives null when there
        // are no arguments. AppUtils.hasValue makes the decision from that.
        val fromForm = AppUtils.hasValue(arguments?.getBoolean("fromForm"))
        // Missing names and dates fall back to fixed display text, so the message strings always
        // get arguments.
        val borrowerName = arguments?.getString("borrowerName") ?: "the borrower"
        val orderDate = arguments?.getString("orderDate") ?: "N/A"
        val orderGuid = arguments?.getString("orderGuid")

        if (fromForm) {
            AusIcons.setIllustration(
                requireView().findViewById<View>(ViewIds.orderedImage) as ImageView,
                requireVoiePage().getHostActivity(),
                R.drawable.sn_illustration_balloons
            )
            requireView().findViewById<TextView>(ViewIds.orderedMessage).text =
                getString(R.string.voie_ordered_message_from_form, borrowerName)
            requireView().findViewById<Button>(ViewIds.actionButton)
                .setText(R.string.voie_return_to_loan)
            // Finishing the host activity leaves the whole VOIE screen, not just this fragment.
            requireView().findViewById<Button>(ViewIds.actionButton).setOnClickListener {
                requireVoiePage().getHostActivity().finish()
            }
        } else {
            AusIcons.setIllustration(
                requireView().findViewById<View>(ViewIds.orderedImage) as ImageView,
                requireVoiePage().getHostActivity(),
                R.drawable.sn_illustration_start_conversation
            )
            requireView().findViewById<TextView>(ViewIds.orderedMessage).text =
                getString(R.string.voie_ordered_message, orderDate, borrowerName)
            requireView().findViewById<Button>(ViewIds.actionButton)
                .setText(R.string.voie_send_reminder_email)
            requireView().findViewById<Button>(ViewIds.actionButton).setOnClickListener {
                // Without an orderGuid the reminder button stays visible but a tap does nothing.
                if (orderGuid != null) {
                    requireVoiePage().sendEmail(orderGuid)
                }
            }
        }
    }
}
