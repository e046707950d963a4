package com.ralmetia.chat.receivers

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import androidx.core.app.NotificationManagerCompat
import com.ralmetia.GlobalApplication
import com.ralmetia.chat.controllers.ChatActivity

/**
 * A tap on a chat message notification: the notification goes away and the chat opens on its
 * channel (EXTRA_CHANNEL_GUID); without a channel the chat list opens.
 */
class NotificationClickedReceiver : BroadcastReceiver() {

    companion object
    {
        const val EXTRA_CHANNEL_GUID = "channel_guid"
        const val EXTRA_NOTIFICATION_ID = "notification_id"
    }

    override fun onReceive(context: Context, intent: Intent) {
        GlobalApplication.appComponent().inject(this)

        if (intent.hasExtra(EXTRA_NOTIFICATION_ID)) {
            NotificationManagerCompat.from(context).cancel(intent.getIntExtra(EXTRA_NOTIFICATION_ID, 0))
        }

        val chatIntent = Intent(context, ChatActivity::class.java)
        intent.getStringExtra(EXTRA_CHANNEL_GUID)?.let { chatIntent.putExtra("channel_guid", it) }
        // Required because a receiver context has no activity task to start into.
        chatIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        context.startActivity(chatIntent)
    }
}
