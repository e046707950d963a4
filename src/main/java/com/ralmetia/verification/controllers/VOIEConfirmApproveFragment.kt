/*
 * Inflates a fixed layout and, in onViewCreated, reads the arguments bundle and wires the button.
 * The parent page is looked up only when the button is tapped, so creating this fragment outside a
 * VOIEPageFragment fails only on click.
 */
package com.ralmetia.verification.controllers

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import com.ralmetia.loans.client.R
import com.ralmetia.loans.client.R.id as ViewIds

/**
 * Confirmation screen whose approve button passes the order GUID on to the parent VOIE page.
 */
class VOIEConfirmApproveFragment : AbstractVOIEFragment() {

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? =
        inflater.inflate(R.layout.voie_confirm_approve_fragment, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // A missing orderGuid argument becomes an empty string, which is still passed on.
        val orderGuid = arguments?.getString("orderGuid") ?: ""

        (this.view?.findViewById<View>(ViewIds.approveButton) as Button).setOnClickListener {
            // Throws IllegalStateException at click time if the parent is not a VOIEPageFragment.
            requireVoiePage().approveOrder(orderGuid)
        }
    }
}
