package messaging2

import androidx.room.Entity
import androidx.room.Ignore
import androidx.room.PrimaryKey
import app.ext.readString
import app.loan.ConversationsFragment
import app.loan.PushMessageRecordDetails
import com.facebook.crypto.Entity as CryptoEntity
import java.util.Date
import org.json.JSONObject

/**
 * One push message of the inbox, as the server's push message records give it and as the
 * messages table keeps it. The body is stored encrypted (encryptedBody) and read back into body.
 */
@Entity(tableName = "messages")
data class MessageData(
    @PrimaryKey
    val messageId: String = "",
    val title: String = "",
    var body: String = "",
    val encryptedBody: ByteArray = ByteArray(0),
    val subject: String? = null,
    val date: Date = Date(0),
    val action: String = "",
    val payload: String = "",
    val loanGuid: String? = null,
    val loanEntityType: String? = null,
    val source: MessageSource? = null,
    val hasAttachment: Boolean = false,
    var isRead: Boolean = false,
    var sent: Boolean = false
) {
    val guid: String get() = messageId

    /** Paging state of the page this message came in, kept on the page's first message. */
    @Ignore
    var cursor: String? = null
    @Ignore
    var hasNextPage: Boolean? = null

    companion object {
        /** The crypto entity the message bodies are encrypted under. */
        val entity: CryptoEntity = CryptoEntity.create("messages")

        /** A loan guid makes the message a loan's, a loan app guid a loan app's. */
        private fun entityType(loanGuid: String?, loanAppGuid: String?): String? = when {
            !loanGuid.isNullOrBlank() -> "loan"
            !loanAppGuid.isNullOrBlank() -> "loan_app"
            else -> null
        }

        val fromJson: (JSONObject) -> MessageData = {
            val loanGuid = it.optString("loan_guid").takeIf(String::isNotBlank)
            val loanAppGuid = it.optString("loan_app_guid").takeIf(String::isNotBlank)
            MessageData(
                messageId = it.readString("id"),
                title = it.readString("effective_title"),
                body = it.readString("message"),
                subject = it.optString("context_title").takeIf(String::isNotBlank),
                date = Date(it.optLong("created_at")),
                action = it.optString("action_type"),
                payload = it.optString("detail"),
                loanGuid = loanGuid ?: loanAppGuid,
                loanEntityType = entityType(loanGuid, loanAppGuid),
                source = it.optJSONObject("from_user")?.let(MessageSource.FROM_JSON),
                isRead = it.optBoolean("marked_as_read")
            )
        }

        fun fromRecord(record: PushMessageRecordDetails): MessageData = MessageData(
            messageId = record.id,
            title = record.effectiveTitle,
            body = record.message,
            subject = record.contextTitle,
            date = record.createdAt,
            action = record.actionType ?: "",
            payload = record.detail ?: "",
            loanGuid = record.loanGuid ?: record.loanAppGuid,
            loanEntityType = entityType(record.loanGuid, record.loanAppGuid),
            source = MessageSource.FROM_CONTACT(record.fromUser),
            isRead = record.markedAsRead
        )

        /** One conversation of the current user's conversations page: its push message record. */
        fun fromNode(edge: ConversationsFragment.Edge): MessageData = fromRecord(edge.node.fragments.pushMessageRecordDetails)
    }
}
