/*
 * The sync states a SyncStatus reports, chosen by parsers.
 */
package app.contact

enum class SyncState {
    SYNCED,
    SYNCING,
    UNKNOWN,
    ERROR
}
