/*
 * Defines property unit values UNIT1 through UNIT4 plus UNKNOWN, separate from the UNKNOWN__
 * fallback constant.
 */
package app.loan3

import com.apollographql.apollo.api.EnumValue

enum class PropertyUnit(override val rawValue: String) : EnumValue {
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

  companion object
}
