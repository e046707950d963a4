/*
 * Loan source kinds as GraphQL enum values, each rawValue spelled exactly like its constant.
 */
package app.loan3

import com.apollographql.apollo.api.EnumValue

enum class LoanSourceType(override val rawValue: String) : EnumValue {
  LOAN("LOAN"),
  APP_USER("APP_USER"),
  REMOTE_LOAN("REMOTE_LOAN"),
  USER_LOAN_APP("USER_LOAN_APP"),
  UNKNOWN__("UNKNOWN__");

  companion object
}
