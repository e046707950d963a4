package app.contact

import com.apollographql.apollo.api.EnumValue

/**
 * The CRM the loan officer's contacts sync with (the schema's CrmIntegration, hermesSettings), with
 * the name the sync banner shows for it. ERROR stands for a sync status that could not be read.
 */
enum class CrmStatus(override val rawValue: String, val displayName: String? = null) : EnumValue {
  SUREFIRE("SUREFIRE", "Surefire"),
  SUREFIRE_REST("SUREFIRE_REST", "Surefire"),
  TOTAL_EXPERT("TOTAL_EXPERT", "Total Expert"),
  NOT_CONFIGURED("NOT_CONFIGURED"),
  ERROR("ERROR"),
  /**
   * Constant for unknown enum values
   */
  UNKNOWN__("UNKNOWN__"),
  ;

  companion object {
    fun safeValueOf(rawValue: String) = CrmStatus.values().firstOrNull { it.rawValue == rawValue } ?: UNKNOWN__
  }
}
