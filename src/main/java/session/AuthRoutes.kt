package session

import app.session.SettingsPage

/**
 * The settings pages under the names the settings activity's navigation graph uses.
 */
object AuthRoutes {
    val Settings: SettingsPage get() = SettingsPage.HomePage
    val PersonalInfo: SettingsPage get() = SettingsPage.ProfilePage
    val ContactInfo: SettingsPage get() = SettingsPage.LicenseInfoPage
    val ChangePassword: SettingsPage get() = SettingsPage.ChangePasswordPage
}
