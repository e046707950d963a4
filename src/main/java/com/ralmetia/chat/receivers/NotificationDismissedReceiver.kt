package com.ralmetia.chat.receivers

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import androidx.core.app.NotificationManagerCompat
import com.ralmetia.GlobalApplication

/**
 * A chat message notification swiped away: the channel's other notification (EXTRA_SUMMARY_ID,
 * the group summary shown with it) goes too, so no empty group stays behind.
 */
class NotificationDismissedReceiver : BroadcastReceiver() {

    companion object
    {
        const val EXTRA_SUMMARY_ID = "summary_notification_id"
    }

    override fun onReceive(context: Context, intent: Intent) {
        GlobalApplication.appComponent().inject(this)

        if (intent.hasExtra(EXTRA_SUMMARY_ID)) {
            NotificationManagerCompat.from(context).cancel(intent.getIntExtra(EXTRA_SUMMARY_ID, 0))
        }
    }
}
