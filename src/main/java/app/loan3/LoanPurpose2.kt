package app.loan3

public enum class LoanPurpose2(public override val rawValue: kotlin.String, ) : com.apollographql.apollo.api.EnumValue {
  /**
   * UNKNOWN is an ordinary listed purpose, distinct from the UNKNOWN__ fallback.
   */
  UNKNOWN("UNKNOWN"),
  PURCHASE("PURCHASE"),
  RATE_TERM_REFINANCE("RATE_TERM_REFINANCE"),
  CASH_OUT_REFINANCE("CASH_OUT_REFINANCE"),
  NON_CASH_OUT_REFINANCE("NON_CASH_OUT_REFINANCE"),
  CONSTRUCTION("CONSTRUCTION"),
  /**
   * construction to permanent financing
   */
  CONSTRUCTION_PERM("CONSTRUCTION_PERM"),
  OTHER("OTHER"),
  UNKNOWN__("UNKNOWN__");

  public companion object {
    /**
     * Returns the entry with the given raw value, or UNKNOWN__ if none matches.
     */
    public fun fromRawValue(rawValue: kotlin.String): LoanPurpose2 =
        values().find { it.rawValue == rawValue } ?: UNKNOWN__
  }
}
