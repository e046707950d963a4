package app.loan3

import k6.f_2

/**
 * Raw values are lowercase, so "FULL" does not match and maps to UNKNOWN__.
 */
enum class ReportLevel(private val rawValue: String) : f_2 {
  FULL("full"),
  LITE("lite"),
  UNKNOWN__("UNKNOWN__");

  override fun a(): String = rawValue

  companion object {
    fun fromRawValue(rawValue: String) = values().find { it.rawValue == rawValue } ?: UNKNOWN__
  }
}
