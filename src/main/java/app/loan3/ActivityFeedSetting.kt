/*
 * Maps API enum values for activity-feed visibility settings to Kotlin constants. Most settings
 * come in pairs: a base setting and a variant with the _FOR_SERVICER_PROFILES suffix. fromRawValue
 * turns a received string back into a constant and falls back to UNKNOWN__ for any string it does
 * not match.
 */
package app.loan3

import com.apollographql.apollo.api.EnumValue

/**
 * Raw values are lowercase while constant names are uppercase, so lookups must compare rawValue,
 * not name.
 */
enum class ActivityFeedSetting(override val rawValue: String) : EnumValue {
  LOAN_APP_SUBMITTED_VISIBILITY("loan_app_submitted_visibility"),
  LOAN_APP_SUBMITTED_VISIBILITY_FOR_SERVICER_PROFILES("loan_app_submitted_visibility_for_servicer_profiles"),
  DOC_UPLOADED_VISIBILITY("doc_uploaded_visibility"),
  DOC_UPLOADED_VISIBILITY_FOR_SERVICER_PROFILES("doc_uploaded_visibility_for_servicer_profiles"),
  VOA_REPORT_TO_REVIEW_VISIBILITY("voa_report_to_review_visibility"),
  VOA_REPORT_TO_REVIEW_VISIBILITY_FOR_SERVICER_PROFILES("voa_report_to_review_visibility_for_servicer_profiles"),
  DISCLOSURE_ASSIGNMENT_ASSIGNED_TO_SERVICER_VISIBILITY("disclosure_assignment_assigned_to_servicer_visibility"),
  DISCLOSURE_ASSIGNMENT_ASSIGNED_TO_SERVICER_VISIBILITY_FOR_SERVICER_PROFILES("disclosure_assignment_assigned_to_servicer_visibility_for_servicer_profiles"),
  CREDIT_REPORT_READY_VISIBILITY("credit_report_ready_visibility"),
  CREDIT_REPORT_READY_VISIBILITY_FOR_SERVICER_PROFILES("credit_report_ready_visibility_for_servicer_profiles"),
  CREDIT_AUTHORIZATION_RECEIVED_VISIBILITY("credit_authorization_received_visibility"),
  CREDIT_AUTHORIZATION_RECEIVED_VISIBILITY_FOR_SERVICER_PROFILES("credit_authorization_received_visibility_for_servicer_profiles"),
  APPRAISAL_READY_VISIBILITY("appraisal_ready_visibility"),
  APPRAISAL_READY_VISIBILITY_FOR_SERVICER_PROFILES("appraisal_ready_visibility_for_servicer_profiles"),
  /**
   * Catch-all for raw values this enum does not list.
   */
  UNKNOWN__("UNKNOWN__");

  companion object {
    /**
     * Does a linear scan with an exact, case-sensitive match. For example,
     * "doc_uploaded_visibility" gives DOC_UPLOADED_VISIBILITY, while "DOC_UPLOADED_VISIBILITY"
     * gives UNKNOWN__.
     */
    fun fromRawValue(rawValue: String): ActivityFeedSetting = values().find { it.rawValue == rawValue } ?:
        UNKNOWN__
  }
}
