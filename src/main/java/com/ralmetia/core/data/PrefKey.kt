package com.ralmetia.core.data

/**
 * Keys of the app's preferences other than plain strings and flags: update times and counters,
 * values kept per sub-key, and string sets. The stored key is the constant's name.
 */
enum class PrefKey {
    CACHED_PROFILE,
    CACHED_PROFILE_KEYS,
    CONTACTS_META,
    HOME_SCREEN_VIEW_COUNT,
    LAST_ARTICLES_UPDATE,
    LAST_GLOSSARY_UPDATE,
    LAST_LINKS_UPDATE,
    LAST_LOANS_UPDATE,
    LAST_LOAN_APPS_UPDATE,
    LAST_LOAN_FILTERS_UPDATE,
    LAST_LOAN_GUID,
    LAST_NEWS_UPDATE,
    LAST_PROFILE_UPDATE,
    LOANS_META,
    SCREENSHOT_LIST,
    UNSEEN_MESSAGES_TIME,
}
