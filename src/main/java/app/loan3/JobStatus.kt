/*
 * Represents job states as Apollo enum values, parsed from raw strings through safeValueOf.
 */
package app.loan3

import com.apollographql.apollo.api.EnumValue

enum class JobStatus(override val rawValue: String) : EnumValue {
  RUNNING("RUNNING"),
  FINISHED("FINISHED"),
  ERROR("ERROR"),
  /** Constant for unknown enum values */
  UNKNOWN__("UNKNOWN__"),
  ;

  companion object {
    /**
     * An unmatched string such as "DONE" returns UNKNOWN__ instead of throwing.
     */
    fun safeValueOf(rawValue: String) = JobStatus.values().firstOrNull { it.rawValue == rawValue
      } ?: UNKNOWN__
  }
}
