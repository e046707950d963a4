package app.loan3

import k6.f_2

/** An authorization status */
enum class AuthorizationStatus(private val rawValue: String) : f_2 {
  NONE("NONE"),
  PENDING("PENDING"),
  AUTHORIZED("AUTHORIZED"),
  /** Constant for unknown enum values */
  UNKNOWN__("UNKNOWN__"),
  ;

  override fun a(): String = rawValue

  companion object {
    /**
     * An unmatched string gives UNKNOWN__, which is distinct from NONE.
     */
    fun safeValueOf(rawValue: String) = AuthorizationStatus.values().firstOrNull {
        it.rawValue == rawValue } ?: UNKNOWN__
  }
}
