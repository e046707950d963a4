/*
 * Handles a reply typed into a chat notification: it reads the text from the remote input results,
 * cancels the notification named in the extras and opens ChatActivity with the channel and the
 * reply as extras.
 */
package com.ralmetia.chat.receivers

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import androidx.core.app.NotificationManagerCompat
import androidx.core.app.RemoteInput
import com.ralmetia.GlobalApplication
import com.ralmetia.chat.controllers.ChatActivity

/**
 * The reply typed into a chat notification (remote input KEY_REPLY_TEXT): the chat opens on the
 * notification's channel with the reply as its initial message, ready to send.
 */
class NotificationQuickReplyReceiver : BroadcastReceiver() {

    companion object
    {
        const val KEY_REPLY_TEXT = "key_reply_text"
        const val EXTRA_CHANNEL_GUID = "channel_guid"
        const val EXTRA_NOTIFICATION_ID = "notification_id"
    }

    override fun onReceive(context: Context, intent: Intent) {
        GlobalApplication.appComponent().inject(this)

        val reply = RemoteInput.getResultsFromIntent(intent)?.getCharSequence(KEY_REPLY_TEXT)?.toString()
        val channelGuid = intent.getStringExtra(EXTRA_CHANNEL_GUID)
        // A blank reply or a missing channel returns here, leaving the notification in place.
        if (reply.isNullOrBlank() || channelGuid == null) return

        if (intent.hasExtra(EXTRA_NOTIFICATION_ID)) {
            NotificationManagerCompat.from(context).cancel(intent.getIntExtra(EXTRA_NOTIFICATION_ID, 0))
        }
        val chatIntent = Intent(context, ChatActivity::class.java)
            .putExtra("channel_guid", channelGuid)
            .putExtra("initial_message", reply)
        // A receiver context has no task, so the activity needs a new one.
        chatIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        context.startActivity(chatIntent)
    }
}
