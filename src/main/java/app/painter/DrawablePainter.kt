/*
 * Lets an Android Drawable be drawn as a Compose Painter and keep animating. The Drawable's
 * callback increments a counter held in Compose state, and onDraw reads that counter, so each
 * self-invalidation of the drawable causes a redraw. onRemembered attaches the callback, makes the
 * drawable visible and starts an animation; onAbandoned and onForgotten undo all three. Animations
 * therefore run only while the painter is remembered. Alpha, color filter and layout direction are
 * passed straight to the drawable.
 */
package app.painter

import android.graphics.drawable.Animatable
import android.graphics.drawable.Drawable
import android.os.Build
import android.view.View
import androidx.compose.runtime.RememberObserver
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.graphics.asAndroidColorFilter
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.drawscope.drawIntoCanvas
import androidx.compose.ui.graphics.nativeCanvas
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.unit.LayoutDirection
import kotlin.math.roundToInt

internal class DrawablePainter(
    val drawable: Drawable
) : Painter(), RememberObserver {
    /**
     * Not an opacity value: this counter is incremented by the callback and read in onDraw.
     */
    private var alpha: Int by mutableStateOf(0)
    /**
     * Built on first use and then reused, so every remember cycle attaches the same callback
     * object.
     */
    private val callback by lazy {
        object : Drawable.Callback {
            override fun invalidateDrawable(who: Drawable) {
                alpha += 1
            }

            override fun scheduleDrawable(who: Drawable, what: Runnable, time: Long) {
                // The drawable supplies time in the uptimeMillis base, which is the base
                // postAtTime expects.
                MainHandler.getMainHandler().postAtTime(what, time)
            }

            override fun unscheduleDrawable(who: Drawable, what: Runnable) {
                MainHandler.getMainHandler().removeCallbacks(what)
            }
        }
    }

    init {
        // Sets initial bounds only; onDraw resets them to the draw size. A drawable with no
        // intrinsic size reports -1 for both.
        drawable.setBounds(0, 0, drawable.intrinsicWidth, drawable.intrinsicHeight)
    }

    override fun applyAlpha(alpha: Float): Boolean {
        // Maps 0..1 to 0..255 and clamps the result, e.g. 0.5 gives 127.5, which rounds to 128.
        drawable.setAlpha((alpha * 255).roundToInt().coerceIn(0, 255))
        // Returning true tells Compose that the drawable has applied the alpha itself.
        return true
    }

    override fun applyColorFilter(colorFilter: ColorFilter?): Boolean {
        drawable.setColorFilter(colorFilter?.asAndroidColorFilter())
        return true
    }

    override fun onForgotten() {
        // Forgetting the painter cleans up the same way as abandoning it.
        onAbandoned()
    }

    override fun onAbandoned() {
        if (drawable is Animatable) {
            drawable.stop()
        }
        drawable.setVisible(false, false)
        // Once the callback is cleared, invalidations no longer bump the counter, so no further
        // redraws are triggered.
        drawable.callback = null
    }

    override fun onRemembered() {
        drawable.callback = callback
        // restart = true asks the drawable to restart its animation as it becomes visible.
        drawable.setVisible(true, true)
        if (drawable is Animatable) {
            drawable.start()
        }
    }

    override fun applyLayoutDirection(layoutDirection: LayoutDirection): Boolean {
        // Drawable.setLayoutDirection exists only from API 23; returning false reports that the
        // direction was not applied.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            return drawable.setLayoutDirection(
                when (layoutDirection) {
                    LayoutDirection.Ltr -> View.LAYOUT_DIRECTION_LTR
                    LayoutDirection.Rtl -> View.LAYOUT_DIRECTION_RTL
                }
            )
        }
        return false
    }

    /**
     * A drawable with no intrinsic size yields -1 x -1 here.
     */
    override val intrinsicSize: Size
        get() = Size(
            width = drawable.intrinsicWidth.toFloat(),
            height = drawable.intrinsicHeight.toFloat()
        )

    override fun DrawScope.onDraw() {
        drawIntoCanvas { canvas ->
            // Reading the state makes this draw re-run whenever the drawable invalidates itself
            alpha
            // Bounds follow the current draw area after rounding, e.g. 100.4 x 50.6 becomes 100 x
            // 51.
            drawable.setBounds(0, 0, size.width.roundToInt(), size.height.roundToInt())
            try {
                // save/restore keeps any canvas changes the drawable makes from leaking into later
                // drawing.
                canvas.save()
                drawable.draw(canvas.nativeCanvas)
            } finally {
                canvas.restore()
            }
        }
    }
}
