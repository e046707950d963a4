package com.ralmetia.messages.views

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import com.ralmetia.loans.client.R
import com.ralmetia.messages.controllers.MessagesActivity
import app.ext.DateFormats
import app.ext.ViewUtils
import app.ext.resolveViewResourceString
import app.ext.setGone
import app.ext.setVisible
import app.ext.FontLoader
import com.ralmetia.loans.client.R.id as ViewIds
import messaging2.MessageData

/**
 * Simple card/view for message.
 */
class MessageCard : CardView {
    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    lateinit var message: MessageData
    var read: Boolean = false
        get() = field
        /** Set custom property that maps to whether message is read or not.*/
        set(value) {
            field = value
            // The read setter picks barlow_semi_bold for unread, while setData picks barlow_bold,
            // so an unread card's weight depends on which path set it last.
            findViewById<TextView>(ViewIds.messageTitle).typeface = if (field) FontLoader.getFont(context, R.font.barlow_light) //set custom view typeface read/unread.
            else FontLoader.getFont(context, R.font.barlow_semi_bold)
        }

    /** Marks the message as read locally and hands it to the activity. */
    fun openMessage() {
        // Setting read first swaps the title to the light font before the activity handles the
        // click.
        read = true
        // The card assumes it is hosted directly in a MessagesActivity; any other host context
        // makes this cast throw ClassCastException.
        val context = context as MessagesActivity
        context.onMessageClicked(message)
    }


    /** Inflates the card layout and fills it from the given message.
     *  @param cardData card data.
     */
    fun setData(cardData: MessageData) {
        val inflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        val params = ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        layoutParams = params
        // Inflating attaches the layout to this card, so every findViewById below depends on this
        // call coming first; calling setData twice inflates a second copy.
        inflater.inflate(R.layout.message_card, this, true)
        val mainLayOut = findViewById<ConstraintLayout>(ViewIds.messageCard)
        ViewUtils.applyWindowInsets(mainLayOut)
        // Stored before any lookup so openMessage can pass it on; openMessage before setData
        // throws because message is lateinit.
        message = cardData
        findViewById<TextView>(ViewIds.messageTitle).text = cardData.title.resolveViewResourceString(this) //set title
        findViewById<TextView>(ViewIds.messageDate).text =
            DateFormats.formatMessageDate(cardData.date).resolveViewResourceString(this)
        //set subject, if exists.
        if (!cardData.subject.isNullOrBlank()) {
            findViewById<TextView>(ViewIds.messageSubject).text = cardData.subject
            findViewById<TextView>(ViewIds.messageSubject).visibility = View.VISIBLE
        } else {
            findViewById<TextView>(ViewIds.messageSubject).visibility = View.GONE
        }
        // This runs after the branch, so a blank subject is still written as text, but the view
        // stays hidden.
        findViewById<TextView>(ViewIds.messageSubject).text = cardData.subject //set subject.
        //set Body.
        findViewById<TextView>(ViewIds.messageBody).text =
            (cardData.source?.let { context.getString(R.string.from, it.name) + " " }
                ?: "") + cardData.body
        if (cardData.hasAttachment) findViewById<ImageView>(ViewIds.messageAttachment).setVisible() else findViewById<ImageView>(
            ViewIds.messageAttachment
        ).setGone() //Show or hide attachment icon.
        //Set font weighting if message is read or not.
        findViewById<TextView>(ViewIds.messageTitle).typeface = if (cardData.isRead) FontLoader.getFont(context, R.font.barlow_light) //set custom view typeface read/unread.
        else FontLoader.getFont(context, R.font.barlow_bold)
    }
}
