package com.ralmetia.chat.models

/**
 * The message of a [ReceivedMessage]: which message of which channel, its text and sender, and
 * its attachments.
 */
public data class ReceivedMessagePayload(
    public val message_guid: String = "",

    public val channel_guid: String = "",

    public val message: String? = null,

    public val from_user_guid: String? = null,

    public val attachments: List<Attachment> = emptyList()
)
