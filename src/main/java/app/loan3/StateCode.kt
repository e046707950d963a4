package app.loan3

import com.apollographql.apollo.api.EnumValue

/**
 * A US state or territory by its two-letter postal code (the pricing searches' property state).
 */
enum class StateCode(override val rawValue: String) : EnumValue {
  AL("AL"),
  AK("AK"),
  AZ("AZ"),
  AR("AR"),
  CA("CA"),
  CO("CO"),
  CT("CT"),
  DE("DE"),
  DC("DC"),
  FL("FL"),
  GA("GA"),
  HI("HI"),
  ID("ID"),
  IL("IL"),
  IN("IN"),
  IA("IA"),
  KS("KS"),
  KY("KY"),
  LA("LA"),
  ME("ME"),
  MD("MD"),
  MA("MA"),
  MI("MI"),
  MN("MN"),
  MS("MS"),
  MO("MO"),
  MT("MT"),
  NE("NE"),
  NV("NV"),
  NH("NH"),
  NJ("NJ"),
  NM("NM"),
  NY("NY"),
  NC("NC"),
  ND("ND"),
  OH("OH"),
  OK("OK"),
  OR("OR"),
  PA("PA"),
  PR("PR"),
  RI("RI"),
  SC("SC"),
  SD("SD"),
  TN("TN"),
  TX("TX"),
  UT("UT"),
  VT("VT"),
  VA("VA"),
  VI("VI"),
  WA("WA"),
  WV("WV"),
  WI("WI"),
  WY("WY"),
  GU("GU"),
  AS("AS"),
  MP("MP"),
  /**
   * Constant for unknown enum values
   */
  UNKNOWN__("UNKNOWN__"),
  ;

  companion object {
    fun safeValueOf(rawValue: String) = StateCode.values().firstOrNull { it.rawValue == rawValue } ?: UNKNOWN__

    /** The state of a form's value, in any letter case. */
    fun fromString(value: String) = safeValueOf(value.trim().uppercase())
  }
}
