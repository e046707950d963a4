/*
 * Shows the borrower's completed loan tasks in a swipe-to-refresh list. The list and its refresh
 * indicator are driven by the view model's completedLoanTasksState. Pulling down reloads the tasks
 * for the current borrower context, and tapping an item makes it the selected loan.
 */
package app.screens

import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import app.home.items.ItemList
import com.google.accompanist.swiperefresh.SwipeRefresh
import com.google.accompanist.swiperefresh.rememberSwipeRefreshState
import dashboard.BorrowerDashboardViewModel
import ui.theme.ThemedSurface

/** The completed tasks of the borrower's loan. */
@Composable
fun LoansScreen(
        vm: BorrowerDashboardViewModel,
) {
    // Collected as Compose state, so each new value emitted by completedLoanTasksState recomposes
    // the list and the indicator.
    val state by vm.completedLoanTasksState.collectAsState()
    ThemedSurface {
        // The indicator follows state.loading. onRefresh reads borrowerContext.value when the pull
        // happens, so the reload uses the context current at that moment.
        SwipeRefresh(
                state = rememberSwipeRefreshState(state.loading),
                onRefresh = { vm.refresh { vm.loadCompletedLoanTasks(vm.borrowerContext.value) } },
                modifier = Modifier.fillMaxSize()
        ) { ItemList(items = state.items, onSelect = { vm.setSelectedLoan(it) }) }
    }
}
