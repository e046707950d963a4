/*
 * Inflates the email-sent layout, formats the borrower name from its arguments into the
 * confirmation string, and makes the button end the screen through the parent page, which is
 * resolved only on click.
 */
package com.ralmetia.verification.controllers

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import com.ralmetia.loans.client.R
import com.ralmetia.loans.client.R.id as ViewIds

/**
 * Displayed after the borrower request email is sent.
 * Shows the borrower name and a button that closes the hosting VOIE activity.
 */
class VOIEEmailSentFragment : AbstractVOIEFragment() {

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? =
        inflater.inflate(R.layout.voie_email_sent_fragment, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Without a borrowerName argument, the sentence uses the fixed fallback "the borrower".
        val borrowerName = arguments?.getString("borrowerName") ?: "the borrower"

        (this.view?.findViewById<View>(ViewIds.emailSentText) as TextView).text =
            getString(R.string.voie_email_sent_to_borrower, borrowerName)

        (this.view?.findViewById<View>(ViewIds.closeButton) as Button).setOnClickListener {
            // Resolves the parent VOIEPageFragment at click time, throwing if it is absent, and
            // finishes the activity that its getHostActivity returns.
            requireVoiePage().getHostActivity().finish()
        }
    }
}
