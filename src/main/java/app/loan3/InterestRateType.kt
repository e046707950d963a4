/*
 * Defines interest rate types as Apollo enum values; OTHER is a listed type, distinct from the
 * UNKNOWN__ fallback.
 */
package app.loan3

import com.apollographql.apollo.api.EnumValue

enum class InterestRateType(override val rawValue: String) : EnumValue {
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

  companion object
}
