/*
 * Consent methods as GraphQL enum values; each rawValue equals its constant's name.
 */
package app.loan3

import com.apollographql.apollo.api.EnumValue

enum class ConsentMethod(override val rawValue: String) : EnumValue {
  PHONE("PHONE"),
  FACE_TO_FACE("FACE_TO_FACE"),
  MAIL("MAIL"),
  UNKNOWN__("UNKNOWN__");

  companion object
}
