package app.loan3

import k6.f_2

enum class UnderwriterType(private val rawValue: String) : f_2 {
  DESKTOP_UNDERWRITER("DESKTOP_UNDERWRITER"),
  /**
   * Constant for unknown enum values
   */
  UNKNOWN__("UNKNOWN__",
      ),
  ;

  override fun a(): String = rawValue

  companion object {
    /**
     * Any string other than "DESKTOP_UNDERWRITER" or "UNKNOWN__" maps to UNKNOWN__.
     */
    fun safeValueOf(rawValue: String) = UnderwriterType.values().firstOrNull { it.rawValue ==
        rawValue } ?: UNKNOWN__
  }
}
