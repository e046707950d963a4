package ui.theme

import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.Dp

/**
 * Provides access to theme-specific values through Compose locals.
 *
 * Use these properties to access elevation and typography values
 * from any composable within the theme hierarchy.
 */
object ThemeLocals {
    /**
     * Accesses the current elevation values.
     *
     * @return CustomElevation with the current shadow levels
     */
    val elevation: CustomElevation
        /**
         * Reading a CompositionLocal's current value needs a composition, so this getter only
         * works inside a composable. Outside a LocalElevation provider it yields the zero-argument
         * factory value, not defaultElevation.
         */
        @Composable
        get() = LocalElevation.current

    /**
     * Accesses the current extended typography.
     *
     * @return ExtendedTypography with the current text styles
     */
    val typography: ExtendedTypography
        @Composable
        get() = localTypography.current

    /**
     * The current values as single levels: elevation is the card shadow level (Shadow1).
     */
    val current: Current
        @Composable
        get() = Current(LocalElevation.current.Shadow1, localTypography.current)

    /** Current theme values read in one step. */
    class Current(val elevation: Dp, val typography: ExtendedTypography)
}
