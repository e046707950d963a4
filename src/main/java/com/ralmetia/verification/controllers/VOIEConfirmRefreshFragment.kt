/*
 * Inflates the refresh-confirmation layout, fills the timestamp text from the updatedAt argument
 * and wires the refresh button. The VOIEPageFragment parent is resolved only when the button is
 * clicked.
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
 * Shows when the order was last updated; the refresh button passes the order GUID
 * on to the parent VOIE page.
 */
class VOIEConfirmRefreshFragment : AbstractVOIEFragment() {

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? =
        inflater.inflate(R.layout.voie_confirm_refresh_fragment, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // A missing updatedAt shows the fixed fallback text instead of a blank field. A missing
        // orderGuid becomes an empty string that is still handed to the page.
        val updatedAt = arguments?.getString("updatedAt") ?: "ERROR RETRIEVING DATA"
        val orderGuid = arguments?.getString("orderGuid") ?: ""

        (this.view?.findViewById<View>(ViewIds.updatedAtText) as TextView).text = updatedAt

        (this.view?.findViewById<View>(ViewIds.refreshButton) as Button).setOnClickListener {
            // Throws IllegalStateException on click if the parent is not a VOIEPageFragment.
            requireVoiePage().refreshOrder(orderGuid)
        }
    }
}
