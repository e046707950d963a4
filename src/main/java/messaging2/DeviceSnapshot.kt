/*
 * Carries the device and sign-in state as one immutable value and turns it into the request body.
 * toMap puts each of the 22 properties under a key spelled like the property, so a property added
 * to the class reaches the request only once it is also added to toMap. snn_permissions goes in as
 * a nested map of names to flags.
 */
package messaging2

import app.json.JsonConverters

/**
 * The device and sign-in state the app reports when the server asks for it (push command
 * appy_snappy). Field names are the keys of the request body.
 */
data class DeviceSnapshot(
    val device: String,
    val platform: String,
    val platform_version: String,
    val manufacturer: String,
    val email_client: String,
    val preferred_otp_medium: String,
    val preferred_verification_option: String,
    val login_username: String,
    val login_user_id: String,
    val login_user_first_name: String,
    val login_user_last_name: String,
    val login_app_package_id: String,
    val login_account_type: String,
    val login_user_active: Boolean,
    val disabled_for_policy: Boolean,
    val snn_permissions: Map<String, Boolean>,
    val est_prop_val: Int,
    val est_mortgage_bal: Int,
    val est_equity: Int,
    val credit_score: Int,
    val date_of_birth: Int,
    val uuid: String
) {
    /** The request body: each field under its own name. */
    fun toMap(): Map<String, Any> = mapOf(
        "device" to device, "platform" to platform, "platform_version" to platform_version, "manufacturer" to manufacturer,
        "email_client" to email_client, "preferred_otp_medium" to preferred_otp_medium,
        "preferred_verification_option" to preferred_verification_option, "login_username" to login_username,
        "login_user_id" to login_user_id, "login_user_first_name" to login_user_first_name, "login_user_last_name" to login_user_last_name,
        "login_app_package_id" to login_app_package_id, "login_account_type" to login_account_type, "login_user_active" to login_user_active,
        "disabled_for_policy" to disabled_for_policy, "snn_permissions" to snn_permissions, "est_prop_val" to est_prop_val,
        "est_mortgage_bal" to est_mortgage_bal, "est_equity" to est_equity, "credit_score" to credit_score,
        "date_of_birth" to date_of_birth, "uuid" to uuid)

    companion object {
        // Built from toMap, so the converter sees the snapshot only through that map; a property
        // toMap leaves out cannot reach the request.
        val converter = JsonConverters.requestConverter(DeviceSnapshot::toMap)
    }
}
