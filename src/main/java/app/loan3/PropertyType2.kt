/*
 * Enumerates property types as Apollo enum values. Each rawValue is declared directly in the
 * constructor and equals its entry name, so no init block is needed. The companion maps a raw
 * string back to an entry.
 */
package app.loan3

public enum class PropertyType2(public override val rawValue: kotlin.String, ) : com.apollographql.apollo.api.EnumValue {
  ONE_UNIT("ONE_UNIT"),
  TWO_UNIT("TWO_UNIT"),
  THREE_UNIT("THREE_UNIT"),
  FOUR_UNIT("FOUR_UNIT"),
  CO_OP("CO_OP"),
  MANUFACTURED_HOME("MANUFACTURED_HOME"),
  WARRANTABLE_CONDO_UNDER_5_STORIES("WARRANTABLE_CONDO_UNDER_5_STORIES"),
  WARRANTABLE_CONDO_5_TO_8_STORIES("WARRANTABLE_CONDO_5_TO_8_STORIES"),
  WARRANTABLE_CONDO_OVER_8_STORIES("WARRANTABLE_CONDO_OVER_8_STORIES"),
  NON_WARRANTABLE_CONDO_UNDER_5_STORIES("NON_WARRANTABLE_CONDO_UNDER_5_STORIES"),
  NON_WARRANTABLE_CONDO_5_TO_8_STORIES("NON_WARRANTABLE_CONDO_5_TO_8_STORIES"),
  NON_WARRANTABLE_CONDO_OVER_8_STORIES("NON_WARRANTABLE_CONDO_OVER_8_STORIES"),
  CONDOTEL_CONDO_UNDER_STORIES("CONDOTEL_CONDO_UNDER_STORIES"),
  CONDOTEL_CONDO_5_TO_8_STORIES("CONDOTEL_CONDO_5_TO_8_STORIES"),
  CONDOTEL_CONDO_OVER_8_STORIES("CONDOTEL_CONDO_OVER_8_STORIES"),
  DETACHED_CONDO("DETACHED_CONDO"),
  UNKNOWN__("UNKNOWN__");

  /**
   * fromRawValue scans values() in declaration order with exact, case-sensitive equality; for
   * example "CO_OP" yields CO_OP, while "one_unit" yields UNKNOWN__, so callers always get a
   * non-null entry.
   */
  public companion object {
    /**
     * Returns the entry with the given raw value, or UNKNOWN__ if none matches.
     */
    public fun fromRawValue(rawValue: kotlin.String): PropertyType2 =
        values().find { it.rawValue == rawValue } ?: UNKNOWN__
  }
}
