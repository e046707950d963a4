package ui.theme

import androidx.compose.ui.graphics.Color

// The palette by role, as the screens name it. Primary follows the themed primary color
// (currentPrimary, reloaded by updateTheme).

val primaryColor: Color get() = currentPrimary
val onPrimaryColor: Color get() = color5
val labelColor: Color get() = color1
val dividerColor: Color get() = color8
val outlineColor: Color get() = color9
val IndicatorColor: Color get() = currentPrimary
val StatusBarColor: Color get() = color5
val BadgeColor: Color get() = color20
val BadgeTextColor: Color get() = color5
val negativeColor: Color get() = color20
val negativeBackgroundColor: Color get() = color18
val positiveColor: Color get() = color12
val positiveBackgroundColor: Color get() = color10
val scoreBarColor: Color get() = color12

val appFontFamily get() = textFontFamily
