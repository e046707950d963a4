package com.ralmetia.activityFeed.views

import android.content.Context
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import app.settings.AbstractLoanTask
import app.settings.ActivityFeedMessageItem
import com.ralmetia.loans.client.R

/** The main feed's card of messages: a title, the unread count and the latest message. */
class ActivityFeedMessageCard(context: Context) : LinearLayout(context) {
    private val title = TextView(context)
    private val unread = TextView(context)
    private val preview = TextView(context)

    init {
        orientation = VERTICAL
        layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        addView(title)
        addView(unread)
        addView(preview)
    }

    fun setData(data: AbstractLoanTask?) {
        val item = data as? ActivityFeedMessageItem ?: return
        title.text = item.title
        unread.text = resources.getQuantityString(R.plurals.af_notification_count, item.unreadCount, item.unreadCount)
        preview.text = item.preview
    }
}
