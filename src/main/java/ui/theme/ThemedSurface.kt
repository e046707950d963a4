package ui.theme

import androidx.compose.foundation.text.selection.LocalTextSelectionColors
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Surface
import androidx.compose.material.darkColors
import androidx.compose.material.lightColors
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import util.isDarkColor

/**
 * Main theme composable that wraps content with theme configuration.
 *
 * Refreshes the theme colors, picks the dark or light color scheme and provides
 * the extended typography, elevation and text selection colors.
 *
 * @param isDark when true, the dark color scheme is used
 * @param content The UI content to be themed.
 */
@Composable
fun ThemedContent(
    isDark: Boolean = false,
    content: @Composable () -> Unit,
) {
    // This runs first, so currentPrimary holds the resource color before the scheme below reads
    // it.
    updateTheme()
    // Both base schemes captured currentPrimary when they were initialized (color3). That is why
    // secondary and onSecondary are overridden on every call instead of being taken from the base.
    val baseDark = DarkColorScheme
    val baseLight = LightColorScheme
    // The text color on secondary follows its lightness: color5 on a dark primary, otherwise
    // color3.
    val scheme = when {
        isDark -> baseDark.copy(
            secondary = currentPrimary,
            onSecondary = if (isDarkColor(currentPrimary)) color5 else color3,
        )

        else -> baseLight.copy(
            secondary = currentPrimary,
            onSecondary = if (isDarkColor(currentPrimary)) color5 else color3,
        )
    }
    // These locals are provided outside MaterialTheme. Code that reads ThemeLocals below this
    // point gets defaultTypography and defaultElevation, not the factory defaults.
    CompositionLocalProvider(
        localTypography provides defaultTypography,
        LocalElevation provides defaultElevation,
    ) {
        MaterialTheme(colors = scheme, shapes = shapes) {
            // This provider sits inside MaterialTheme so that borderStyle overrides the selection
            // colors MaterialTheme supplies itself. Moving it outside would let MaterialTheme's
            // own value win.
            CompositionLocalProvider(
                LocalTextSelectionColors provides borderStyle,
                content = content,
            )
        }
    }
}

/**
 * The theme with a surface in the theme's background color under the content.
 */
@Composable
fun ThemedSurface(
    isDark: Boolean = false,
    content: @Composable () -> Unit,
) = ThemedContent(isDark) {
    Surface(color = MaterialTheme.colors.background, content = content)
}

/**
 * Color scheme for dark mode.
 */
private val DarkColorScheme = darkColors(
    primary = color3,
    secondary = currentPrimary,
    background = color3,
    surface = color3,
    onPrimary = color5,
    onSecondary = color5,
    onBackground = color5,
    onSurface = color5,
    onError = color5,
)

/**
 * Color scheme for light mode.
 */
private val LightColorScheme = lightColors(
    primary = color5,
    secondary = currentPrimary,
    background = color5,
    surface = color5,
    onPrimary = color3,
    onSecondary = if (isDarkColor(currentPrimary)) color5 else color3,
    onBackground = color3,
    onSurface = color3,
    onError = color5,
)
