package app.loan3

import k6.f_2

/**
 * UNKNOWN__ is a catch-all; this companion has no raw-value lookup.
 */
enum class SortOrder(private val rawValue: String) : f_2 {
  ASC("ASC"),
  DESC("DESC"),
  UNKNOWN__("UNKNOWN__");

  override fun a(): String = rawValue

  companion object
}
