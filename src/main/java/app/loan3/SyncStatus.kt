package app.loan3

import k6.f_2

/** A sync status */
enum class SyncStatus(private val rawValue: String) : f_2 {
  SYNCED("SYNCED"),
  SYNCING("SYNCING"),
  ERROR("ERROR"),
  /** Constant for unknown enum values */
  UNKNOWN__("UNKNOWN__"),
  ;

  override fun a(): String = rawValue

  companion object {
    /**
     * Lookup scans values() on each call; an unmatched string gives UNKNOWN__.
     */
    fun safeValueOf(rawValue: String) = SyncStatus.values().firstOrNull { it.rawValue == rawValue }
        ?: UNKNOWN__
  }
}
