/*
 * Defines access scopes as Apollo enum values whose rawValue repeats each constant's name exactly.
 */
package app.loan3

import com.apollographql.apollo.api.EnumValue

enum class AccessScope(override val rawValue: String) : EnumValue {
  COMPANY("COMPANY"),
  REGION("REGION"),
  BRANCH("BRANCH"),
  SERVICER_PROFILE("SERVICER_PROFILE"),
  PARTNER("PARTNER"),
  TEAM_MEMBER("TEAM_MEMBER"),
  /**
   * Constant for unknown enum values
   */
  UNKNOWN__("UNKNOWN__",
      ),
  ;

  /**
   * Holds no lookup helper in this enum.
   */
  companion object
}
