/*
 * Context, Bundle and TextView helpers for inflating views, reading bundle values with fallbacks,
 * setting text and showing snackbars and toasts. All toast helpers post through runDelayedOnMain
 * onto the application's global handler. They therefore need the application context to be
 * GlobalApplication, or the toast is silently skipped. The static wrappers at the end forward to
 * the Context extensions.
 */
package app.ext

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import android.widget.Toast
import androidx.annotation.LayoutRes
import androidx.annotation.StringRes
import androidx.core.content.res.ResourcesCompat
import androidx.core.graphics.ColorUtils
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import com.google.android.material.snackbar.Snackbar
import com.ralmetia.GlobalApplication
import com.ralmetia.loans.client.R

fun FragmentManager.findLastChildFragment(): Fragment? {
    // Takes the last child of the primary navigation fragment; with none set, or with no children,
    // it returns null.
    return primaryNavigationFragment?.childFragmentManager?.fragments.let {
        it?.lastOrNull()
    }
}

fun Context.inflateView(
    @LayoutRes layoutId: Int,
    rootViewGroup: ViewGroup? = null,
    attachToRoot: Boolean = false,
    generateId: Boolean = false
): View {
    // With attachToRoot true, inflate returns the root rather than the new layout, so generateId
    // then sets the root's id.
    val view = LayoutInflater.from(this).inflate(layoutId, rootViewGroup, attachToRoot)
    if (generateId) {
        view.id = View.generateViewId()
    }
    return view
}

/**
 * Luminance below 0.5 counts as dark. For example, black at 0.0 gives true and white at 1.0 gives
 * false.
 */
val Context.isAccentDark: Boolean
    get() = ColorUtils.calculateLuminance(
        ResourcesCompat.getColor(
            resources,
            R.color.sn_color_accent,
            null
        )
    ) < 0.5

/**
 * Posts [codeToRun] on the application's handler after [delayMillis].
 */
fun Context.runDelayedOnMain(delayMillis: Long = 0L, codeToRun: () -> Unit) {
    // When the application context is not GlobalApplication, codeToRun is dropped without running
    // and without an error.
    if (applicationContext !is GlobalApplication) return
    (applicationContext as GlobalApplication).globalHandler.postDelayed(
        {
            codeToRun.invoke()
        }, delayMillis
    )
}

fun Bundle?.getBooleanOrDefault(key: String, default: Boolean): Boolean {
    // A null bundle yields default. A present bundle returns default only when the key is missing.
    return this?.getBoolean(key, default) ?: default
}

fun Bundle?.getIntOrDefault(key: String, default: Int): Int {
    return this?.getInt(key, default) ?: default
}

fun Bundle?.getStringOrEmpty(key: String): String {
    // Both a null bundle and a missing key give an empty string.
    return this?.getString(key, "") ?: ""
}

fun TextView.setAdditionalBorrowersText(numberOfBorrowers: Int) {
    // numberOfBorrowers fills the format argument of the string resource.
    text = resources.getString(R.string.loan_bottom_sheet_additional_borrowers, numberOfBorrowers)
}

fun TextView.setNameOrDefault(name: String?) {
    // Null, empty and whitespace-only names all fall back to the default_name resource.
    if (name != null && !name.isBlank()) {
        setText(name)
    } else {
        setText(R.string.default_name)
    }
}

fun Context.showSnackbar(
    view: View,
    text: String
) {
    // The duration is a fixed 3000 ms instead of a Snackbar length constant. The Context receiver
    // is not used.
    Snackbar.make(view, text, 3000).show()
}

fun Context.showLongToastRes(@StringRes res: Int) {
    // Posted with zero delay, so the toast appears after work already queued on the handler.
    runDelayedOnMain {
        Toast.makeText(this, res, Toast.LENGTH_LONG).show()
    }
}

fun Context.showLongToast(text: String) {
    runDelayedOnMain {
        Toast.makeText(this, text, Toast.LENGTH_LONG).show()
    }
}

fun Context.showShortToastRes(@StringRes res: Int) {
    runDelayedOnMain {
        Toast.makeText(this, res, Toast.LENGTH_SHORT).show()
    }
}

fun Context.showShortToast(text: String) {
    runDelayedOnMain {
        Toast.makeText(this, text, Toast.LENGTH_SHORT).show()
    }
}

/** Tells the user [text] in a short toast. */
fun showMessage(context: Context, text: String) = context.showShortToast(text)

/** The static form of [Context.showShortToast], as Java-shaped callers write it. */
@JvmName("showShortToastIn")
fun showShortToast(context: Context, text: String) = context.showShortToast(text)

/** The static form of [Context.showLongToast], as Java-shaped callers write it. */
@JvmName("showLongToastIn")
fun showLongToast(context: Context, text: String) = context.showLongToast(text)
