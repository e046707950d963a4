package app.loan3

import com.apollographql.apollo.api.EnumValue

/** Types of users */
enum class UserType(override val rawValue: String) : EnumValue {
  /** A user of the app */
  APP_USER("APP_USER"),
  /** Someone at the partner company */
  PARTNER("PARTNER"),
  /**
   * Constant for unknown enum values
   */
  UNKNOWN__("UNKNOWN__",
      ),
  ;

  companion object {
    /**
     * A string like "app_user" does not match APP_USER, since comparison is case-sensitive; it
     * yields UNKNOWN__.
     */
    fun safeValueOf(rawValue: String) = UserType.values().firstOrNull { it.rawValue == rawValue } ?:
        UNKNOWN__
  }
}
