/*
 * Pairs a channel with its users and derives updated copies of it.
 */
package messaging

data class ChannelSummary(val channel: Channel, val users: List<ChatUser>) {

    /**
     * The unread flag is always replaced and defaults to false. A null update keeps the preview
     * and time, and only isFailed == true sets lastFailedMessage to update.updatedAt.
     */
    fun copyWith(update: ChannelUpdate? = null, unread: Boolean = false): ChannelSummary {
        return ChannelSummary(
            Channel(
                channel.id,
                channel.guid,
                channel.displayName,
                unread,
                if (update == null) channel.previewText else update.previewText,
                if (update == null) channel.updatedAt else update.updatedAt,
                if (update?.isFailed == true) update.updatedAt else channel.lastFailedMessage
            ),
            users
        )
    }
}
