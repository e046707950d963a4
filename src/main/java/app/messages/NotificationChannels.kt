/*
 * Defines the single app notification channel and registers it with the system on Android O and
 * later. channels builds a new channel object on every read, and createNotificationChannels
 * registers each one under the fixed id.
 */
package app.messages

import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import android.graphics.Color
import android.os.Build
import com.ralmetia.GlobalApplication

class NotificationChannels(private val application: GlobalApplication) {

    companion object {
        /**
         * Notifications posted to this channel must use this id.
         */
        const val MAIN_CHANNEL_ID = "sn_main_channel"
    }

    val channels: List<NotificationChannel>
        get() = listOf(createMainChannel())

    fun createMainChannel(): NotificationChannel {
        // The name comes from the application's bootstrap and is the label users see in system
        // settings.
        return NotificationChannel(MAIN_CHANNEL_ID, application.bootstrap.channelName,
                NotificationManager.IMPORTANCE_DEFAULT).apply {
            enableLights(true)
            lightColor = Color.BLUE
            enableVibration(true)
            // No delay, then one 100 ms vibration.
            vibrationPattern = longArrayOf(0, 100)
        }
    }

    fun createNotificationChannels() {
        // NotificationChannel only exists from API 26, so on older versions nothing is registered.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Register the channel with the system.
            val notificationManager =
                    application.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager

            channels.forEach {
                notificationManager.createNotificationChannel(it)
            }
        }
    }
}
