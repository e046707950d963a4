package app.aus.ui

import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import ui.theme.outlineColor
import ui.theme.shapes
import ui.theme.typographyScale

/**
 * A bordered card with a status line and its details; a waiting card also shows a progress
 * indicator.
 */
@Composable
fun showStatusCard(
    modifier: Modifier = Modifier,
    statusMessage: String,
    statusDetails: String,
    isWaiting: Boolean = false,
) {
    Column(
        modifier = modifier
            .fillMaxWidth()
            .border(1.dp, outlineColor, shapes.medium)
            .padding(16.dp),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        if (isWaiting) {
            CircularProgressIndicator(modifier = Modifier.padding(bottom = 16.dp))
        }
        Text(statusMessage, style = typographyScale.title, textAlign = TextAlign.Center)
        Text(statusDetails, style = typographyScale.body, textAlign = TextAlign.Center)
    }
}

/**
 * The status card alone, for a screen that has no provider to show (title and message).
 */
@Composable
fun AusStatusView(title: String, message: String) {
    showStatusCard(statusMessage = title, statusDetails = message)
}
