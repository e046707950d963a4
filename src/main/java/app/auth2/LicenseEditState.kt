package app.auth2

import androidx.compose.runtime.mutableStateOf

/**
 * The licence and address fields of a profile while they are edited; each starts from the profile
 * value with null mapped to "". Setters change only this state, never the profile.
 */
class LicenseEditState(profile: PartnerProfile) {
    private val licenseState = mutableStateOf(profile.license ?: "")
    private val licenseStateState = mutableStateOf(profile.state ?: "")
    private val street1State = mutableStateOf(profile.street1 ?: "")
    private val street2State = mutableStateOf(profile.street2 ?: "")
    private val cityState = mutableStateOf(profile.city ?: "")
    private val zipState = mutableStateOf(profile.zip ?: "")

    val license: String get() = licenseState.value
    val state: String get() = licenseStateState.value
    val street1: String get() = street1State.value
    val street2: String get() = street2State.value
    val city: String get() = cityState.value
    val zip: String get() = zipState.value

    fun setLicenseNumber(value: String) {
        licenseState.value = value
    }

    fun setLicenseState(value: String) {
        licenseStateState.value = value
    }

    fun setStreet1(value: String) {
        street1State.value = value
    }

    fun setStreet2(value: String) {
        street2State.value = value
    }

    fun setCity(value: String) {
        cityState.value = value
    }

    fun setZip(value: String) {
        zipState.value = value
    }
}
