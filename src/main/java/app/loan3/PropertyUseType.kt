package app.loan3

import k6.f_2

/**
 * UNKNOWN is a real value distinct from the UNKNOWN__ catch-all.
 */
enum class PropertyUseType(private val rawValue: String) : f_2 {
  UNKNOWN("UNKNOWN"),
  PRIMARY_RESIDENCE("PRIMARY_RESIDENCE"),
  INVESTMENT("INVESTMENT"),
  SECONDARY_VACATION("SECONDARY_VACATION"),
  UNKNOWN__("UNKNOWN__");

  override fun a(): String = rawValue

  companion object
}
