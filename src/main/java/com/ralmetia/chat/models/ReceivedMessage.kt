package com.ralmetia.chat.models

import com.squareup.moshi.JsonClass

/**
 * A chat message pushed to the app: its type and the message itself. ReceivedMessageJsonAdapter
 * reads and writes it; both properties are required in JSON.
 */
@JsonClass(generateAdapter = true)
public data class ReceivedMessage(
    public val message_type: String,

    public val payload: ReceivedMessagePayload
)
