package app.loans.ui

/**
 * Positions are adapter positions, never negative.
 */
interface HeaderCallbacks {
    // Return whether or not the view at the given position should have a sticky header
    fun isHeader(position: Int): Boolean
    // Return the title of the sticky header for the view at the given position
    fun getHeaderTitle(position: Int): String
}
