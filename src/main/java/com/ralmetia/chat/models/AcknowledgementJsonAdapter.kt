/*
 * Converts an Acknowledgement to and from a JSON object with the keys message_type and payload.
 * The string goes to a String adapter and the nested object to an AcknowledgementPayload adapter,
 * both taken from the Moshi instance at construction. fromJson accepts the keys in any order and
 * skips other keys, but fails if either field is missing or null. toJson writes both fields back
 * in a fixed order.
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
 * A generated adapter for [Acknowledgement]
 */
public class AcknowledgementJsonAdapter(moshi: Moshi) : JsonAdapter<Acknowledgement>() {
    /**
     * selectName returns the position in this list, so message_type maps to 0, payload to 1 and
     * any other key to -1.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("message_type", "payload")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java,
            kotlin.collections.emptySet(), "message_type")

    private val acknowledgementPayloadAdapter: JsonAdapter<AcknowledgementPayload> =
            moshi.adapter(AcknowledgementPayload::class.java, kotlin.collections.emptySet(),
            "payload")

    override fun fromJson(reader: JsonReader): Acknowledgement {
        var messageType: String? = null
        var payload: AcknowledgementPayload? = null

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    // A key that is present with a JSON null fails here through unexpectedNull,
                    // which is separate from the missingProperty failure for an absent key.
                    messageType = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("message_type", "message_type", reader)

                }
                1 -> {
                    payload = acknowledgementPayloadAdapter.fromJson(reader) ?: throw Util.unexpectedNull("payload", "payload", reader)

                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // This runs only after endObject. A key that never appeared is still null and raises
        // missingProperty, so {"message_type":"x"} on its own fails on payload.
        return Acknowledgement(
                message_type = messageType ?: throw Util.missingProperty("message_type", "message_type", reader),
                payload = payload ?: throw Util.missingProperty("payload", "payload", reader)
        )
    }

    @kotlin.Throws(IOException::class)
    override fun toJson(writer: JsonWriter, value: Acknowledgement?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }

        writer.beginObject()
        writer.name("message_type")
        stringAdapter.toJson(writer, value.message_type)

        writer.name("payload")
        acknowledgementPayloadAdapter.toJson(writer, value.payload)

        writer.endObject()
    }

    public override fun toString(): String = buildString(37) {
            append("GeneratedJsonAdapter(").append("Acknowledgement").append(')')
        }
}
