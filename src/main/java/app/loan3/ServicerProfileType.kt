/*
 * Holds one servicer profile type plus the UNKNOWN__ fallback that safeValueOf returns for any
 * other string.
 */
package app.loan3

import com.apollographql.apollo.api.EnumValue

enum class ServicerProfileType(override val rawValue: String) : EnumValue {
  SERVICER_PROFILE("SERVICER_PROFILE"),
  /**
   * Constant for unknown enum values
   */
  UNKNOWN__("UNKNOWN__",
      ),
  ;

  companion object {
    /**
     * Scans values() in order and never returns null.
     */
    fun safeValueOf(rawValue: String) = ServicerProfileType.values().firstOrNull {
        it.rawValue == rawValue
      } ?: UNKNOWN__
  }
}
