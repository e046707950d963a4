/*
 * Defines underwriting types as Apollo enum values; UNKNOWN and OTHER are real values, while
 * UNKNOWN__ is the fallback.
 */
package app.loan3

import com.apollographql.apollo.api.EnumValue

enum class UnderwritingType(override val rawValue: String) : EnumValue {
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

  companion object
}
