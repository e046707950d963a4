package reload

/**
 * A screen part that can load its content again (SNBottomSheet: on an OK result for request 123
 * or a reload broadcast). Sheets with nothing to reload keep the empty default.
 */
interface Reloadable {
    /** Loads the content; refresh asks for fresh data instead of cached data. */
    fun loadData(refresh: Boolean) = updateContent(refresh)

    /** The same hook under the name some sheets override (they fill their views here). */
    fun updateContent(refresh: Boolean) = refreshContent(refresh)

    /** The same hook under the two other names sheets override. */
    fun refreshContent(refresh: Boolean) = refresh(refresh)

    fun refresh(forceServer: Boolean) = bindViews(forceServer)

    /** The same hook under the names the borrower dashboard's sheets override. */
    fun bindViews(refresh: Boolean) = setUpClicks(refresh)

    fun setUpClicks(refresh: Boolean) = Unit

    /** The hook the share flow's picture sheet overrides to bind its options. */
    fun bindClickListeners(visible: Boolean) = Unit

    fun reloadBottomSheet(refresh: Boolean = true) = loadData(refresh)
}
