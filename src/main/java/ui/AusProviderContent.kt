package ui

import androidx.compose.runtime.Composable
import app.aus.ui.showStatus
import aus.AUSProvider

/**
 * The content of one AUS provider's tab: its status card, or its latest finding once it has run.
 */
@Composable
fun AusProviderContent(provider: AUSProvider, loanNumber: String) = showStatus(provider, loanNumber)
