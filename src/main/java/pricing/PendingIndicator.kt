/*
 * Draws the status text, a progress bar and one button, stacked in a centred, padded column. The
 * caller decides what the button does through onAction. rateLock only picks the button's look and
 * label.
 */
package pricing

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.LinearProgressIndicator
import androidx.compose.material.Text
import androidx.compose.material.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import com.ralmetia.loans.client.R
import pricing.controllers.PricingComposables

/**
 * The pricing progress screen: a bar at [progress] percent, the [status] text and one action, which
 * exits during a rate lock and otherwise skips to the search form.
 */
@Composable
fun PendingIndicator(progress: Float, status: String, rateLock: Boolean, onAction: () -> Unit) {
    Column(
        modifier = Modifier.fillMaxSize().padding(24.dp),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Text(text = status, textAlign = TextAlign.Center, modifier = Modifier.padding(bottom = 16.dp))
        // progress arrives as a percent, so 45 becomes 0.45. Values outside 0 to 100 are clamped,
        // so 130 shows a full bar and -5 an empty one.
        LinearProgressIndicator(
            progress = (progress / 100f).coerceIn(0f, 1f),
            modifier = Modifier.fillMaxWidth()
        )
        if (rateLock) {
            TextButton(onClick = onAction, modifier = Modifier.padding(top = 24.dp)) {
                // The rate-lock button is only as wide as its text.
                Text(text = stringResource(R.string.ob_exit))
            }
        } else {
            // The other button spans the full width and takes its label and content from
            // PricingComposables.content.
            TextButton(onClick = onAction, modifier = Modifier.fillMaxWidth().padding(top = 24.dp), content = PricingComposables.content)
        }
    }
}
