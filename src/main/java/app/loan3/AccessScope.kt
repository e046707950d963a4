package app.loan3

import k6.f_2

enum class AccessScope(private val rawValue: String) : f_2 {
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
   * a() returns rawValue, which always equals the constant's name.
   */
  override fun a(): String = rawValue

  companion object
}
