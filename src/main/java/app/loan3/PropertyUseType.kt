/*
 * Property use categories as GraphQL enum values; UNKNOWN is an ordinary member, separate from
 * UNKNOWN__.
 */
package app.loan3

import com.apollographql.apollo.api.EnumValue

enum class PropertyUseType(override val rawValue: String) : EnumValue {
  UNKNOWN("UNKNOWN"),
  PRIMARY_RESIDENCE("PRIMARY_RESIDENCE"),
  INVESTMENT("INVESTMENT"),
  SECONDARY_VACATION("SECONDARY_VACATION"),
  UNKNOWN__("UNKNOWN__");

  companion object
}
