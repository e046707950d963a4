package app.loan3

import k6.f_2

/**
 * UNKNOWN__ is a catch-all; this companion has no raw-value lookup.
 */
enum class BorrowerRole(private val rawValue: String) : f_2 {
  BORROWER("BORROWER"),
  CO_BORROWER("CO_BORROWER"),
  JOINT("JOINT"),
  UNKNOWN__("UNKNOWN__");

  override fun a(): String = rawValue

  companion object
}
