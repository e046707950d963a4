/*
 * Maps API enum values for loan terms. UNKNOWN is a value the API itself can send, while UNKNOWN__
 * is a separate catch-all for raw values not listed here.
 */
package app.loan3

import com.apollographql.apollo.api.EnumValue

enum class LoanTerm(override val rawValue: String) : EnumValue {
  UNKNOWN("UNKNOWN"),
  TERM_120("TERM_120"),
  TERM_180("TERM_180"),
  TERM_240("TERM_240"),
  TERM_360("TERM_360"),
  TERM_300("TERM_300"),
  TERM_480("TERM_480"),
  TERM_60("TERM_60"),
  TERM_84("TERM_84"),
  TERM_24("TERM_24"),
  TERM_36("TERM_36"),
  TERM_48("TERM_48"),
  UNKNOWN__("UNKNOWN__");

  companion object
}
