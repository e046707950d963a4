package app.loan3

import k6.f_2

enum class JobStatus(private val rawValue: String) : f_2 {
  RUNNING("RUNNING"),
  FINISHED("FINISHED"),
  ERROR("ERROR"),
  /** Constant for unknown enum values */
  UNKNOWN__("UNKNOWN__"),
  ;

  override fun a(): String = rawValue

  companion object {
    /**
     * An unmatched or differently cased status maps to UNKNOWN__ rather than throwing.
     */
    fun safeValueOf(rawValue: String) = JobStatus.values().firstOrNull { it.rawValue == rawValue
      } ?: UNKNOWN__
  }
}
