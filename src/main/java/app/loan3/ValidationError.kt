/*
 * Names validation error kinds; safeValueOf turns raw strings into INVALID_DATA or the UNKNOWN__
 * fallback.
 */
package app.loan3

import com.apollographql.apollo.api.EnumValue

enum class ValidationError(override val rawValue: String) : EnumValue {
  INVALID_DATA("INVALID_DATA"),
  /**
   * Constant for unknown enum values
   */
  UNKNOWN__("UNKNOWN__",
      ),
  ;

  companion object {
    /**
     * Any string other than "INVALID_DATA" resolves to UNKNOWN__.
     */
    fun safeValueOf(rawValue: String) = ValidationError.values().firstOrNull {
        it.rawValue == rawValue
      } ?: UNKNOWN__
  }
}
