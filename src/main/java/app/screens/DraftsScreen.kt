/*
 * Shows the loan progress list as a pull-to-refresh item list and routes selections back to the
 * view model, as the archive screen does. It reads vm.loanProgressState instead and reloads
 * through loadLoanProgress. Unlike the archive body, this body starts no load of its own when it
 * is loading with an empty list; only a pull-down calls onRetry.
 */
package app.screens

import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import app.dashboard.DashboardScreenState
import app.home.items.ItemList
import com.google.accompanist.swiperefresh.SwipeRefresh
import com.google.accompanist.swiperefresh.rememberSwipeRefreshState
import dashboard.BorrowerDashboardViewModel
import items.BorrowerDashboardItem
import ui.theme.ThemedSurface

@Composable
fun DraftsScreen(
        vm: BorrowerDashboardViewModel,
) {
    val state by vm.loanProgressState.collectAsState()
    // The retry lambda reads borrowerContext.value at call time, not at composition.
    DraftsListBody(
            state = state,
            onSelect = { vm.setSelectedLoan(it) },
            onRetry = { vm.refresh { vm.loadLoanProgress(vm.borrowerContext.value) } }
    )
}

@Composable
private fun DraftsListBody(
        state: DashboardScreenState,
        onSelect: (BorrowerDashboardItem) -> Unit,
        onRetry: () -> Unit
) {
    ThemedSurface {
        // An empty items list still renders ItemList, just with nothing in it.
        SwipeRefresh(
                state = rememberSwipeRefreshState(state.loading),
                onRefresh = onRetry,
                modifier = Modifier.fillMaxSize()
        ) { ItemList(items = state.items, onSelect = onSelect) }
    }
}
