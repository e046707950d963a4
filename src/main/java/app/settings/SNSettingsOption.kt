/*
 * Pairs an option's key with its display name.
 */
package app.settings

data class SNSettingsOption(
    val key: String = "",
    val name: String = ""
)
