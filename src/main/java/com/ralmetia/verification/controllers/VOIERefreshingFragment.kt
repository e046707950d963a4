/*
 * Progress screen shown while an order refresh runs, placed without back stack by
 * VOIEPageFragment.refreshOrder.
 */
package com.ralmetia.verification.controllers

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import com.ralmetia.loans.client.R
import com.ralmetia.loans.client.R.id as ViewIds

class VOIERefreshingFragment : AbstractVOIEFragment() {
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.voie_refreshing_fragment, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Closing finishes the whole host activity through the owning VOIE page instead of
        // returning to an earlier child screen.
        view.findViewById<Button>(ViewIds.voie_close_button).setOnClickListener {
            requireVoiePage().getHostActivity().finish()
        }
    }
}
