package reload

/**
 * A screen part that can load its content again (SNBottomSheet: on an OK result for request 123
 * or a reload broadcast). Sheets with nothing to reload keep the empty default.
 */
interface Reloadable {
    /** Loads the content; refresh asks for fresh data instead of cached data. */
    fun loadData(refresh: Boolean) = Unit

    fun reloadBottomSheet(refresh: Boolean = true) = loadData(refresh)
}
