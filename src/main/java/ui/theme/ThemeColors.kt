package ui.theme

import androidx.compose.foundation.text.selection.TextSelectionColors
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.colorResource
import com.ralmetia.loans.client.R

/** Base color palette for theme customization */
val color1 = Color(0xFF6D6D6D)
val color2 = Color(0xFF404040)
val color3 = Color(0xFF1F1F1F)
val color4 = Color(0xFF040404)
val color5 = Color(0xFFFFFFFF)
val color6 = Color(0xFFF7F7F7)
val color7 = Color(0xFFF2F2F2)
val color8 = Color(0xFFE5E5E5)
val color9 = Color(0xFFBFBFBF)
val color10 = Color(0xFFE9F7F0)
val color11 = Color(0xFF90D4B4)
val color12 = Color(0xFF22A969)
val color13 = Color(0xFF1B8754)
val color14 = Color(0xFFFEF1E6)
val color15 = Color(0xFFF5B77F)
val color16 = Color(0xFFEC7000)
val color17 = Color(0xFFBD5A00)
val color18 = Color(0xFFFAEBE7)
val color19 = Color(0xFFE99F88)
val color20 = Color(0xFFD44011)
val color21 = Color(0xFFAA330E)

/**
 * Current active primary color used for dynamic theming.
 *
 * Reloaded from resources by [updateTheme].
 */
var currentPrimary = color3

/**
 * Transparent overlay version of primary color
 * 5% opacity for subtle background overlays
 */
var overlayColor = currentPrimary.copy(alpha = 0.05f)

/**
 * Three-stop gradient colors using primary color with varying opacity
 */
private var gradientStops = listOf(currentPrimary, currentPrimary.copy(alpha = 0.5f), currentPrimary)

/**
 * Gradient brush built from [gradientStops].
 */
var primaryBrush = Brush.horizontalGradient(gradientStops)
    /**
     * The setter is private, so only updateTheme in this file can replace the brush.
     */
    private set

/**
 * Second gradient brush built from [gradientStops].
 */
var secondaryBrush = Brush.verticalGradient(gradientStops)
    private set

/** Text selection handle and highlight colors */
val borderStyle = TextSelectionColors(color3, color3.copy(alpha = 0.25f))

/**
 * Reloads the primary color from resources and recomputes the derived colors and brushes.
 */
@Composable
fun updateTheme() {
    // colorResource can only be read inside composition, which is why updateTheme is @Composable
    // and has to run from a composable such as ThemedContent.
    currentPrimary = colorResource(R.color.primary)

    // These values were computed once from the initial currentPrimary (color3). Without
    // recomputing them here, they would keep the old color after the resource changes. For
    // 0xFF1F1F1F, the overlay keeps the same RGB at 5% opacity.
    overlayColor = currentPrimary.copy(alpha = 0.05f)
    gradientStops = listOf(
        currentPrimary,
        currentPrimary.copy(alpha = 0.5f),
        currentPrimary,
    )
    // The brushes are rebuilt only after gradientStops, so that they pick up the new stops rather
    // than the previous list.
    primaryBrush = Brush.horizontalGradient(gradientStops)
    secondaryBrush = Brush.verticalGradient(gradientStops)
}

/**
 * The palette as one object, for the screens that read it by name.
 */
object ThemeColors {
    val color3: Color get() = ui.theme.color3
    val color15: Color get() = ui.theme.color15
    val color20: Color get() = ui.theme.color20
    val overlayColor: Color get() = ui.theme.overlayColor
    val livid: Color get() = color1
    val highlight: Color get() = currentPrimary
    val accent: Color get() = currentPrimary

    fun getColor1(): Color = color1
    fun getColor2(): Color = color2
    @JvmName("color3Of") fun getColor3(): Color = color3
    fun getColor5(): Color = color5
    fun getColor9(): Color = color9
    fun getThumbColor(): Color = color5
    fun getDefaultTrackColor(): Color = color8
    fun systemBarColor(): Color = color5
}
