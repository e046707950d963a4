/*
 * Converts three shapes of channel response (the create-channel mutation result, the
 * single-channel query result and the channel-list node) and their user records into the app's
 * Channel, ChannelSummary and ChatUser models. The three toChannel functions fill missing text
 * with empty strings and missing dates with Date(0), and they take lastFailedMessage from the
 * cache DAO by the channel's guid. Each toChannelSummary builds on toChannel and maps the users
 * through the matching toParticipant. A separate mapper turns ChatUserDetails nodes into ChatUser.
 */
package unnamed

import loans.cache.LoanCacheDao
import app.loan.ChatUserDetails
import java.util.Date
import messaging.Channel
import messaging.ChannelSummary
import messaging.ChatUser

/**
 * Nullable response fields are defaulted here so Channel never holds nulls. For example, a channel
 * with no updatedAt gets Date(0), the epoch. Each call makes one DAO lookup by guid.
 */
fun CreateChannelMutation.Channel.toChannel(chatDAO: LoanCacheDao): Channel {
    return Channel(
        id = id.toInt(),
        guid = guid,
        displayName = displayName ?: "",
        isUnread = unread,
        previewText = previewText ?: "",
        updatedAt = updatedAt ?: Date(0),
        lastFailedMessage = chatDAO.getLastUpdated(guid) ?: Date(0)
    )
}

fun GetChannelQuery.Channel.toChannel(chatDAO: LoanCacheDao): Channel {
    return Channel(
        id = id.toInt(),
        guid = guid,
        displayName = displayName ?: "",
        isUnread = unread,
        previewText = previewText ?: "",
        updatedAt = updatedAt ?: Date(0),
        lastFailedMessage = chatDAO.getLastUpdated(guid) ?: Date(0)
    )
}

fun GetChannelsQuery.Node.toChannel(chatDAO: LoanCacheDao): Channel {
    return Channel(
        id = id.toInt(),
        guid = guid,
        displayName = displayName ?: "",
        isUnread = unread,
        previewText = previewText ?: "",
        updatedAt = updatedAt ?: Date(0),
        lastFailedMessage = chatDAO.getLastUpdated(guid) ?: Date(0)
    )
}




/**
 * A null users list yields a summary with no participants instead of failing. The channel part
 * reuses toChannel, so the DAO is queried once per summary.
 */
fun CreateChannelMutation.Channel.toChannelSummary(chatDAO: LoanCacheDao): ChannelSummary {
    val channel = toChannel(chatDAO)
    val participants = users?.map { it.toParticipant() } ?: emptyList()
    return ChannelSummary(channel, participants)
}

fun GetChannelQuery.Channel.toChannelSummary(chatDAO: LoanCacheDao): ChannelSummary {
    val channel = toChannel(chatDAO)
    val participants = users?.map { it.toParticipant() } ?: emptyList()
    return ChannelSummary(channel, participants)
}

fun GetChannelsQuery.Node.toChannelSummary(chatDAO: LoanCacheDao): ChannelSummary {
    val channel = toChannel(chatDAO)
    val participants = users?.map { it.toParticipant() } ?: emptyList()
    return ChannelSummary(channel, participants)
}

/**
 * Optional photo, email, contact and fullName values become empty strings, and name is passed as
 * firstName unchanged.
 */
fun CreateChannelMutation.User.toParticipant(): ChatUser {
    return ChatUser(
        guid = guid,
        firstName = name,
        photoUrl = profileImageUrl ?: "",
        email = email ?: "",
        isOnline = isMe,
        slackUsername = contactTypeFormatted ?: "",
        fullName = fullName ?: ""
    )
}

fun GetChannelQuery.User.toParticipant(): ChatUser {
    return ChatUser(
        guid = guid,
        firstName = name,
        photoUrl = profileImageUrl ?: "",
        email = email ?: "",
        isOnline = isMe,
        slackUsername = contactTypeFormatted ?: "",
        fullName = fullName ?: ""
    )
}

fun GetChannelsQuery.User1.toParticipant(): ChatUser {
    // getChannels selects no fullName for its users; ChatUser.displayName falls back to the name.
    return ChatUser(
        guid = guid,
        firstName = name,
        photoUrl = profileImageUrl ?: "",
        email = email ?: "",
        isOnline = isMe,
        slackUsername = contactTypeFormatted ?: ""
    )
}

/**
 * Unlike the channel-user mappers, this one also passes lastName, and it passes photoUrl through
 * without an empty-string default.
 */
fun ChatUserDetails.Node.toParticipantFromMessage(): ChatUser {
    return ChatUser(
        guid = guid,
        firstName = name,
        lastName = lastName,
        photoUrl = profileImageUrl,
        email = email ?: "",
        isOnline = isMe,
        slackUsername = contactTypeFormatted ?: "",
        fullName = fullName ?: ""
    )
}
