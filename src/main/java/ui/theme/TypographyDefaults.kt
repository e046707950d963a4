package ui.theme

import androidx.compose.material.Typography
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp
import com.ralmetia.loans.client.R

/**
 * Primary font family, used for the largest headings and the extended display styles.
 */
private val primaryFontFamily =
    FontFamily(
        Font(R.font.primary_display, FontWeight.Black),
        Font(R.font.primary, FontWeight.Bold),
    )

/**
 * Font family used for the remaining text styles.
 */
private val displayFontFamily =
    FontFamily(
        Font(R.font.display, FontWeight.Medium),
        Font(R.font.display_title, FontWeight.Normal),
        Font(R.font.display_strong, FontWeight.Bold),
    )

/**
 * Font family with the full set of weights.
 */
val textFontFamily =
    FontFamily(
        Font(R.font.text, FontWeight.Medium),
        Font(R.font.text_title, FontWeight.Normal),
        Font(R.font.text_strong, FontWeight.Bold),
        Font(R.font.text_alt, FontWeight.ExtraLight),
        Font(R.font.text_extra, FontWeight.Light),
        Font(R.font.text_accent, FontWeight.ExtraBold),
    )

/**
 * Typography scale for the Material theme.
 */
val typographyScale =
    TypeScale(Typography(
        h1 = TextStyle(fontFamily = primaryFontFamily, fontWeight = FontWeight.Bold, fontSize = 28.sp, lineHeight = 36.sp),
        h2 = TextStyle(fontFamily = primaryFontFamily, fontWeight = FontWeight.Bold, fontSize = 24.sp, lineHeight = 32.sp),
        h3 = TextStyle(fontFamily = displayFontFamily, fontWeight = FontWeight.Normal, fontSize = 22.sp, lineHeight = 32.sp),
        h4 = TextStyle(fontFamily = displayFontFamily, fontWeight = FontWeight.Normal, fontSize = 20.sp, lineHeight = 30.sp),
        subtitle1 = TextStyle(fontFamily = displayFontFamily, fontWeight = FontWeight.Bold, fontSize = 17.sp, lineHeight = 24.sp),
        subtitle2 = TextStyle(fontFamily = displayFontFamily, fontWeight = FontWeight.Bold, fontSize = 15.sp, lineHeight = 22.sp),
        body1 = TextStyle(fontFamily = displayFontFamily, fontWeight = FontWeight.Medium, fontSize = 17.sp, lineHeight = 24.sp),
        body2 = TextStyle(fontFamily = displayFontFamily, fontWeight = FontWeight.Medium, fontSize = 15.sp, lineHeight = 22.sp),
        button = TextStyle(fontFamily = displayFontFamily, fontWeight = FontWeight.Normal, fontSize = 17.sp, lineHeight = 24.sp),
        caption = TextStyle(fontFamily = displayFontFamily, fontWeight = FontWeight.Medium, fontSize = 13.sp, lineHeight = 18.sp),
    ))

/**
 * Composition local holding the extended typography.
 */
val localTypography =
    staticCompositionLocalOf {
        // This fallback applies only when no provider is in scope, for example in a composable
        // used outside ThemedContent. There display1 and display2 fall back to TextStyle.Default
        // instead of the 48 sp and 36 sp styles in defaultTypography. Because the local is static,
        // changing the provided value recomposes the whole subtree below the provider rather than
        // just its readers.
        ExtendedTypography(
            display1 = TextStyle.Default,
            display2 = TextStyle.Default,
        )
    }

/**
 * Defines the default extended typography.
 *
 * Contains properties extending Material typography for this app.
 */
val defaultTypography =
    ExtendedTypography(
        display1 = TextStyle(fontFamily = primaryFontFamily, fontWeight = FontWeight.Black, fontSize = 48.sp, lineHeight = 56.sp),
        display2 = TextStyle(fontFamily = primaryFontFamily, fontWeight = FontWeight.Bold, fontSize = 36.sp, lineHeight = 48.sp),
    )

/**
 * The text scale and font families as one object, for the screens that read them by name.
 */
object TypographyDefaults {
    val typographyScale: TypeScale get() = ui.theme.typographyScale
    val typography: TypeScale get() = ui.theme.typographyScale
    val brandFontFamily: FontFamily get() = primaryFontFamily

    @JvmName("typographyScaleOf") fun getTypographyScale(): TypeScale = ui.theme.typographyScale
}
