package app.loan3

import k6.f_2

enum class LoanProgram(private val rawValue: String) : f_2 {
  /**
   * UNKNOWN and UNKNOWN__ differ: the first is a listed value, the second is for unrecognised
   * ones.
   */
  UNKNOWN("UNKNOWN"),
  CONVENTIONAL("CONVENTIONAL"),
  VA("VA"),
  FHA("FHA"),
  USDA("USDA"),
  /** home equity line of credit (HELOC) */
  HELOC("HELOC"),
  OTHER("OTHER"),
  /**
   * Constant for unknown enum values
   */
  UNKNOWN__("UNKNOWN__",
      ),
  ;

  override fun a(): String = rawValue

  companion object
}
