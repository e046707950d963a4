package app.loan3

import k6.f_2

/**
 * UNKNOWN__ is a catch-all; this companion has no raw-value lookup.
 */
enum class LoanSourceType(private val rawValue: String) : f_2 {
  LOAN("LOAN"),
  APP_USER("APP_USER"),
  REMOTE_LOAN("REMOTE_LOAN"),
  USER_LOAN_APP("USER_LOAN_APP"),
  UNKNOWN__("UNKNOWN__");

  override fun a(): String = rawValue

  companion object
}
