/*
 * Wraps one Material Typography under two sets of names: the Material style names, and the names
 * the screens use, several of which share a style. Each property is a getter that reads the
 * wrapped typography on every access, so nothing is cached here.
 */
package ui.theme

import androidx.compose.material.Typography
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight

/**
 * The app's text scale: the Material styles under their own names, and the names the screens use
 * for the same styles.
 */
class TypeScale(val material: Typography) {
    val h1: TextStyle get() = material.h1
    val h2: TextStyle get() = material.h2
    val h3: TextStyle get() = material.h3
    val h4: TextStyle get() = material.h4
    val subtitle1: TextStyle get() = material.subtitle1
    val subtitle2: TextStyle get() = material.subtitle2
    val body1: TextStyle get() = material.body1
    val body2: TextStyle get() = material.body2
    val button: TextStyle get() = material.button
    val caption: TextStyle get() = material.caption

    /**
     * Aliases overlap: headline and title1 both give h2, title and title3 both give h4, while body
     * gives body2 but b1 gives body1.
     */
    val headline: TextStyle get() = material.h2
    val heading: TextStyle get() = material.subtitle1
    val title: TextStyle get() = material.h4
    val title1: TextStyle get() = material.h2
    val title2: TextStyle get() = material.h3
    val title3: TextStyle get() = material.h4
    val subtitle: TextStyle get() = material.subtitle2
    val primary: TextStyle get() = material.body1
    val secondary: TextStyle get() = material.body2
    val body: TextStyle get() = material.body2
    val b1: TextStyle get() = material.body1
    /**
     * Copied on every read, so each access builds a new body2 style with only the weight changed
     * to bold.
     */
    val bodyEmphasis: TextStyle get() = material.body2.copy(fontWeight = FontWeight.Bold)
    val label: TextStyle get() = material.caption
    val value: TextStyle get() = material.body1
}
