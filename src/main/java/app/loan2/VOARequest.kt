/*
 * Request body that carries an order guid and the selected accounts, serialized through toMap.
 */
package app.loan2

import app.json.JsonConverters

data class VOARequest(
    var orderGuid: String = "",
    var selectedAccounts: List<String>? = null
) {

    /**
     * selectedAccounts defaults to null, and that null goes into the map as is.
     */
    fun toMap() = mapOf(
        "order_guid" to orderGuid,
        "selected_accounts" to selectedAccounts
    )

    companion object {
        val REQUEST_BODY_CONVERTER = JsonConverters.requestConverter { request: VOARequest -> request.toMap() }
    }
}
