package app.loan3

import k6.f_2

enum class PropertyUnit(private val rawValue: String) : f_2 {
  /**
   * UNKNOWN and UNIT1 to UNIT4 are the listed values; UNKNOWN__ is separate.
   */
  UNKNOWN("UNKNOWN"),
  UNIT1("UNIT1"),
  UNIT2("UNIT2"),
  UNIT3("UNIT3"),
  UNIT4("UNIT4"),
  /**
   * Constant for unknown enum values
   */
  UNKNOWN__("UNKNOWN__",
      ),
  ;

  override fun a(): String = rawValue

  companion object
}
