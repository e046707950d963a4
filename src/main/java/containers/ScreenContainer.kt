package containers

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

/**
 * The frame of a Compose screen: [scrollable] lets the content scroll as a whole, [fillScreen]
 * gives it the whole screen instead of its own height.
 */
@Composable
fun ScreenContainer(
    scrollable: Boolean,
    fillScreen: Boolean,
    content: @Composable () -> Unit,
) {
    var modifier = if (fillScreen) Modifier.fillMaxSize() else Modifier.fillMaxWidth()
    if (scrollable) modifier = modifier.verticalScroll(rememberScrollState())
    Box(modifier) { content() }
}
