/*
 * Reads a loan id and loan number from the launching intent, asks the view model to load that
 * loan, then builds a Compose screen with a toolbar, pull-to-refresh and a scrolling column. The
 * view model's non-null providers become tabs, and each tab shows that provider's content for the
 * loan number. If there are no providers, an unavailable status message is shown instead. The view
 * model's loading flow drives the refresh spinner, and a swipe calls refresh. The selected tab
 * index lives in remembered composable state.
 */
package com.ralmetia.aus.controllers

import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.activity.viewModels
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Scaffold
import androidx.compose.material.Tab
import androidx.compose.material.TabPosition
import androidx.compose.material.TabRow
import androidx.compose.material.TabRowDefaults.tabIndicatorOffset
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.google.accompanist.swiperefresh.SwipeRefresh
import com.google.accompanist.swiperefresh.rememberSwipeRefreshState
import com.google.accompanist.systemuicontroller.rememberSystemUiController
import com.ralmetia.core.controllers.SNAppCompatActivity
import com.ralmetia.loans.client.R
import com.ralmetia.snui.widget.SnuiToolbar
import com.ralmetia.snui.widget.ToolbarState
import ui.AusProviderContent
import app.aus.ui.AusStatusView
import app.di.ScreenVisitor
import app.loan2.LoanId
import theme.AppTypography
import ui.theme.IndicatorColor
import ui.theme.StatusBarColor
import ui.theme.ThemedSurface
import aus.AUSProvider as AusProvider

class AUSActivity : SNAppCompatActivity() {
  /**
   * The viewModels delegate scopes the view model to this activity, so its state outlasts
   * configuration changes.
   */
  private val viewModel: AUSViewModel by viewModels()

  override fun injectComponent(appComponent: ScreenVisitor) {
    // Passes this activity to the visitor's AUS activity hook.
    appComponent.visitAUSActivityController(this)
  }

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)

    // Tries "AUS_LOAN_ID" first and falls back to "AUS_LOAN_APP_ID". A missing extra, or one that
    // is not a LoanId, becomes null through the safe cast.
    val loanId =
      intent.extras?.get("AUS_LOAN_ID") as? LoanId
        ?: intent.extras?.get("AUS_LOAN_APP_ID") as? LoanId
    val loanNumber = intent.extras?.get("AUS_LOAN_NUMBER") as? String
    if (loanId != null) {
      // Loading is requested only when an id was found. The loan number may still be null here.
      viewModel.loadLoan(loanId, loanNumber)
    } else {
      throwNotImplemented()
    }
    setContent {
      ThemedSurface {
        rememberSystemUiController().setStatusBarColor(StatusBarColor, darkIcons = true)
        // Remembered so the toolbar state is built once rather than on every recomposition. Its
        // back action calls onBackPressed.
        val toolbarState by remember {
          mutableStateOf(ToolbarState(false, { onBackPressed() }, title = "AUS"))
        }
        Scaffold(
          topBar = {
            SnuiToolbar(toolbarState)
          },
        ) {
          // collectAsState recomposes on each loading change, and a true value shows the refresh
          // indicator.
          val isRefreshing by viewModel.loading.collectAsState()
          SwipeRefresh(
            state = rememberSwipeRefreshState(isRefreshing),
            onRefresh = { viewModel.refresh() },
          ) {
            Column(modifier = Modifier.fillMaxSize().verticalScroll(rememberScrollState())) {
              renderContent(viewModel)
            }
          }
        }
      }
    }
  }

  @Composable
  private fun renderContent(viewModel: AUSViewModel) {
    // Null providers are dropped here and again in the next call, so index i in the names list and
    // index i in the providers list refer to the same provider.
    val providerNames = viewModel.providers.filterNotNull().map { it.provider.displayName }
    if (providerNames.isNotEmpty()) {
      renderLoanPagerFor(providerNames, viewModel.providers.filterNotNull(), viewModel.loanNumber)
    } else {
      // Pushes the status view 140dp down from the top.
      Spacer(modifier = Modifier.fillMaxWidth().height(140.dp))
      AusStatusView(
        title = getString(R.string.aus_unavailable, getString(R.string.aus_acronym)),
        message = getString(R.string.aus_unavailable_msg),
      )
    }
  }

  @Composable
  private fun renderLoanPagerFor(
    names: List<String>,
    providers: List<AusProvider>,
    loanNumber: String,
  ) {

    // Starts at the first tab and survives recomposition, but not activity recreation.
    val selectedTab = remember {
      mutableStateOf(0)
    }

    Column(
      modifier = Modifier.padding(horizontal = 8.dp).fillMaxSize()
    ) {
        TabRow(selectedTabIndex = selectedTab.value,
          indicator = {
          tabPositions: List<TabPosition> ->
            Box(modifier = Modifier.tabIndicatorOffset(tabPositions[selectedTab.value]).fillMaxWidth().height(4.dp).background(color = IndicatorColor))
          }) {
          // One tab per provider name. A click stores its index, which recomposes both the row and
          // the content below it.
          names.forEachIndexed { index, title ->
            Tab(
              selected = selectedTab.value == index,
              onClick = {
                selectedTab.value = index
              },
              text = {
                Text(
                  text = title,
                  style = AppTypography.tabTitle,
                )
              },
            )
          }
        }
        // The index picks the provider from the same ordered list, so index 1 shows the second
        // non-null provider. Indexes above 1 fall to the empty branch.
        when(selectedTab.value) {
          0->{
            AusProviderContent(providers[selectedTab.value], loanNumber)
          }
          1->{
            AusProviderContent(providers[selectedTab.value], loanNumber)
          }
          else -> {}
        }
    }
  }

  private fun throwNotImplemented() {
    TODO("Not yet implemented")
  }

  companion object
}
