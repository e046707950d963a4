package messaging

/** A participant's membership of a channel, as the chat store keeps it. */
data class ChannelUser(val channelId: Int, val userId: String)
