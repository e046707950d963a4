/*
 * Verification vendors as GraphQL enum values; fromRawValue returns the constant whose rawValue
 * matches exactly, or UNKNOWN__ when none does.
 */
package app.loan3

import com.apollographql.apollo.api.EnumValue

enum class VerificationVendor(override val rawValue: String) : EnumValue {
  SUREFIRE("SUREFIRE"),
  TOTAL_EXPERT("TOTAL_EXPERT"),
  MOCK_VENDOR("MOCK_VENDOR"),
  NONE("NONE"),
  UNKNOWN__("UNKNOWN__");

  companion object {
    fun fromRawValue(rawValue: String) = values().find { it.rawValue == rawValue } ?: UNKNOWN__
  }
}
