package messaging

import com.ralmetia.chat.models.Attachment
import java.util.Date

/**
 * One message of a chat channel as the message list shows it. channelGuid is the key the list
 * and the message store use for the row (the typing placeholder carries TYPING_GUID there).
 */
data class ChatMessage(
    val channelGuid: String = "",
    val text: String = "",
    val senderName: String = "",
    val date: Date = Date(0),
    val isOwn: Boolean = false,
    val isSystem: Boolean = false,
    val isDelivered: Boolean = false,
    val isFailed: Boolean = false,
    val attachments: List<Attachment> = emptyList()
) {
    companion object {
        private val EMPTY = ChatMessage()

        /** The one empty message; the list compares against it by identity. */
        fun empty(): ChatMessage = EMPTY
    }
}
