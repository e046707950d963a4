/*
 * Holds one underwriter type, DESKTOP_UNDERWRITER, with UNKNOWN__ returned by safeValueOf for
 * unmatched strings.
 */
package app.loan3

import com.apollographql.apollo.api.EnumValue

enum class UnderwriterType(override val rawValue: String) : EnumValue {
  DESKTOP_UNDERWRITER("DESKTOP_UNDERWRITER"),
  /**
   * Constant for unknown enum values
   */
  UNKNOWN__("UNKNOWN__",
      ),
  ;

  companion object {
    /**
     * Comparison is exact, so "DU" maps to UNKNOWN__ here.
     */
    fun safeValueOf(rawValue: String) = UnderwriterType.values().firstOrNull { it.rawValue ==
        rawValue } ?: UNKNOWN__
  }
}
