package ui.theme

import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

/**
 * Elevation configuration for the app.
 */
val defaultElevation =
    CustomElevation(
        Shadow0 = 0.dp,
        Shadow1 = 4.dp,
        Shadow2 = 6.dp,
        Shadow3 = 8.dp,
        Shadow4 = 10.dp,
    )

/**
 * Local composition key for elevation values.
 * Provides access to elevation values throughout the composition tree.
 */
val LocalElevation = staticCompositionLocalOf { CustomElevation(Dp.Unspecified, Dp.Unspecified, Dp.Unspecified, Dp.Unspecified, Dp.Unspecified) }
