package app.chat.input

import android.app.PendingIntent
import android.content.Intent
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import androidx.core.app.RemoteInput
import api.ApiClientManager
import app.ext.setGone
import app.ext.setVisible
import app.messages.NotificationChannels
import app.session.SessionStorage
import app.stats.LogUtils
import com.ralmetia.GlobalApplication
import com.ralmetia.chat.receivers.NotificationClickedReceiver
import com.ralmetia.chat.receivers.NotificationDismissedReceiver
import com.ralmetia.chat.receivers.NotificationQuickReplyReceiver
import com.ralmetia.loans.client.R
import com.ralmetia.loans.client.R.id as ViewIds
import com.ralmetia.snui.widget.SNUIAvatar
import loans.cache.LoanCacheDao
import messaging.ChatUser

/**
 * Chat helpers shared by the chat screens: the avatar chips of a channel's participants, the
 * channel the user has open, and the notification shown for a chat message that arrives while
 * that channel is not open.
 */
class ChatUtils(
    private val application: GlobalApplication,
    private val sessionStorage: SessionStorage,
    private val chatDao: LoanCacheDao,
    private val channelSummaryCache: ChannelSummaryCache,
    private val logUtils: LogUtils,
    private val snServiceProvider: ApiClientManager
) {
    companion object {
        const val CHAT_GROUP = "com.ralmetia.CHAT_NOTIFICATIONS"
        const val CHAT_SUMMARY_ID = Int.MAX_VALUE - 1
    }

    /** The guid of the channel on screen, or null when no channel is open. */
    var activeChannel: String? = null
        private set

    /** False while a screen that lists every channel is shown; no chat notification is posted then. */
    var notificationsEnabled: Boolean = true
        private set

    fun setActiveChannel(channelGuid: String?) {
        activeChannel = channelGuid
    }

    fun setNotificationsEnabled(enabled: Boolean) {
        notificationsEnabled = enabled
    }

    /**
     * Binds the first of [users] into a chat_fab view: the avatar with photo or initials, and the
     * second digit of a "+N" chip as its overlay.
     */
    fun bindUsers(
        users: List<ChatUser>,
        view: View,
        shouldSyncContacts: Boolean = false,
        extraUsersTextOverlay: String = ""
    ) {
        val user = users.firstOrNull() ?: return
        view.findViewById<ImageView>(ViewIds.chat_fab_icon)?.setGone()
        view.findViewById<View>(ViewIds.chat_fab_avatar_frame)?.setVisible()
        view.findViewById<SNUIAvatar>(ViewIds.chat_fab_avatar)?.apply {
            setVisible()
            if (user.guid.isBlank()) {
                // A "+N" chip has no person behind it: its display name and initials are drawn.
                setInitialsState(user.displayName, "", user.initials)
            } else {
                styleAvatar(user.firstName, user.lastName, user.imageUrl)
            }
        }
        view.findViewById<TextView>(ViewIds.chat_fab_overlay)?.text = extraUsersTextOverlay
    }

    /** The avatar of a channel: its first participant other than the signed-in user. */
    fun bindAvatars(users: List<ChatUser>, view: View) {
        bindUsers(users.filterNot { it.isCurrentUser }.ifEmpty { users }, view)
    }

    fun bindChatFab(users: List<ChatUser>, container: View) {
        bindAvatars(users, container)
    }

    /**
     * Posts the notification of a chat message: a tap opens the channel, a swipe removes the chat
     * group summary too, and the reply action answers from the notification. Nothing is posted for
     * the channel on screen or while notifications are turned off.
     */
    fun showChatNotification(msgGuid: String, channelGuid: String, senderGuid: String, senderName: String) {
        if (!notificationsEnabled || channelGuid == activeChannel) return

        val notificationId = channelGuid.hashCode()
        val summary = channelSummaryCache.getSummaries().firstOrNull { it.channel.guid == channelGuid }
        val sender = summary?.users?.firstOrNull { it.guid == senderGuid }
        val title = sender?.displayName ?: summary?.channel?.displayName
            ?: application.getString(R.string.app_name)

        val clickIntent = Intent(application, NotificationClickedReceiver::class.java)
            .putExtra(NotificationClickedReceiver.EXTRA_CHANNEL_GUID, channelGuid)
            .putExtra(NotificationClickedReceiver.EXTRA_NOTIFICATION_ID, notificationId)
        val dismissIntent = Intent(application, NotificationDismissedReceiver::class.java)
            .putExtra(NotificationDismissedReceiver.EXTRA_SUMMARY_ID, CHAT_SUMMARY_ID)
        val replyIntent = Intent(application, NotificationQuickReplyReceiver::class.java)
            .putExtra(NotificationQuickReplyReceiver.EXTRA_CHANNEL_GUID, channelGuid)
            .putExtra(NotificationQuickReplyReceiver.EXTRA_NOTIFICATION_ID, notificationId)

        val remoteInput = RemoteInput.Builder(NotificationQuickReplyReceiver.KEY_REPLY_TEXT)
            .setLabel(application.getString(R.string.chat_reply))
            .build()
        val replyAction = NotificationCompat.Action.Builder(
            R.drawable.notification_img,
            application.getString(R.string.chat_reply),
            PendingIntent.getBroadcast(application, notificationId, replyIntent,
                PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_MUTABLE)
        ).addRemoteInput(remoteInput).build()

        val builder = NotificationCompat.Builder(application, NotificationChannels.MAIN_CHANNEL_ID)
            .setSmallIcon(R.drawable.notification_img)
            .setContentTitle(title)
            .setContentText(senderName)
            .setAutoCancel(true)
            .setGroup(CHAT_GROUP)
            .setContentIntent(PendingIntent.getBroadcast(application, notificationId, clickIntent,
                PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE))
            .setDeleteIntent(PendingIntent.getBroadcast(application, notificationId, dismissIntent,
                PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE))
            .addAction(replyAction)

        val groupSummary = NotificationCompat.Builder(application, NotificationChannels.MAIN_CHANNEL_ID)
            .setSmallIcon(R.drawable.notification_img)
            .setGroup(CHAT_GROUP)
            .setGroupSummary(true)
            .setAutoCancel(true)

        try {
            val manager = NotificationManagerCompat.from(application)
            manager.notify(CHAT_SUMMARY_ID, groupSummary.build())
            manager.notify(notificationId, builder.build())
        } catch (e: SecurityException) {
            // Notifications are not permitted (POST_NOTIFICATIONS denied).
            logUtils.logError(e)
        }
    }
}
