/*
 * Displays a list of account key/value rows in a vertical container. The factory stores the rows
 * on the new instance. onCreateView inflates the layout, and onViewCreated then turns each row
 * into an inflated key_value_horizontal view. Highlighted rows become tappable.
 */
package com.ralmetia.loans.client.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.ralmetia.GlobalApplication
import com.ralmetia.loans.client.R
import com.ralmetia.loans.client.activities.VOAAccountDetailsActivity.AccountRow
import com.ralmetia.loans.client.R.id as ViewIds

class VOAAccountDetailsFragment : Fragment() {

    companion object Factory {
        fun newInstance(details: List<AccountRow>): VOAAccountDetailsFragment {
            val fragment = VOAAccountDetailsFragment()
            fragment.details = details
            return fragment
        }
    }

    /**
     * The default is empty, so an instance not built through newInstance adds no rows.
     */
    private var details : List<AccountRow> = listOf()

    /**
     * This looks up the container through view, so it must run only after onCreateView has
     * returned a view, as it does from onViewCreated.
     */
    private fun addDetailRow(row : AccountRow) {
        val detailRow = View.inflate(activity, R.layout.key_value_horizontal, null)

        detailRow.findViewById<TextView>(ViewIds.keyText).text = row.key
        detailRow.findViewById<TextView>(ViewIds.valueText).text = row.value

        // Non-highlighted rows keep the layout's default chevron visibility and get no click
        // handling or listener.
        if (row.highlighted) {
            detailRow.findViewById<ImageView>(ViewIds.chevronIcon).visibility = View.VISIBLE
            detailRow.isClickable = true
            detailRow.isFocusable = true
            detailRow.setOnClickListener(row.listener)
        }

        (view?.findViewById<LinearLayout>(ViewIds.detailsContainer) as LinearLayout).addView(detailRow)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Dependencies are injected before the layout is inflated.
        GlobalApplication.appComponent().inject(this)
        return inflater.inflate(R.layout.fragment_voa_account_details, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Rows are appended in list order, so the screen shows them in the order the caller
        // passed.
        details.forEach {
            addDetailRow(it)
        }
    }
}
