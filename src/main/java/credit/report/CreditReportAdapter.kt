/*
 * Feeds a ListView with one row per credit report, plus an optional footer row with an order
 * button after them. Position decides the row type: positions below the report count are reports,
 * and the one after is the footer. Report rows show the date, the summary values and the status,
 * and, only when action is required, an icon and two lists of score rows built on each bind. The
 * footer's button calls actionCallback.
 */
package credit.report

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import app.ext.StringUtils
import com.ralmetia.loans.client.R
import credit.CreditReport
import com.ralmetia.loans.client.R.id as ViewIds

class CreditReportAdapter(

		private val inflater: LayoutInflater,
		private val showFooter: Boolean

) : BaseAdapter() {

	private var items: List<CreditReport> = emptyList()
	/**
	 * Read when the button is tapped, so setting it after the footer is drawn still works.
	 */
	var actionCallback: (() -> Unit)? = null

	// The optional footer with the order button is one extra row after the reports
	override fun getCount() = items.size + if (showFooter) 1 else 0

	override fun getItem(position: Int): CreditReport? {
		// The footer position returns null, e.g. position 3 when there are 3 reports.
		return if (position < items.size) items[position] else null
	}

	override fun getItemId(position: Int): Long {
		return position.toLong()
	}

	override fun getViewTypeCount(): Int {
		// Two types let the ListView hand each getView a recycled view of the same kind, so a
		// report layout never reaches bindFooterView or the reverse.
		return 2
	}

	override fun hasStableIds(): Boolean {
		return false
	}

	override fun getItemViewType(position: Int): Int {
		// Type 0 is a report row and type 1 the footer; with 2 reports and the footer, positions 0
		// and 1 give 0 and position 2 gives 1.
		return if (position < items.size) 0 else 1
	}

	override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
		return if (getItemViewType(position) == 1) {
			bindFooterView(convertView, parent)
		} else {
			bindCreditReportView(position, convertView, parent)
		}
	}

	fun setItems(list: List<CreditReport>?) {
		items = list ?: emptyList()
		notifyDataSetChanged()
	}

	private fun bindCreditReportView(position: Int, convertView: View?, parent: ViewGroup): View {

		val view = convertView ?: run {
			inflater.inflate(R.layout.credit_report_detail, parent, false)
		}

		val item = items[position]

		view.findViewById<TextView>(ViewIds.creditReportDate).text = StringUtils.formatDateFull(item.reportDate)

		val primaryValue = item.summary?.primary?.value
		// Blank or missing values hide the line, so a recycled row does not keep an old value.
		if (!primaryValue.isNullOrBlank()) {
			view.findViewById<TextView>(ViewIds.creditReportPrimary).text = primaryValue
			view.findViewById<TextView>(ViewIds.creditReportPrimary).visibility = View.VISIBLE
		} else {
			view.findViewById<TextView>(ViewIds.creditReportPrimary).visibility = View.GONE
		}

		val secondaryValue = item.summary?.secondary?.value
		if (!secondaryValue.isNullOrBlank()) {
			view.findViewById<TextView>(ViewIds.creditReportSecondary).text = secondaryValue
			view.findViewById<TextView>(ViewIds.creditReportSecondary).visibility = View.VISIBLE
		} else {
			view.findViewById<TextView>(ViewIds.creditReportSecondary).visibility = View.GONE
		}

		val scoreContainer = view.findViewById<LinearLayout>(ViewIds.creditScores)
		// Recycled rows still hold the score views of the report they showed before; clearing both
		// containers first keeps rows from piling up.
		scoreContainer.removeAllViewsInLayout()

		val additionalScoreContainer = view.findViewById<LinearLayout>(ViewIds.creditAdditionalScores)
		additionalScoreContainer.removeAllViewsInLayout()

		if (item.isActionRequired) {

			view.findViewById<TextView>(ViewIds.creditReportStatus).setText(R.string.view_credit_report_action)
			view.findViewById<ImageView>(ViewIds.creditReportActionIcon).visibility = View.VISIBLE

			if (item.scores.isEmpty()) {
				scoreContainer.visibility = View.GONE
			} else {
				scoreContainer.visibility = View.VISIBLE
				item.scores.forEach {
					// Score rows are inflated without a parent and then added, one per score in
					// list order.
					val scoreView = inflater.inflate(R.layout.credit_score_detail, null)
					scoreView.findViewById<TextView>(ViewIds.creditScoreLabel).text = it.label
					scoreView.findViewById<TextView>(ViewIds.creditScoreValue).text = it.value.toString()
					scoreContainer.addView(scoreView)
				}
			}

			if (item.additionalScores.isEmpty()) {
				additionalScoreContainer.visibility = View.GONE
			} else {
				additionalScoreContainer.visibility = View.VISIBLE
				item.additionalScores.forEach {
					val scoreView = inflater.inflate(R.layout.credit_score_detail, null)
					scoreView.findViewById<TextView>(ViewIds.creditScoreLabel).text = it.label
					scoreView.findViewById<TextView>(ViewIds.creditScoreValue).text = it.value.toString()
					additionalScoreContainer.addView(scoreView)
				}
			}
		} else {

			// Without a meaningful status text the row falls back to the submitted message.
			if (StringUtils.isMeaningful(item.statusText)) {
				view.findViewById<TextView>(ViewIds.creditReportStatus).text = item.statusText
			} else {
				view.findViewById<TextView>(ViewIds.creditReportStatus).setText(R.string.view_credit_report_submitted)
			}

			view.findViewById<ImageView>(ViewIds.creditReportActionIcon).visibility = View.GONE

			scoreContainer.visibility = View.GONE
			additionalScoreContainer.visibility = View.GONE
		}

		return view
	}

	private fun bindFooterView(view: View?, parent: ViewGroup): View {

		val v = view ?: inflater.inflate(R.layout.credit_report_order, parent, false)

		// The listener is set on each bind, recycled footers included.
		v.findViewById<Button>(ViewIds.orderCreditReportButton).setOnClickListener {
			actionCallback?.invoke()
		}

		return v
	}


}
