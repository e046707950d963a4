package app.loan3

import k6.f_2

/**
 * Unrecognised raw strings map to UNKNOWN__ rather than throwing.
 */
enum class LockState(private val rawValue: String) : f_2 {
  LOCKED("LOCKED"),
  PENDING("PENDING"),
  UNKNOWN__("UNKNOWN__");

  override fun a(): String = rawValue

  companion object {
    /**
     * Exact, case-sensitive match on the raw value; anything else becomes UNKNOWN__.
     */
    fun fromRawValue(rawValue: String) = values().find { it.rawValue == rawValue } ?: UNKNOWN__
  }
}
