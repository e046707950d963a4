package app.loan3

import k6.f_2

/**
 * NONE is a real vendor value; unrecognised strings map to UNKNOWN__ instead.
 */
enum class VerificationVendor(private val rawValue: String) : f_2 {
  SUREFIRE("SUREFIRE"),
  TOTAL_EXPERT("TOTAL_EXPERT"),
  MOCK_VENDOR("MOCK_VENDOR"),
  NONE("NONE"),
  UNKNOWN__("UNKNOWN__");

  override fun a(): String = rawValue

  companion object {
    fun fromRawValue(rawValue: String) = values().find { it.rawValue == rawValue } ?: UNKNOWN__
  }
}
