package app.loan3

import com.apollographql.apollo.api.EnumValue

/** A sync status */
enum class SyncStatus(override val rawValue: String) : EnumValue {
  SYNCED("SYNCED"),
  SYNCING("SYNCING"),
  ERROR("ERROR"),
  /** Constant for unknown enum values */
  UNKNOWN__("UNKNOWN__"),
  ;

  companion object {
    /**
     * Lookup scans values() on each call; an unmatched string gives UNKNOWN__.
     */
    fun safeValueOf(rawValue: String) = SyncStatus.values().firstOrNull { it.rawValue == rawValue }
        ?: UNKNOWN__
  }
}
