package app.loans2

import android.content.Context
import android.content.res.Resources
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import com.github.clans.fab.FloatingActionMenu

/**
 * Looks up colors and drawables from resources through the compat loaders, so themed and older
 * platform resources resolve alike.
 */
object ColorResolver {

    @JvmStatic
    fun resolveColor(context: Context, @ColorRes colorRes: Int): Int = ContextCompat.getColor(context, colorRes)

    @JvmStatic
    fun resolveColorRef(context: Context, @ColorRes colorRes: Int): Int = resolveColor(context, colorRes)

    @JvmStatic
    fun color(context: Context, @ColorRes colorRes: Int): Int = resolveColor(context, colorRes)

    @JvmStatic
    fun getColor(context: Context, @ColorRes colorRes: Int): Int = resolveColor(context, colorRes)

    @JvmStatic
    fun getColor(resources: Resources, @ColorRes colorRes: Int, theme: Resources.Theme?): Int =
        ResourcesCompat.getColor(resources, colorRes, theme)

    @JvmStatic
    fun getDrawable(context: Context, @DrawableRes drawableRes: Int): Drawable? = ContextCompat.getDrawable(context, drawableRes)

    @JvmStatic
    fun resolveDrawable(context: Context, @DrawableRes drawableRes: Int): Drawable? = getDrawable(context, drawableRes)

    @JvmStatic
    fun drawable(context: Context, @DrawableRes drawableRes: Int): Drawable? = getDrawable(context, drawableRes)?.mutate()

    /**
     * Draws the drawable centred, at its own size, on a square canvas of sizePixels, so a small
     * icon keeps its size inside a larger touch area. A null drawable gives null.
     */
    @JvmStatic
    fun resizeDrawable(drawable: Drawable?, resources: Resources, sizePixels: Int): Drawable? {
        if (drawable == null || sizePixels <= 0) return drawable
        val width = drawable.intrinsicWidth.takeIf { it > 0 }?.coerceAtMost(sizePixels) ?: sizePixels
        val height = drawable.intrinsicHeight.takeIf { it > 0 }?.coerceAtMost(sizePixels) ?: sizePixels
        val bitmap = Bitmap.createBitmap(sizePixels, sizePixels, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        val left = (sizePixels - width) / 2
        val top = (sizePixels - height) / 2
        drawable.setBounds(left, top, left + width, top + height)
        drawable.draw(canvas)
        return BitmapDrawable(resources, bitmap)
    }

    /**
     * Shows iconRes on the closed menu button and closeIconRes while the menu is open, in place of
     * the menu's own rotating plus icon.
     */
    @JvmStatic
    fun styleFabMenu(menu: FloatingActionMenu, @DrawableRes iconRes: Int, @DrawableRes closeIconRes: Int) {
        menu.setIconAnimated(false)
        menu.menuIconView.setImageResource(iconRes)
        menu.setOnMenuToggleListener { opened ->
            menu.menuIconView.setImageResource(if (opened) closeIconRes else iconRes)
        }
    }
}
