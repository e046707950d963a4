package ui.theme

import androidx.compose.ui.text.TextStyle

/**
 * Extends the Material Typography with additional custom text styles.
 */
data class ExtendedTypography(
    val display1: TextStyle,
    val display2: TextStyle,
)
