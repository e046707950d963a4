package app.loan3

import com.apollographql.apollo.api.EnumValue

/** Error codes for all the possible errors */
enum class ErrorCode(override val rawValue: String) : EnumValue {
  /** An unknown error occurred */
  UNKNOWN_ERROR("UNKNOWN_ERROR"),
  /** The search has expired */
  EXPIRED_SEARCH_ERROR("EXPIRED_SEARCH_ERROR"),
  MISSING_OB_LOAN_ERROR("MISSING_OB_LOAN_ERROR"),
  INVALID_PRODUCT_ERROR("INVALID_PRODUCT_ERROR"),
  /** This error indicates that a loan attempted to be locked was already locked. */
  ALREADY_LOCKED_ERROR("ALREADY_LOCKED_ERROR"),
  UNAUTHORIZED_ERROR("UNAUTHORIZED_ERROR"),
  INVALID_CREDENTIALS_ERROR("INVALID_CREDENTIALS_ERROR"),
  /** a generic item was not found (could be any type) */
  ITEM_NOT_FOUND_ERROR("ITEM_NOT_FOUND_ERROR"),
  /** Credentials could not be found */
  CREDENTIALS_NOT_FOUND_ERROR("CREDENTIALS_NOT_FOUND_ERROR"),
  /** There was an error with updating the loan */
  LOAN_UPDATE_ERROR("LOAN_UPDATE_ERROR"),
  /** there has been an error pulling information from encompass. */
  ENCOMPASS_PULL_ERROR("ENCOMPASS_PULL_ERROR"),
  /** The business channel does not match */
  BUSINESS_CHANNEL_MISMATCH_ERROR("BUSINESS_CHANNEL_MISMATCH_ERROR"),
  /** The same loan is being accessed concurrently. */
  CONCURRENT_LOAN_ACCESS_ERROR("CONCURRENT_LOAN_ACCESS_ERROR"),
  /** The lock desk is closed */
  LOCK_DESK_CLOSED_ERROR("LOCK_DESK_CLOSED_ERROR"),
  /** Something is already pending */
  ALREADY_PENDING_ERROR("ALREADY_PENDING_ERROR"),
  /** Invalid compliance question answer */
  COMPLIANCE_QUESTION_ANSWER_ERROR("COMPLIANCE_QUESTION_ANSWER_ERROR"),
  /** the user does not have access to the loan */
  LOAN_ACCESS_ERROR("LOAN_ACCESS_ERROR"),
  /** The property is marked as To Be Determined */
  PROPERTY_TBD_ERROR("PROPERTY_TBD_ERROR"),
  /**
   * Constant for unknown enum values
   */
  UNKNOWN__("UNKNOWN__",
      ),
  ;

  companion object {
    /**
     * Unmatched codes map to UNKNOWN__, not UNKNOWN_ERROR; the two are separate constants, so
     * callers checking for an unknown error must handle both. Lookup is an exact, case-sensitive
     * comparison of rawValue, which always equals the constant's name, so renaming a constant
     * changes the string it matches.
     */
    fun safeValueOf(rawValue: String) = ErrorCode.values().firstOrNull { it.rawValue == rawValue } ?:
        UNKNOWN__
  }
}
