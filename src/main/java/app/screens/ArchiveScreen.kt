/*
 * Shows the borrower dashboard's main list as a pull-to-refresh item list and sends selections
 * back to the view model. ArchiveScreen collects vm.mainState and passes the private body plain
 * callbacks, so the body reads only DashboardScreenState and never touches the view model. A retry
 * reloads the main dashboard through vm.refresh.
 */
package app.screens

import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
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
fun ArchiveScreen(
        vm: BorrowerDashboardViewModel,
) {
    val state by vm.mainState.collectAsState()
    // onRetry reads borrowerContext.value when it is called, not when the screen is composed, so
    // each retry uses the context current at that moment.
    ArchiveListBody(
            state = state,
            onSelect = { vm.setSelectedLoan(it) },
            onRetry = { vm.refresh { vm.loadDashboardMain(vm.borrowerContext.value) } }
    )
}

@Composable
private fun ArchiveListBody(
        state: DashboardScreenState,
        onSelect: (BorrowerDashboardItem) -> Unit,
        onRetry: () -> Unit
) {
    // Loading with nothing to show yet triggers a refresh
    if (state.loading && state.items.isEmpty()) {
        // This runs as an effect, so it fires once each time loading starts with no items, not on
        // each recomposition.
        LaunchedEffect(Unit) { onRetry() }
    }
    ThemedSurface {
        // The spinner follows state.loading from the view model, and pulling down calls onRetry.
        SwipeRefresh(
                state = rememberSwipeRefreshState(state.loading),
                onRefresh = onRetry,
                modifier = Modifier.fillMaxSize()
        ) { ItemList(items = state.items, onSelect = onSelect) }
    }
}
