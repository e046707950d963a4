/*
 * Builds a vertical card in code from three text views. setData fills them from an
 * ActivityFeedMessageItem, and tapping the card starts MessagesActivity.
 */
package com.ralmetia.activityFeed.views

import android.content.Context
import android.content.Intent
import android.graphics.Typeface
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import app.settings.AbstractLoanTask
import app.settings.ActivityFeedMessageItem
import app.ext.dpToPx
import com.ralmetia.loans.client.R
import com.ralmetia.messages.controllers.MessagesActivity

/** The main feed's card of messages: a title, the unread count and the latest message; a tap opens the notifications. */
class ActivityFeedMessageCard(context: Context) : LinearLayout(context) {
    private val title = TextView(context)
    private val unread = TextView(context)
    private val preview = TextView(context)

    init {
        orientation = VERTICAL
        layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        // 12dp is converted to pixels with this view's resources and used on all four sides.
        val padding = dpToPx(12f, resources)
        setPadding(padding, padding, padding, padding)
        title.setTypeface(title.typeface, Typeface.BOLD)
        addView(title)
        addView(unread)
        addView(preview)
        setOnClickListener { context.startActivity(Intent(context, MessagesActivity::class.java)) }
    }

    fun setData(data: AbstractLoanTask?) {
        // Null or any other task type returns early and leaves the previous text in place.
        val item = data as? ActivityFeedMessageItem ?: return
        title.text = item.title
        // unreadCount both picks the plural form and fills it in, so 1 and 3 get different
        // wording.
        unread.text = resources.getQuantityString(R.plurals.af_notification_count, item.unreadCount, item.unreadCount)
        preview.text = item.preview
    }
}
