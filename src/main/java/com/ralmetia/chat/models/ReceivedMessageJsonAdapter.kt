/*
 * Maps ReceivedMessage to a JSON object with the keys message_type and payload. It reads the type
 * as a string and hands the nested payload object to a ReceivedMessagePayload adapter taken from
 * Moshi at construction. Parsing accepts the two keys in any order and skips any other key
 * together with its value, but both keys are required and must be non-null. Serialization writes
 * message_type first, then payload.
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
 * A generated adapter for [ReceivedMessage]
 */
public class ReceivedMessageJsonAdapter(moshi: Moshi) : JsonAdapter<ReceivedMessage>() {
    /**
     * These positions select the when branches below: 0 for message_type and 1 for payload. A name
     * that matches neither yields -1.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("message_type", "payload")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java,
            kotlin.collections.emptySet(), "message_type")

    private val receivedMessagePayloadAdapter: JsonAdapter<ReceivedMessagePayload> =
            moshi.adapter(ReceivedMessagePayload::class.java, kotlin.collections.emptySet(),
            "payload")

    override fun fromJson(reader: JsonReader): ReceivedMessage {
        var messageType: String? = null
        var payload: ReceivedMessagePayload? = null

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    messageType = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("message_type", "message_type", reader)

                }
                1 -> {
                    // The nested adapter reads the whole payload object. A JSON null here fails at
                    // once instead of waiting for the missing-key check.
                    payload = receivedMessagePayloadAdapter.fromJson(reader) ?: throw Util.unexpectedNull("payload", "payload", reader)

                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // A field that is still null after the loop means its key never appeared, and
        // missingProperty reports that name. For example, an object with only message_type fails
        // on payload.
        return ReceivedMessage(
                message_type = messageType ?: throw Util.missingProperty("message_type", "message_type", reader),
                payload = payload ?: throw Util.missingProperty("payload", "payload", reader)
        )
    }

    @kotlin.Throws(IOException::class)
    override fun toJson(writer: JsonWriter, value: ReceivedMessage?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }

        writer.beginObject()
        writer.name("message_type")
        stringAdapter.toJson(writer, value.message_type)

        writer.name("payload")
        receivedMessagePayloadAdapter.toJson(writer, value.payload)

        writer.endObject()
    }

    public override fun toString(): String = buildString(37) {
            append("GeneratedJsonAdapter(").append("ReceivedMessage").append(')')
        }
}
