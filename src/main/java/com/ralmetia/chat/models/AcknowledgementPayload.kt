/*
 * Holds a message GUID string and a received flag.
 */
package com.ralmetia.chat.models

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
public data class AcknowledgementPayload(
    public val message_guid: String,

    public val received: Boolean
)
