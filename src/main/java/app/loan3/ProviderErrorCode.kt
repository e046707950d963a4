/*
 * Provider error codes as GraphQL enum values, each rawValue identical to its name, plus a lookup
 * from raw strings.
 */
package app.loan3

import com.apollographql.apollo.api.EnumValue

enum class ProviderErrorCode(override val rawValue: String) : EnumValue {
  MFA("MFA"),
  NEEDS_USER_ACTION("NEEDS_USER_ACTION"),
  INVALID_CREDENTIALS("INVALID_CREDENTIALS"),
  OTHER("OTHER"),
  INVALID_CREDENTIALS_NO_ACTION("INVALID_CREDENTIALS_NO_ACTION"),
  REFRESH_PERIOD_EXPIRED("REFRESH_PERIOD_EXPIRED"),
  RETRIABLE_REFRESH_ERROR("RETRIABLE_REFRESH_ERROR"),
  UNKNOWN__("UNKNOWN__");

  companion object {
    /**
     * The match is exact and case-sensitive, so "mfa" yields UNKNOWN__ rather than MFA.
     */
    fun fromRawValue(rawValue: String) = values().find { it.rawValue == rawValue } ?: UNKNOWN__
  }
}
