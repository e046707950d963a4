/*
 * Provides view helpers: dp and sp to pixel conversion, margin and relative padding setters,
 * keyboard show and hide, inflation, ripple feedback, visibility and fade animations, and posting
 * to the main thread. DensityUtils, ViewUtils and several top-level functions forward to the
 * extension functions, giving non-extension call forms. Every margin setter goes through one
 * private helper that writes the layout params back. Both fades share one duration.
 */
package app.ext

import android.app.Activity
import android.content.Context
import android.content.res.Resources
import android.os.Handler
import android.os.Looper
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.TextView
import androidx.annotation.LayoutRes
import androidx.constraintlayout.widget.Group
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import kotlin.math.roundToInt

// Density: dp and sp to pixels for the given resources.

fun dpToPxFloat(dp: Float, resources: Resources): Float =
    TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, resources.displayMetrics)

/**
 * Rounds to the nearest pixel. For example, 1.25dp at density 3.0 is 3.75, which becomes 4.
 */
fun dpToPx(dp: Float, resources: Resources): Int = dpToPxFloat(dp, resources).roundToInt()

@JvmName("floatDpToPxFloat")
fun Float.dpToPxFloat(resources: Resources): Float = dpToPxFloat(this, resources)

@JvmName("floatDpToPx")
fun Float.dpToPx(resources: Resources): Int = dpToPx(this, resources)

/**
 * The sp unit follows the user's font scale as well as screen density, so the result can differ
 * from dpToPx for the same number.
 */
fun spToPx(sp: Float, resources: Resources): Float =
    TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, resources.displayMetrics)

object DensityUtils {
    // Qualified with the package name because an unqualified dpToPx here would resolve to this
    // member and call itself.
    fun dpToPx(dp: Float, resources: Resources): Int = app.ext.dpToPx(dp, resources)
    fun spToPx(sp: Float, resources: Resources): Float = app.ext.spToPx(sp, resources)
}

// Margins (on the view's margin layout params, or new ones when it has none yet) and paddings, in pixels.

private inline fun View.updateMargins(change: ViewGroup.MarginLayoutParams.() -> Unit) {
    // A view not yet in a layout gets new MATCH_PARENT by WRAP_CONTENT params. Params of a type
    // without margins leave the view unchanged.
    val params = (layoutParams ?: ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))
        as? ViewGroup.MarginLayoutParams ?: return
    params.change()
    // Assigning the params back makes the view request a new layout, so the change takes effect.
    layoutParams = params
}

fun View.setMarginStart(px: Int) = updateMargins { marginStart = px }

fun View.setMarginEnd(px: Int) = updateMargins { marginEnd = px }

fun View.setMarginTop(px: Int) = updateMargins { topMargin = px }

fun View.setMarginBottom(px: Int) = updateMargins { bottomMargin = px }

/**
 * setMargins sets left and right. marginStart and marginEnd are set too, so an earlier start or
 * end margin does not take precedence over the new value.
 */
fun View.setMargin(px: Int) = updateMargins { setMargins(px, px, px, px); marginStart = px; marginEnd = px }

/**
 * The relative form keeps start and end correct in right-to-left layouts. The other three sides
 * keep their current values.
 */
fun View.setPaddingStart(px: Int) = setPaddingRelative(px, paddingTop, paddingEnd, paddingBottom)

fun View.setPaddingEnd(px: Int) = setPaddingRelative(paddingStart, paddingTop, px, paddingBottom)

fun View.setPaddingTop(px: Int) = setPaddingRelative(paddingStart, px, paddingEnd, paddingBottom)

fun View.setPaddingBottom(px: Int) = setPaddingRelative(paddingStart, paddingTop, paddingEnd, px)

fun View.updateMinHeight(px: Int) {
    minimumHeight = px
}

object ViewUtils {
    fun setStartMargin(view: View, px: Int) = view.setMarginStart(px)
    fun setEndMargin(view: View, px: Int) = view.setMarginEnd(px)
    fun setTopMargin(view: View, px: Int) = view.setMarginTop(px)
    fun setBottomMargin(view: View, px: Int) = view.setMarginBottom(px)
    fun setPaddingStart(view: View, px: Int) = view.setPaddingStart(px)
    fun setPaddingEnd(view: View, px: Int) = view.setPaddingEnd(px)
    fun setPaddingTop(view: View, px: Int) = view.setPaddingTop(px)
    /**
     * Sets all four sides to the same px.
     */
    fun setDefaultPadding(view: View, px: Int) = view.setPaddingRelative(px, px, px, px)
    fun hideKeyboard(view: View) = view.hideKeyboard()
    fun showKeyboard(view: View) = view.showKeyboard()

    /** A Group is not clickable itself: each view it references gets the listener. */
    fun setClickListener(group: Group, listener: (View) -> Unit) = group.setReferencedClickListeners(listener)
    /**
     * Same as setClickListener.
     */
    fun setOnClick(group: Group, listener: (View) -> Unit) = group.setReferencedClickListeners(listener)

    /** A chooser row: the touch ripple of a selectable item, with room for a finger. */
    fun styleRow(view: TextView) {
        view.addRipple()
        // 48dp gives the row a finger-sized touch height. Only start and end padding change below;
        // top and bottom are kept.
        view.minHeight = dpToPx(48f, view.resources)
        val padding = dpToPx(16f, view.resources)
        view.setPaddingRelative(padding, view.paddingTop, padding, view.paddingBottom)
    }

    /** Pads the view by the system bars, so its content is not drawn under them. */
    fun applyWindowInsets(view: View) {
        // The padding is captured once, before the listener. Each insets pass then adds to the
        // original values, not to padding already grown by earlier passes.
        val start = view.paddingStart
        val top = view.paddingTop
        val end = view.paddingEnd
        val bottom = view.paddingBottom
        ViewCompat.setOnApplyWindowInsetsListener(view) { v, insets ->
            val bars = insets.getInsets(WindowInsetsCompat.Type.systemBars())
            v.setPaddingRelative(start + bars.left, top + bars.top, end + bars.right, bottom + bars.bottom)
            // The insets are returned as received, so child views still get them.
            insets
        }
    }
}

/**
 * Wraps the OnClickListener in a lambda so it can go to setReferencedClickListeners.
 */
fun Group.setAllOnClickListener(listener: View.OnClickListener) =
    setReferencedClickListeners { listener.onClick(it) }

// Keyboard.

fun View.hideKeyboard() {
    // Uses the view's window token, so any view in the window can hide the keyboard. Does nothing
    // if the input method service is unavailable.
    val manager = context.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager ?: return
    manager.hideSoftInputFromWindow(windowToken, 0)
}

fun View.showKeyboard() {
    // Focus comes first because the input method shows for the focused view.
    requestFocus()
    val manager = context.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager ?: return
    // SHOW_IMPLICIT is a request the system may decline, for example when a hardware keyboard is
    // attached.
    manager.showSoftInput(this, InputMethodManager.SHOW_IMPLICIT)
}

fun hideSoftKeyboard(view: View) = view.hideKeyboard()

fun showSoftKeyboard(view: View) = view.showKeyboard()

// Inflating, touch feedback and showing/hiding.

fun ViewGroup.inflate(@LayoutRes layout: Int, attachToRoot: Boolean = false): View =
    LayoutInflater.from(context).inflate(layout, this, attachToRoot)

/** The theme's selectable-item ripple drawn over the view. */
fun View.addRipple() {
    // Resolves the theme attribute to a drawable id. If the theme gives none (id 0), the
    // foreground stays as it was, but the view still becomes clickable.
    val value = TypedValue()
    context.theme.resolveAttribute(android.R.attr.selectableItemBackground, value, true)
    if (value.resourceId != 0) foreground = context.getDrawable(value.resourceId)
    isClickable = true
}

fun View.setShown(shown: Boolean) {
    // GONE rather than INVISIBLE, so a hidden view frees its space in the layout.
    visibility = if (shown) View.VISIBLE else View.GONE
}

private const val FADE_MILLIS = 200L

fun View.fadeIn(onEnd: (() -> Unit)? = null) {
    // Starts from transparent only when the view is hidden, so a view already shown does not flash
    // out before fading in.
    if (visibility != View.VISIBLE) alpha = 0f
    visibility = View.VISIBLE
    animate().alpha(1f).setDuration(FADE_MILLIS).withEndAction { onEnd?.invoke() }.start()
}

/** Fades the view out and then removes it from the layout (GONE). */
fun View.fadeOut(onEnd: (() -> Unit)? = null) {
    // Alpha is reset to 1 once the view is GONE, so a later plain visibility change shows it
    // opaque. fadeIn sets it back to 0 itself.
    animate().alpha(0f).setDuration(FADE_MILLIS).withEndAction {
        visibility = View.GONE
        alpha = 1f
        onEnd?.invoke()
    }.start()
}

/**
 * expand and collapse are fades, not size animations.
 */
fun View.expand() = fadeIn()

fun View.collapse() = fadeOut()

fun Context.postOnMain(block: () -> Unit) {
    // Posts through a Handler on the main looper, so the block runs on a later loop pass even when
    // called from the main thread.
    Handler(Looper.getMainLooper()).post(block)
}

/**
 * Unlike Context.postOnMain, runOnUiThread runs the block at once when already on the UI thread.
 */
fun Activity.postOnMain(block: () -> Unit) = runOnUiThread(block)

/**
 * Same as applyRefreshColors, under the name some screens call.
 */
fun SwipeRefreshLayout.setUpStyle() = applyRefreshColors()
