/*
 * Groups a servicer profile's activity feed settings from a GraphQL response under their base task
 * type, once the servicer-profile and visibility suffixes are stripped. Each raw setting becomes
 * an SNSetting offering the visible/hidden options. Callers then read the groups by key.
 */
package app.settings

import LoanTaskSettingsQuery
import app.loan3.ActivityFeedSetting
import com.apollographql.apollo.api.Response

/**
 * The activity feed settings of a servicer profile, grouped by the task type they rule
 * (e.g. "doc_uploaded" holds doc_uploaded_visibility and doc_uploaded_visibility_for_servicer_profiles).
 */
class LoanTaskSettings(private val groups: LinkedHashMap<String, List<SNSetting>>) {

    /**
     * In the order each group key first appears in the response, since the backing map is a
     * LinkedHashMap.
     */
    val keys: Set<String> get() = groups.keys

    /**
     * Null for a key that no setting produced.
     */
    operator fun get(key: String): List<SNSetting>? = groups[key]

    companion object {
        /** The values a visibility setting takes; the first is the default. */
        val VISIBILITY_OPTIONS = listOf(
            SNSettingsOption("visible", "Visible"),
            SNSettingsOption("hidden", "Hidden"),
        )

        /**
         * Stripped before VISIBILITY_SUFFIX. For example,
         * doc_uploaded_visibility_for_servicer_profiles loses _for_servicer_profiles and then
         * _visibility, giving doc_uploaded.
         */
        private const val SERVICER_SUFFIX = "_for_servicer_profiles"
        private const val VISIBILITY_SUFFIX = "_visibility"

        /**
         * A response with null data or a null settings list gives an empty LoanTaskSettings.
         */
        val FROM_RESPONSE: (Response<LoanTaskSettingsQuery.Data>) -> LoanTaskSettings = { response ->
            val groups = LinkedHashMap<String, MutableList<SNSetting>>()
            response.data?.loanTaskSettings?.forEach { setting ->
                val groupKey = setting.setting.removeSuffix(SERVICER_SUFFIX).removeSuffix(VISIBILITY_SUFFIX)
                // A missing title falls back to the raw setting name.
                val title = setting.title ?: setting.setting
                // A missing value takes the first option's key, "visible".
                val value = setting.value ?: VISIBILITY_OPTIONS.first().key
                // The displayed value is the matching option's name, so "hidden" shows as Hidden.
                // A key matching no option is shown as it is, and valueKey always keeps the raw
                // key.
                groups.getOrPut(groupKey) { mutableListOf() }.add(
                    SNSetting(
                        groupKey = groupKey,
                        groupName = title,
                        options = VISIBILITY_OPTIONS,
                        value = VISIBILITY_OPTIONS.firstOrNull { it.key == value }?.name ?: value,
                        valueKey = value,
                        settingName = ActivityFeedSetting.fromRawValue(setting.setting),
                        settingNamePretty = title,
                    )
                )
            }
            LoanTaskSettings(LinkedHashMap(groups))
        }
    }
}
