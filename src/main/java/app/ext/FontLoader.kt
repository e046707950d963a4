/*
 * Loads font resources as Typeface objects, either at once from a Context or lazily for an
 * Activity through lazyValue. FontLoader offers both as static-style calls.
 */
package app.ext

import android.app.Activity
import android.content.Context
import android.graphics.Typeface
import androidx.core.content.res.ResourcesCompat

fun Activity.lazyTypeface(resourceId: Int): Lazy<Typeface> =
    lazyValue { typeface(resourceId) }

fun Context?.typeface(resId: Int): Typeface = loadFontResource(resId)

private fun <T>T.loadFontResource(fontId: Int): Typeface where T : Context? {
    // A null context or a null font result throws NullPointerException here.
    return ResourcesCompat.getFont(this!!, fontId)!!
}

object FontLoader {
    fun getFont(context: Context?, resId: Int): Typeface = context.typeface(resId)
    fun lazyFont(activity: Activity, resId: Int): Lazy<Typeface> = activity.lazyTypeface(resId)
}
