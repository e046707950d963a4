/*
 * Defines a closed set of settings pages, each with the route string that identifies it.
 */
package app.session

sealed class SettingsPage(val route: String) {
    object HomePage : SettingsPage("app_settings_home")
    object ProfilePage : SettingsPage("app_settings_profile")
    object LicenseInfoPage : SettingsPage("app_settings_license_info")
    object ChangePasswordPage : SettingsPage("app_settings_change_password")
}
