package app.loan3

import com.apollographql.apollo.api.EnumValue

enum class LoanProgram(override val rawValue: String) : EnumValue {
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

  companion object
}
