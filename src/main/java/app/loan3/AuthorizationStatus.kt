/*
 * Maps authorization status strings to enum constants, with UNKNOWN__ catching any value not
 * listed.
 */
package app.loan3

import com.apollographql.apollo.api.EnumValue

/** An authorization status */
enum class AuthorizationStatus(override val rawValue: String) : EnumValue {
  NONE("NONE"),
  PENDING("PENDING"),
  AUTHORIZED("AUTHORIZED"),
  /** Constant for unknown enum values */
  UNKNOWN__("UNKNOWN__"),
  ;

  companion object {
    /**
     * Matching is exact and case-sensitive, so "authorized" yields UNKNOWN__.
     */
    fun safeValueOf(rawValue: String) = AuthorizationStatus.values().firstOrNull {
        it.rawValue == rawValue } ?: UNKNOWN__
  }
}
