/*
 * Maps API enum values for property types, and resolves strings back to constants.
 */
package app.loan3

import com.apollographql.apollo.api.EnumValue

enum class PropertyType(override val rawValue: String) : EnumValue {
  UNKNOWN("UNKNOWN"),
  DETACHED_CONDO("DETACHED_CONDO"),
  PUD("PUD"),
  COOPERATIVE("COOPERATIVE"),
  ATTACHED("ATTACHED"),
  CONDOMINIUM("CONDOMINIUM"),
  DETACHED("DETACHED"),
  HIGH_RISE_CONDOMINIUM("HIGH_RISE_CONDOMINIUM"),
  MANUFACTURED_HOUSING("MANUFACTURED_HOUSING"),
  UNKNOWN__("UNKNOWN__");

  companion object {
    /**
     * "UNKNOWN" resolves to UNKNOWN, a value the API can send, while any unlisted string such as
     * "TOWNHOUSE" falls back to UNKNOWN__.
     */
    fun fromRawValue(rawValue: String): PropertyType = values().find { it.rawValue == rawValue } ?:
        UNKNOWN__
  }
}
