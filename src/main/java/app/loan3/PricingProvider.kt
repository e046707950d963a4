/*
 * Maps API enum values for pricing providers, and resolves strings back to constants.
 */
package app.loan3

import com.apollographql.apollo.api.EnumValue

enum class PricingProvider(override val rawValue: String) : EnumValue {
  MORTECH("MORTECH"),
  OPTIMAL_BLUE("OPTIMAL_BLUE"),
  SUPREME("SUPREME"),
  UNKNOWN__("UNKNOWN__");

  companion object {
    /**
     * Unmatched or differently cased strings resolve to UNKNOWN__. For example, "SUPREME" maps to
     * SUPREME and "supreme" maps to UNKNOWN__.
     */
    fun fromRawValue(rawValue: String): PricingProvider = values().find { it.rawValue == rawValue }
        ?: UNKNOWN__
  }
}
