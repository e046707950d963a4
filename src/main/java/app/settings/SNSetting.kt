/*
 * Holds one setting group's display data and options, with value and valueKey left mutable for the
 * current selection.
 */
package app.settings

import app.loan3.ActivityFeedSetting

data class SNSetting(
    private val groupKey: String = "",
    val groupName: String = "",
    val options: List<SNSettingsOption> = emptyList(),
    private val eventId: String = "",
    var value: String = "",
    val icon: String = "",
    var valueKey: String = "",
    val settingName: ActivityFeedSetting = ActivityFeedSetting.fromRawValue(""),
    val settingNamePretty: String = ""
)
