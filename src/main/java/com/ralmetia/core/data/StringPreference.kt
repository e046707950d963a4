package com.ralmetia.core.data

/** Keys of the string values kept in the app's preferences; the stored key is the constant's name. */
enum class StringPreference {
    ACTIVATION_CODE,
    AUTH_GUID,
    CONTACTS_CACHE,
    COUNTY,
    CURRENT_DOC_UPLOAD_EVENT,
    DEFAULT_LO_STATE,
    ENV,
    FEATURE_ENV,
    LAST_LOAN_GUID,
    MY_LOAN_SCREEN_TITLE,
    PRICING_VENDOR,
    PROFILE_VERSION,
    REGISTRATION_ACTIVATION_CODE,
    SEEN_IN_APP_FEEDBACK_LINK,
    STAGING_HOST,
    STATE,
    TWO_FACTOR_AUTH_TOKEN,
    WOOTRICS_CLIENT_ID,
    WOOTRICS_MESSAGE,
    WOOTTRICS_ACCOUNT_TOKEN,
}
