/*
 * Holds immutable borrower-dashboard UI state: a loading flag and an item list, changed by
 * copy-based transitions and two shared companion instances.
 */
package app.dashboard

import items.BorrowerDashboardItem

data class DashboardScreenState(val loading: Boolean = false,
    val dashboardItems: List<BorrowerDashboardItem> = emptyList()) {
  val items: List<BorrowerDashboardItem> get() = dashboardItems
  /**
   * Both transitions reset loading to false, so a state derived from loadingState stops showing
   * progress once items or an empty list arrive.
   */
  fun clearItems(): DashboardScreenState = copy(loading = false, dashboardItems = emptyList())
  fun withItems(data: List<BorrowerDashboardItem>): DashboardScreenState = copy(loading = false, dashboardItems = data)

  companion object {
    private val loadingStateInstance = DashboardScreenState(loading = true)
    private val initialState = DashboardScreenState()
    val loadingState: DashboardScreenState get() = loadingStateInstance
    fun empty(): DashboardScreenState = initialState
  }
}
