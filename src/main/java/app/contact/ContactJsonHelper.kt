/*
 * Reads contact keys out of JSON. A named field supplies the guid, and an optional second field
 * supplies the display id. A blank or absent guid gives either null or a key with an empty guid.
 * The object's methods only forward to the top-level functions.
 */
package app.contact

import app.ext.getOptionalString
import app.ext.getStringValue
import app.ext.toContactType
import org.json.JSONObject

fun hasGuid(key: ContactKey?): Boolean {
    // False for a null key and for a guid that is empty or only whitespace.
    return key != null && !key.guid.isBlank()
}

fun parseContact(json: JSONObject?, type: ContactType, key: String, keyForId: String = key): ContactKey? {
    val id = json?.getOptionalString(key)
    // When keyForId equals key, the value already read is reused as the display id. For example,
    // key "guid" with keyForId "id" reads two separate fields.
    val displayId = if (keyForId == key) id else json?.getOptionalString(keyForId)
    // A null json, a missing field and a blank guid all give null.
    return if (!id.isNullOrBlank()) {
        ContactKey(type, id, displayId)
    } else {
        null
    }
}

fun parseContactByTypeKey(json: JSONObject?, typeKey: String, key: String): ContactKey {
    val label = json?.getStringValue(typeKey) ?: ""
    val contactType = label.toContactType()
    return parseContactOrEmpty(json, contactType, key)
}

/**
 * Never returns null; it falls back to a key of the given type with an empty guid, which hasGuid
 * reports as false.
 */
fun parseContactOrEmpty(json: JSONObject?, type: ContactType, key: String, keyForId: String = key): ContactKey {
    return parseContact(json, type, key, keyForId) ?: ContactKey(type, "")
}

/**
 * The same helpers under the name the mappers and screens call them by.
 */
object ContactJsonHelper {
    fun hasGuid(key: ContactKey?): Boolean = app.contact.hasGuid(key)

    fun parseContact(json: JSONObject?, type: ContactType, key: String, keyForId: String = key): ContactKey? =
        app.contact.parseContact(json, type, key, keyForId)

    fun parseContactOrEmpty(json: JSONObject?, type: ContactType, key: String, keyForId: String = key): ContactKey =
        app.contact.parseContactOrEmpty(json, type, key, keyForId)

    // The display id is the guid itself, as no separate id field is read.
    fun parseContactWithoutSid(json: JSONObject?, type: ContactType, key: String): ContactKey =
        app.contact.parseContactOrEmpty(json, type, key)
}
