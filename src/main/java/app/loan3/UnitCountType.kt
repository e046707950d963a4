package app.loan3

import k6.f_2

enum class UnitCountType(private val rawValue: String) : f_2 {
  /**
   * UNKNOWN is a listed value; UNKNOWN__ covers unrecognised ones.
   */
  UNKNOWN("UNKNOWN"),
  FOUR_OR_LESS("FOUR_OR_LESS"),
  GREATER_THAN_FOUR("GREATER_THAN_FOUR"),
  /**
   * Constant for unknown enum values
   */
  UNKNOWN__("UNKNOWN__",
      ),
  ;

  override fun a(): String = rawValue

  companion object
}
