package app.ext

import a3.h_2
import android.app.Activity
import android.content.Context
import android.graphics.Typeface

/**
 * The font is loaded on first access of the Lazy, not when it is created.
 */
fun Activity.lazyTypeface(resourceId: Int): Lazy<Typeface> =
    lazyValue { typeface(resourceId) }

fun Context?.typeface(resId: Int): Typeface = loadFontResource(resId)

private fun <T>T.loadFontResource(fontId: Int): Typeface where T : Context? {
    return h_2.h(this, fontId)
}
