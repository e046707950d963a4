/*
 * Lists notification kinds as Apollo enum values, each carrying a raw string identical to its
 * entry name.
 */
package app.loan3

public enum class AppNotificationType(input: kotlin.String, ) : com.apollographql.apollo.api.EnumValue {
  PRE_QUALIFICATION("PRE_QUALIFICATION"),
  PRE_APPROVAL("PRE_APPROVAL"),
  UNFINISHED_LOAN_APP_REMINDER("UNFINISHED_LOAN_APP_REMINDER"),
  INCOMPLETE_TASKS_REMINDER("INCOMPLETE_TASKS_REMINDER"),
  SHARE_APP("SHARE_APP"),
  PARTNER_SHARE_APP("PARTNER_SHARE_APP"),
  SHARE_APP_FROM_PARTNER("SHARE_APP_FROM_PARTNER"),
  UNKNOWN__("UNKNOWN__");

  public override val rawValue: kotlin.String

  /**
   * The constructor takes input as a plain parameter rather than a property, so init copies it
   * into rawValue.
   */
  init {
    rawValue=input
  }

  public companion object
}
