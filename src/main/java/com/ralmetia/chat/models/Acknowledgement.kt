package com.ralmetia.chat.models

import com.squareup.moshi.JsonClass

/**
 * The app's answer to a [ReceivedMessage]: whether the message was received.
 * AcknowledgementJsonAdapter reads and writes it; both properties are required in JSON.
 */
@JsonClass(generateAdapter = true)
public data class Acknowledgement(
    public val message_type: String,

    public val payload: AcknowledgementPayload
)
