/*
 * Reports whether the device's active network uses Wi-Fi or cellular transport. Both checks share
 * one private helper.
 */
package app.ext

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities

private fun Context.activeTransportIs(transport: Int): Boolean {
    val manager = getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager ?: return false
    // No connectivity service, no active network, or unreadable capabilities all give false.
    val capabilities = manager.getNetworkCapabilities(manager.activeNetwork) ?: return false
    return capabilities.hasTransport(transport)
}

/** The device's active network is Wi-Fi. */
fun isWifiConnected(context: Context): Boolean = context.activeTransportIs(NetworkCapabilities.TRANSPORT_WIFI)

/** The device's active network is mobile data. */
fun isMobileConnected(context: Context): Boolean = context.activeTransportIs(NetworkCapabilities.TRANSPORT_CELLULAR)
