package app.loan3

import com.apollographql.apollo.api.EnumValue

enum class LockPeriod(override val rawValue: String) : EnumValue {
  /**
   * Raw strings must match exactly; rawValue sends the name unchanged, e.g. LOCK30 as "LOCK30".
   */
  UNKNOWN("UNKNOWN"),
  LOCK15("LOCK15"),
  LOCK30("LOCK30"),
  LOCK45("LOCK45"),
  LOCK60("LOCK60"),
  LOCK90("LOCK90"),
  LOCK120("LOCK120"),
  LOCK150("LOCK150"),
  LOCK180("LOCK180"),
  LOCK210("LOCK210"),
  LOCK240("LOCK240"),
  LOCK270("LOCK270"),
  LOCK300("LOCK300"),
  LOCK330("LOCK330"),
  LOCK360("LOCK360"),
  /**
   * Constant for unknown enum values
   */
  UNKNOWN__("UNKNOWN__",
      ),
  ;

  companion object
}
