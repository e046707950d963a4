package app.loan3

import k6.f_2

/** Which party paid, if applicable */
enum class PaidByType(private val rawValue: String) : f_2 {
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

  override fun a(): String = rawValue

  companion object
}
