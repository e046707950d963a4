/*
 * Describes one chat attachment: a type string that defaults to empty, plus seven optional strings
 * that default to null, so any JSON key may be absent.
 */
package com.ralmetia.chat.models

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
public data class Attachment(
    public val attachmentType: String = "",

    public val imageThumbnailUrl: String? = null,

    public val fileUrl: String? = null,

    public val fileType: String? = null,

    public val displayText: String? = null,

    public val objectType: String? = null,

    public val objectGuid: String? = null,

    public val extraData: String? = null
)
