/*
 * Converts Attachment to and from JSON with eight keys, keeping the Kotlin defaults declared on
 * Attachment for any key the input leaves out. fromJson records in a bitmask which keys appeared.
 * When all eight appeared it calls the public constructor; otherwise it calls the synthetic
 * defaults constructor, which it finds by reflection and caches in constructorRef. toJson always
 * writes all eight names in option order.
 */
package com.ralmetia.chat.models

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.io.IOException
import java.lang.reflect.Constructor

@Suppress(
    "DEPRECATION",
    "ArrayInDataClass",
    "EnumEntryName",
    "RemoveRedundantQualifierName",
    "UnusedImport"
)
/**
 * A generated adapter for [Attachment]
 */
public class AttachmentJsonAdapter(moshi: Moshi) : JsonAdapter<Attachment>() {
    @Volatile
    private var constructorRef: Constructor<Attachment>? = null

    /**
     * The position of each name here is also its bit in mask0: attachmentType is bit 0 and
     * extraData is bit 7.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("attachmentType",
            "imageThumbnailUrl", "fileUrl", "fileType", "displayText", "objectType", "objectGuid",
            "extraData")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java,
            kotlin.collections.emptySet(), "attachmentType")

    /**
     * This adapter is used for the seven optional fields, so a JSON null for any of them is kept
     * as null and does not fail.
     */
    private val nullableStringAdapter: JsonAdapter<String?> =
            moshi.adapter(String::class.java, kotlin.collections.emptySet(), "imageThumbnailUrl")

    override fun fromJson(reader: JsonReader): Attachment {
        // -1 has every bit set. Each key read clears its own bit, so a bit that is still set marks
        // a parameter to be filled from its default.
        var mask0 = -1
        var attachmentType: String? = null
        var imageThumbnailUrl: String? = null
        var fileUrl: String? = null
        var fileType: String? = null
        var displayText: String? = null
        var objectType: String? = null
        var objectGuid: String? = null
        var extraData: String? = null

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    // attachmentType may be absent and then takes its default, but an explicit
                    // JSON null fails.
                    attachmentType = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("attachmentType", "attachmentType", reader)
                    // 0xfffffffe clears bit 0, which turns -1 into 0xfffffffe.
                    mask0 = mask0 and 0xfffffffe.toInt()
                }
                1 -> {
                    imageThumbnailUrl = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffd.toInt()
                }
                2 -> {
                    fileUrl = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffb.toInt()
                }
                3 -> {
                    fileType = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffff7.toInt()
                }
                4 -> {
                    displayText = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xffffffef.toInt()
                }
                5 -> {
                    objectType = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xffffffdf.toInt()
                }
                6 -> {
                    objectGuid = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xffffffbf.toInt()
                }
                7 -> {
                    extraData = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xffffff7f.toInt()
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // 0xffffff00 means bits 0 to 7 are all cleared, so every key appeared. The cast of
        // attachmentType holds because bit 0 is cleared only after a non-null read.
        if (mask0 == 0xffffff00.toInt()) {
            // All parameters with defaults are set, invoke the constructor directly
            return Attachment(
                    attachmentType = attachmentType as String,
                    imageThumbnailUrl = imageThumbnailUrl,
                    fileUrl = fileUrl,
                    fileType = fileType,
                    displayText = displayText,
                    objectType = objectType,
                    objectGuid = objectGuid,
                    extraData = extraData
            )
        } else {
            // Reflectively invoke the synthetic defaults constructor
            @Suppress("UNCHECKED_CAST")
            val localConstructor: Constructor<Attachment> = this.constructorRef ?: Attachment::class.java.getDeclaredConstructor(String::class.java, String::class.java, String::class.java, String::class.java, String::class.java, String::class.java, String::class.java, String::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
            // mask0 tells the synthetic constructor which defaults to apply. With only
            // attachmentType and fileUrl present, mask0 is 0xfffffffa, so the other six fields get
            // their null defaults. If attachmentType is absent, bit 0 stays set and the null
            // passed for it becomes "". The last argument fills the marker parameter.
            return localConstructor.newInstance(
                    attachmentType,
                    imageThumbnailUrl,
                    fileUrl,
                    fileType,
                    displayText,
                    objectType,
                    objectGuid,
                    extraData,
                    mask0,
                    null
            )

        }
    }

    /**
     * Every key is written even when its value is null. Whether the null entries appear in the
     * output depends on the writer's serializeNulls setting.
     */
    @kotlin.Throws(IOException::class)
    override fun toJson(writer: JsonWriter, value: Attachment?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }

        writer.beginObject()
        writer.name("attachmentType")
        stringAdapter.toJson(writer, value.attachmentType)

        writer.name("imageThumbnailUrl")
        nullableStringAdapter.toJson(writer, value.imageThumbnailUrl)

        writer.name("fileUrl")
        nullableStringAdapter.toJson(writer, value.fileUrl)

        writer.name("fileType")
        nullableStringAdapter.toJson(writer, value.fileType)

        writer.name("displayText")
        nullableStringAdapter.toJson(writer, value.displayText)

        writer.name("objectType")
        nullableStringAdapter.toJson(writer, value.objectType)

        writer.name("objectGuid")
        nullableStringAdapter.toJson(writer, value.objectGuid)

        writer.name("extraData")
        nullableStringAdapter.toJson(writer, value.extraData)

        writer.endObject()
    }

    public override fun toString(): String = buildString(32) {
            append("GeneratedJsonAdapter(").append("Attachment").append(')')
        }
}
