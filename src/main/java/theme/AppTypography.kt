package theme

import androidx.compose.ui.text.TextStyle
import ui.theme.typographyScale

/**
 * Text styles of the app's screens that are named by their use.
 */
object AppTypography {
    /** The label of a tab in a TabRow. */
    val tabTitle: TextStyle get() = typographyScale.button
}
