/*
 * Bundles device details with a batch of stat records and turns them into the request map sent by
 * the uploader; converter hands toMap to JsonConverters.requestConverter.
 */
package app.stats

import app.json.JsonConverters

data class StatsPayload(
        val deviceModel : String,
        val deviceOS : String,
        val activationCode : String,
        val deviceID : String,
        val deviceType : String,
        val stats : List<StatRecord>
) {

    /**
     * Each record is converted with toPayloadItem and placed under activities. app_id is a fixed
     * value, not taken from any field.
     */
    fun toMap() : Map<String, Any> {
        return mapOf(
                "device_model" to deviceModel,
                "device_os" to deviceOS,
                "activation_code" to activationCode,
                "device_id" to deviceID,
                "app_id" to "mtg",
                "device_type" to deviceType,
                "activities" to stats.map { it.toPayloadItem() })
    }

    companion object {
        val converter = JsonConverters.requestConverter(StatsPayload::toMap)
    }
}
