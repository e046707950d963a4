package messaging2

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
)
