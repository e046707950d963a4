/*
 * Visibility helpers in two forms: null-safe top-level functions and View extensions. JvmName
 * keeps the two forms from clashing on the JVM. Also sets images from resources and applies a
 * default 6 dp elevation.
 */
package app.ext

import android.view.View
import android.widget.ImageView
import androidx.annotation.DrawableRes
import androidx.cardview.widget.CardView

/**
 * INVISIBLE counts as not visible, so both it and GONE become VISIBLE. The return value is the new
 * state, true when visible.
 */
fun View.toggleVisibility(): Boolean {
    if (visibility == View.VISIBLE) {
        setGone(this)
    } else {
        setVisible(this)
    }
    return (visibility == View.VISIBLE)
}

fun ImageView.setImageFromRes(@DrawableRes drawableRes: Int) {
    setImageDrawable(context.getDrawable(drawableRes))
}

// Null-safe visibility helpers
fun setVisible(view: View?) {
    view?.visibility = View.VISIBLE
}
fun setGone(view: View?) {
    view?.visibility = View.GONE
}
fun setInvisible(view: View?) {
    view?.visibility = View.INVISIBLE
}
/**
 * An extension compiles to a static setVisible(View) and would clash with the top-level function
 * above without the renamed JVM name.
 */
@JvmName("setViewVisible")
fun View.setVisible() {
    visibility = View.VISIBLE
}
@JvmName("setViewGone")
fun View.setGone() {
    visibility = View.GONE
}
@JvmName("setViewInvisible")
fun View.setInvisible() {
    visibility = View.INVISIBLE
}

fun View.setDefaultElevation() {
    // The 6 dp default is converted to pixels using this view's display metrics.
    elevation = dpToPxFloat(6f, resources)
}

fun CardView.setDefaultCardElevation(){
    cardElevation = dpToPxFloat(6f, resources)
}
