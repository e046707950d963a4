package ui

import android.graphics.drawable.Drawable
import android.view.View
import android.widget.TextView
import com.google.android.material.snackbar.Snackbar

/**
 * Builds the app's snackbars; the caller adds actions and shows them.
 */
object SnackbarHelper {

    /** A snackbar with the text, an optional icon before it, and the given duration. */
    @JvmStatic
    @JvmOverloads
    fun make(view: View, text: CharSequence, icon: Drawable? = null, duration: Int = Snackbar.LENGTH_LONG): Snackbar {
        val snackbar = Snackbar.make(view, text, duration)
        if (icon != null) {
            snackbar.view.findViewById<TextView>(com.google.android.material.R.id.snackbar_text)?.apply {
                setCompoundDrawablesRelativeWithIntrinsicBounds(icon, null, null, null)
                compoundDrawablePadding = (8 * resources.displayMetrics.density).toInt()
            }
        }
        return snackbar
    }

    @JvmStatic
    fun makeSnack(view: View, text: CharSequence): Snackbar = make(view, text)

    @JvmStatic
    fun makeSnackbar(view: View, text: CharSequence): Snackbar = make(view, text)

    /** Same as make: the caller sets the action and duration, then shows it. */
    @JvmStatic
    fun show(view: View, text: CharSequence): Snackbar = make(view, text)
}
