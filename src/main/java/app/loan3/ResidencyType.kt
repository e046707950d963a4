package app.loan3

import com.apollographql.apollo.api.EnumValue

/**
 * UNKNOWN is a real value here; UNKNOWN__ is a separate catch-all for unrecognised values.
 */
enum class ResidencyType(override val rawValue: String) : EnumValue {
  UNKNOWN("UNKNOWN"),
  /** Citizen of the US */
  US_CITIZEN("US_CITIZEN"),
  /** Resident alien of the US */
  PERMANENT_RESIDENT_ALIEN("PERMANENT_RESIDENT_ALIEN"),
  /** Non-permanent resident alien of the US */
  NON_PERMANENT_RESIDENT_ALIEN("NON_PERMANENT_RESIDENT_ALIEN"),
  /** Not a citizen or resident alien */
  FOREIGN_NATIONAL("FOREIGN_NATIONAL"),
  /**
   * Constant for unknown enum values
   */
  UNKNOWN__("UNKNOWN__"),
  ;

  companion object
}
