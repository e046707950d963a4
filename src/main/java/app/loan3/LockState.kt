/*
 * Lock states as GraphQL enum values, with a lookup that maps unrecognized strings to UNKNOWN__.
 */
package app.loan3

import com.apollographql.apollo.api.EnumValue

enum class LockState(override val rawValue: String) : EnumValue {
  LOCKED("LOCKED"),
  PENDING("PENDING"),
  UNKNOWN__("UNKNOWN__");

  companion object {
    fun fromRawValue(rawValue: String) = values().find { it.rawValue == rawValue } ?: UNKNOWN__
  }
}
