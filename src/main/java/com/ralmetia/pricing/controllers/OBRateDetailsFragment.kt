/*
 * Shows read-only label and value rows describing a rate, taken from the activity's intent. If the
 * intent carries an expiration-date string, the list is that single row. Otherwise the rows come
 * from a parcelled ObRateInfo, and a pending status also rewrites the title, plus the description
 * when the date has passed. An empty result shows a toast and leaves the list without an adapter.
 * Close goes back to the search screen.
 */
package com.ralmetia.pricing.controllers

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ralmetia.loans.client.R
import com.ralmetia.snui.widget.SNUIInput
import app.ext.InputViewHolder
import app.ext.SpacingItemDecoration as ItemSpacingDecoration
import app.ext.dpToPx
import app.ext.resolveResourceString
import app.ext.showShortToastRes
import com.ralmetia.loans.client.R.id as ViewIds
import java.util.Date
import pricing.ObRateInfo

class OBRateDetailsFragment : AbstractOBFragment() {

  override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, state: Bundle?): View {
    return inflater.inflate(R.layout.ob_rate_details_fragment, container, false)
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)

    requireView().findViewById<RecyclerView>(ViewIds.rateDetailsList)
        .layoutManager = LinearLayoutManager(requireContext())
    // Adds 16 dp of spacing between rows, converted to pixels with the current resources.
    dpToPx(16f, resources).let {
      requireView().findViewById<RecyclerView>(ViewIds.rateDetailsList).addItemDecoration(ItemSpacingDecoration(it))
    }

    // The expiration-date extra takes precedence: when present, ObRateInfo is not read at all.
    val rateLockExpiration = getObActivity().intent?.getStringExtra("RATE_EXPIRATION_DATE")
    @Suppress("IfThenToElvis")
    val details: List<Pair<String, String>> = if (rateLockExpiration != null) listOf(
        getString(R.string.ob_rate_expiration_date_label) to rateLockExpiration
    ) else {
      getObActivity().intent?.getParcelableExtra<ObRateInfo>("OB_RATE_INFO")?.also { rate ->
        if (rate.status == ObRateInfo.Status.PENDING) {
          // True only when the date is set and earlier than now. A null date gives false == true,
          // so the pending title is used; a past date gives false == false, so the expired texts
          // are used; a present or future date gives the pending title.
          if (false == rate.date?.let { date -> date >= Date() } ?: true) {
            requireView().findViewById<TextView>(ViewIds.rateDetailsTitle).text =
                getString(R.string.ob_rate_expired_title)
            requireView().findViewById<TextView>(ViewIds.rateDetailsDescription).text =
                getString(R.string.ob_rate_pending_expired_description)
          } else {
            requireView().findViewById<TextView>(ViewIds.rateDetailsTitle).text =
                getString(R.string.ob_rate_pending_title)
          }
        }
      }?.details
    } ?: emptyList()

    // Also empty when the intent has neither extra, or has a rate whose details list is empty.
    if (details.isEmpty()) {
      getObActivity().showShortToastRes(R.string.ob_error_no_rate_details)
    } else {
      requireView().findViewById<RecyclerView>(ViewIds.rateDetailsList).adapter = RateDetailsAdapter(details)
    }

    requireView().findViewById<Button>(ViewIds.closeButton).setOnClickListener { onCloseClicked(it) }
  }

  private fun onCloseClicked(it: View) {
    getObActivity().startSearch()
  }

  /**
   * Each row is a new SNUIInput, made non-editable, with full-width layout params set on every
   * bind. The label and value both pass through resolveResourceString.
   */
  inner class RateDetailsAdapter(
      private val items: List<Pair<String, String>>
  ) : RecyclerView.Adapter<InputViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): InputViewHolder {
      return InputViewHolder(SNUIInput(getObActivity()))
    }

    override fun getItemCount(): Int {
      return items.size
    }

    override fun onBindViewHolder(holder: InputViewHolder, position: Int) {
      val item = items[position]

      (holder.containerView as? SNUIInput)?.also { input ->
        input.setLabel(resolveResourceString(item.first, getObActivity()))
        input.setText(resolveResourceString(item.second, getObActivity()))
        input.setEditable(false)
        input.layoutParams = RecyclerView.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
      }
    }
  }
}
