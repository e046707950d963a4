/*
 * Splits unit counts into four-or-less and greater-than-four buckets, plus UNKNOWN and the
 * UNKNOWN__ fallback.
 */
package app.loan3

import com.apollographql.apollo.api.EnumValue

enum class UnitCountType(override val rawValue: String) : EnumValue {
  UNKNOWN("UNKNOWN"),
  FOUR_OR_LESS("FOUR_OR_LESS"),
  GREATER_THAN_FOUR("GREATER_THAN_FOUR"),
  /**
   * Constant for unknown enum values
   */
  UNKNOWN__("UNKNOWN__",
      ),
  ;

  companion object
}
