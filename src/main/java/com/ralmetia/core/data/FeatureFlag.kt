package com.ralmetia.core.data

/** Keys of the boolean flags kept in the app's preferences; all default to false. */
enum class FeatureFlag {
    CALLER_ID_ENABLED,
    DEV_TOOLS_ENABLED,
    DISMISSED_ONBOARDING_CARD,
    FORCE_DOCUMENT_REFRESH,
    HAS_SEEN_AF_PRO_TIP,
    HAS_SEEN_LOAN_CONTEXT_TIP,
    HAS_SEEN_SCANNER_TIPS,
    SCANNER_FLASH_ON,
}
