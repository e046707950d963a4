/*
 * Enumerates eligibility filter choices as Apollo enum values; init copies each constructor string
 * into rawValue.
 */
package app.loan3

public enum class EligibilityFilter(input: kotlin.String, ) : com.apollographql.apollo.api.EnumValue {
  ALL("ALL"),
  ELIGIBLE_ONLY("ELIGIBLE_ONLY"),
  INELIGIBLE_ONLY("INELIGIBLE_ONLY"),
  UNKNOWN__("UNKNOWN__");

  public override val rawValue: kotlin.String

  init {
    rawValue=input
  }

  public companion object
}
