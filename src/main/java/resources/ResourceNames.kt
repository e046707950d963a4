package resources

import android.annotation.SuppressLint
import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.LocalContext

/*
 * Compose lookups of the app's resources by the names the server sends: "sn-icon-check-circle"
 * names the drawable sn_icon_check_circle.
 */

private fun resourceName(name: String?): String = name.orEmpty().replace('-', '_')

/** The drawable named name, or 0 when there is none. */
@SuppressLint("DiscouragedApi")
@Composable
fun drawableFromName(name: String?): Int {
    val context = LocalContext.current
    return context.resources.getIdentifier(resourceName(name), "drawable", context.packageName)
}

/** The string resource named name, or the name itself when there is none. */
@SuppressLint("DiscouragedApi")
@Composable
fun stringFromName(name: String?): String {
    val context = LocalContext.current
    val id = context.resources.getIdentifier(resourceName(name), "string", context.packageName)
    return if (id != 0) context.getString(id) else name.orEmpty()
}

/** A colour written as "#RRGGBB" or "#AARRGGBB", as an ARGB int; null when name is no such colour. */
fun colorFromName(name: String?): Int? =
    runCatching { android.graphics.Color.parseColor(name) }.getOrNull()

/** The icon lookups of the dashboard's small buttons. */
object IconResources {
    @Composable
    fun resourceId(name: String?): Int = drawableFromName(name)

    @Composable
    fun contentDescription(name: String?): String = stringFromName(name)
}
