package util

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.luminance

/** A colour whose relative luminance is below one half, so light text reads on it. */
fun isDarkColor(color: Color): Boolean = color.luminance() < 0.5f
