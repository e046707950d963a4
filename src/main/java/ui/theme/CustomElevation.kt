package ui.theme

import androidx.compose.ui.unit.Dp

/**
 * Defines shadow elevation levels for the app.
 *
 * Each level corresponds to a specific shadow intensity.
 */
data class CustomElevation(
    val Shadow0: Dp,
    val Shadow1: Dp,
    val Shadow2: Dp,
    val Shadow3: Dp,
    val Shadow4: Dp,
)
