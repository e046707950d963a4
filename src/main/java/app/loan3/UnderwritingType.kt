package app.loan3

import k6.f_2

enum class UnderwritingType(private val rawValue: String) : f_2 {
  /**
   * ALL and UNKNOWN are listed values; UNKNOWN__ stays separate.
   */
  UNKNOWN("UNKNOWN"),
  MANUAL_UNDERWRITING("MANUAL_UNDERWRITING"),
  DU("DU"),
  LP("LP"),
  OTHER("OTHER"),
  ALL("ALL"),
  /**
   * Constant for unknown enum values
   */
  UNKNOWN__("UNKNOWN__",
      ),
  ;

  override fun a(): String = rawValue

  companion object
}
