package app.loan3

import com.apollographql.apollo.api.EnumValue

/** Which party paid, if applicable */
enum class PaidByType(override val rawValue: String) : EnumValue {
  /**
   * UNKNOWN is a listed value, distinct from the UNKNOWN__ fallback constant.
   */
  UNKNOWN("UNKNOWN"),
  BORROWER_PAID("BORROWER_PAID"),
  LENDER_PAID("LENDER_PAID"),
  ALL("ALL"),
  /**
   * Constant for unknown enum values
   */
  UNKNOWN__("UNKNOWN__",
      ),
  ;

  companion object
}
