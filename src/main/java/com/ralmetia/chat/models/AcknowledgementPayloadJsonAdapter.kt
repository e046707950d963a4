/*
 * Reads and writes AcknowledgementPayload as a JSON object with the keys message_guid and
 * received, using a String adapter and a Boolean adapter taken from Moshi at construction. Keys
 * may come in any order and unknown keys are skipped, but both fields must be present and non-null
 * or fromJson throws. toJson rejects a null value and writes message_guid before received.
 */
package com.ralmetia.chat.models

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.io.IOException

@Suppress(
    "DEPRECATION",
    "ArrayInDataClass",
    "EnumEntryName",
    "RemoveRedundantQualifierName",
    "UnusedImport"
)
/**
 * A generated adapter for [AcknowledgementPayload]
 */
public class AcknowledgementPayloadJsonAdapter(moshi: Moshi) :
        JsonAdapter<AcknowledgementPayload>() {
    /**
     * The order of this list drives the when below: message_guid is 0 and received is 1.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("message_guid", "received")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java,
            kotlin.collections.emptySet(), "message_guid")

    private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.java,
            kotlin.collections.emptySet(), "received")

    override fun fromJson(reader: JsonReader): AcknowledgementPayload {
        var messageGuid: String? = null
        var received: Boolean? = null

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    messageGuid = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("message_guid", "message_guid", reader)

                }
                1 -> {
                    // received is held as a nullable Boolean so that null can mean the key has not
                    // been seen yet. A JSON null value is rejected, not treated as false.
                    received = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("received", "received", reader)

                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // For {"message_guid":"a"} the loop ends with received still null, and missingProperty
        // names received.
        return AcknowledgementPayload(
                message_guid = messageGuid ?: throw Util.missingProperty("message_guid", "message_guid", reader),
                received = received ?: throw Util.missingProperty("received", "received", reader)
        )
    }

    @kotlin.Throws(IOException::class)
    override fun toJson(writer: JsonWriter, value: AcknowledgementPayload?) {
        // Nullable values must go through nullSafe(), which deals with null before this adapter is
        // called.
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }

        writer.beginObject()
        writer.name("message_guid")
        stringAdapter.toJson(writer, value.message_guid)

        writer.name("received")
        booleanAdapter.toJson(writer, value.received)

        writer.endObject()
    }

    public override fun toString(): String = buildString(44) {
            append("GeneratedJsonAdapter(").append("AcknowledgementPayload").append(')')
        }
}
