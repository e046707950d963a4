package app.loan3

import k6.f_2

enum class ServicerProfileType(private val rawValue: String) : f_2 {
  SERVICER_PROFILE("SERVICER_PROFILE"),
  /**
   * Constant for unknown enum values
   */
  UNKNOWN__("UNKNOWN__",
      ),
  ;

  override fun a(): String = rawValue

  companion object {
    /**
     * Lookup is an exact, case-sensitive match; anything else maps to UNKNOWN__.
     */
    fun safeValueOf(rawValue: String) = ServicerProfileType.values().firstOrNull {
        it.rawValue == rawValue
      } ?: UNKNOWN__
  }
}
