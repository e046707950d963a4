/*
 * Maps API enum values for the fields that contact queries can reference.
 */
package app.loan3

import com.apollographql.apollo.api.EnumValue

enum class ContactsQueryField(override val rawValue: String) : EnumValue {
  EMAIL("EMAIL"),
  FIRST_NAME("FIRST_NAME"),
  LAST_NAME("LAST_NAME"),
  CREATED_AT("CREATED_AT"),
  UPDATED_AT("UPDATED_AT"),
  UNKNOWN__("UNKNOWN__");

  companion object
}
