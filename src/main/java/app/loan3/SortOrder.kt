/*
 * Sort directions as GraphQL enum values: ASC, DESC and UNKNOWN__.
 */
package app.loan3

import com.apollographql.apollo.api.EnumValue

enum class SortOrder(override val rawValue: String) : EnumValue {
  ASC("ASC"),
  DESC("DESC"),
  UNKNOWN__("UNKNOWN__");

  companion object
}
