/*
 * Shows a loan's appraisals as an expandable list: each appraisal is a group header and its
 * history events are the child rows. All counts and lookups read the Loan passed to setLoan
 * through getGroup and getChild, so the list is empty until setLoan is called. Child rows show
 * unread events in bold with a badge. markAsRead flips an event to read, passes the event and the
 * loan to the repository, then redraws.
 */
package app.loans.list

import android.content.Context
import android.graphics.Typeface
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseExpandableListAdapter
import android.widget.ExpandableListView
import android.widget.ImageView
import android.widget.TextView
import app.loan2.Appraisal
import app.loan2.AppraisalHistoryEvent
import app.loan2.Loan
import app.loans2.LetterRepository
import com.ralmetia.loans.client.R
import app.ext.StringUtils

class BorrowerExpandableAdapter(
        context: Context,
        private val loanUtils: LetterRepository
) : BaseExpandableListAdapter() {

	/**
	 * Null until setLoan; the null-safe chains below then give zero groups and zero children.
	 */
	private var loan: Loan? = null
	private val inflater: LayoutInflater = LayoutInflater.from(context)

	override fun getGroup(groupPosition: Int): Appraisal? {
		return loan?.appraisals?.get(groupPosition)
	}

	override fun getChild(groupPosition: Int, childPosition: Int): AppraisalHistoryEvent? {
		return getGroup(groupPosition)?.appraisalHistories?.get(childPosition)
	}

	override fun getGroupId(groupPosition: Int): Long {
		return groupPosition.toLong()
	}

	override fun getChildId(groupPosition: Int, childPosition: Int): Long {
		// Group 2, child 5 gives id 205.
		return (groupPosition * 100 + childPosition).toLong()
	}

	override fun hasStableIds(): Boolean {
		return false
	}

	override fun getGroupView(groupPosition: Int, isExpanded: Boolean, convertView: View?, parent: ViewGroup): View {

		// A recycled header is reused and only its text is reset; with 3 appraisals the header at
		// position 0 is numbered 3 and the one at position 2 is numbered 1.
		val view = convertView ?: inflater.inflate(R.layout.expandable_group_header, parent, false)

		// Newest appraisal is listed first, so numbering counts down
		view.findViewById<TextView>(R.id.group_header).text = view.context.getString(R.string.appraisal_name, (groupCount - groupPosition))

		// Groups are always kept expanded
		val groupView = parent as ExpandableListView
		groupView.expandGroup(groupPosition)

		return view
	}

	override fun getChildView(groupPosition: Int, childPosition: Int, isLastChild: Boolean, convertView: View?, parent: ViewGroup): View {

		val event = getChild(groupPosition, childPosition) as AppraisalHistoryEvent

		val imageUrl = event.imageUrl
		// A link counts only when the event is viewable, the URL is non-empty and it holds no
		// "null" text in any letter case; such a URL shows the date instead of the view prompt and
		// hides the icon.
		val hasImageUrl = event.isViewable && imageUrl.isNotEmpty() && !imageUrl.contains("null", true)

		// Bold marks unread events, and both text lines use it.
		val style = if (event.isServicerRead) Typeface.NORMAL else Typeface.BOLD

		val view = convertView ?: inflater.inflate(R.layout.appraisal_history_event, parent, false)

		view.findViewById<TextView>(R.id.appraisal_event_title).apply {
			text = event.statusDescription
			setTypeface(null, style)
		}

		view.findViewById<TextView>(R.id.appraisal_event_sub_title).apply {
			if (hasImageUrl) {
				setText(R.string.click_to_view)
			} else {
				text = StringUtils.formatDateFull(event.eventTimestamp)
			}
			setTypeface(null, style)
		}


		view.findViewById<ImageView>(R.id.pdf_icon_view).visibility = if (hasImageUrl) View.VISIBLE else View.GONE
		view.findViewById<View>(R.id.appraisal_not_read_badge).visibility = if (event.isServicerRead) View.GONE else View.VISIBLE

		return view
	}

	override fun getGroupCount(): Int {
		return loan?.appraisals?.size ?: 0
	}

	override fun getChildrenCount(groupPosition: Int): Int {
		return getGroup(groupPosition)?.appraisalHistories?.size ?: 0
	}

	override fun isChildSelectable(groupPosition: Int, childPosition: Int): Boolean {
		val item = getChild(groupPosition, childPosition) as AppraisalHistoryEvent
		// Unread rows stay selectable so a tap can mark them read; read rows are selectable only
		// when they have something to view.
		return !item.isServicerRead || item.isViewable
	}

	fun markAsRead(groupPosition: Int, childPosition: Int) {

		val event = getChild(groupPosition, childPosition) as AppraisalHistoryEvent

		// Only the first call for an unread event does work, so repeat taps do not repeat the
		// requests or redraws.
		if (!event.isServicerRead) {
			event.servicerRead = true
			loanUtils.deleteDocument(event)
			loanUtils.deleteItem(loan)
			notifyDataSetChanged()
		}
	}

	fun setLoan(loan: Loan) {
		this.loan = loan
		notifyDataSetChanged()
	}
}
