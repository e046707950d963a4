package messaging

import java.util.Date

/** The latest change of a channel: its new preview text and time, and whether a send failed. */
data class ChannelUpdate(val previewText: String, val updatedAt: Date, val isFailed: Boolean = false)
