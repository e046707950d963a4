package app.loan3

import k6.f_2

enum class InterestRateType(private val rawValue: String) : f_2 {
  ARM("ARM"),
  FIXED("FIXED"),
  GPM_RATE("GPM_RATE"),
  OTHER("OTHER"),
  /**
   * Constant for unknown enum values
   */
  UNKNOWN__("UNKNOWN__",
      ),
  ;

  /**
   * a() returns the raw string, which is also the constant's name.
   */
  override fun a(): String = rawValue

  companion object
}
