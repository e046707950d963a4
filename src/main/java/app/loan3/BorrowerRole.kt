/*
 * Borrower roles as GraphQL enum values, each rawValue identical to its constant name.
 */
package app.loan3

import com.apollographql.apollo.api.EnumValue

enum class BorrowerRole(override val rawValue: String) : EnumValue {
  BORROWER("BORROWER"),
  CO_BORROWER("CO_BORROWER"),
  JOINT("JOINT"),
  UNKNOWN__("UNKNOWN__");

  companion object
}
