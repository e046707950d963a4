/*
 * Chat channel record whose defaults describe an empty, read channel stamped with its construction
 * time.
 */
package messaging

import java.util.Date

data class Channel(
    val id: Int = 0,
    val guid: String = "",
    val displayName: String = "",
    val isUnread: Boolean = false,
    val previewText: String = "",
    val updatedAt: Date = Date(),
    val lastFailedMessage: Date = Date()
)
