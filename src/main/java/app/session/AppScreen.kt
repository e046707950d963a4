package app.session

/**
 * The settings pages the settings list opens, each by its page's route.
 */
enum class AppScreen(private val page: SettingsPage) {
    MyProfile(SettingsPage.ProfilePage),
    License(SettingsPage.LicenseInfoPage),
    ChangePassword(SettingsPage.ChangePasswordPage);

    fun route(): String = page.route
}
