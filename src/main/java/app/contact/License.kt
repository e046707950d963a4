/*
 * Maps a state license to and from the JSON keys state_code and license_number; a missing key
 * reads as an empty string.
 */
package app.contact

import org.json.JSONObject

/**
 * One state license of a loan officer or company.
 */
data class License(
    val stateCode: String,
    val licenseNumber: String
) {
    fun toMap(): Map<String, Any?> = mapOf("state_code" to stateCode, "license_number" to licenseNumber)

    companion object {
        fun fromJson(json: JSONObject) = License(
            stateCode = json.optString("state_code"),
            licenseNumber = json.optString("license_number")
        )
    }
}
