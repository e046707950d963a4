/*
 * Reads a LoanId from a field of a JSON object. The result is null when the object is null or the
 * value is null or blank; parseRefOrEmpty returns a LoanId with an empty id instead.
 */
package app.loan2

import app.ext.getOptionalString
import org.json.JSONObject

fun parseOptionalRef(data: JSONObject?, type: LoanEntityType, key: String): LoanId? {
    val id = data?.getOptionalString(key)
    return if (id.isNullOrBlank()) null else LoanId(type, id)
}

fun parseRefOrEmpty(data: JSONObject?, type: LoanEntityType, key: String): LoanId {
    return parseOptionalRef(data, type, key) ?: LoanId(type, "")
}
