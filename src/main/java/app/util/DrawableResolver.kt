package app.util

import android.content.Context
import android.graphics.drawable.Drawable
import androidx.annotation.DrawableRes
import androidx.core.content.ContextCompat

/** Drawables resolved against the given context's theme (theme attributes and tints apply). */
object DrawableResolver {
    fun getDrawable(context: Context, @DrawableRes res: Int): Drawable? = ContextCompat.getDrawable(context, res)

    fun getThemedDrawable(context: Context, @DrawableRes res: Int): Drawable? = getDrawable(context, res)
}
