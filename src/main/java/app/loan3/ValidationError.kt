package app.loan3

import k6.f_2

enum class ValidationError(private val rawValue: String) : f_2 {
  INVALID_DATA("INVALID_DATA"),
  /**
   * Constant for unknown enum values
   */
  UNKNOWN__("UNKNOWN__",
      ),
  ;

  override fun a(): String = rawValue

  companion object {
    /**
     * An unmatched string yields UNKNOWN__ instead of throwing, as valueOf would.
     */
    fun safeValueOf(rawValue: String) = ValidationError.values().firstOrNull {
        it.rawValue == rawValue
      } ?: UNKNOWN__
  }
}
