/*
 * Report levels with lowercase rawValues, so fromRawValue("full") returns FULL while "FULL"
 * returns UNKNOWN__.
 */
package app.loan3

import com.apollographql.apollo.api.EnumValue

enum class ReportLevel(override val rawValue: String) : EnumValue {
  FULL("full"),
  LITE("lite"),
  UNKNOWN__("UNKNOWN__");

  companion object {
    fun fromRawValue(rawValue: String) = values().find { it.rawValue == rawValue } ?: UNKNOWN__
  }
}
