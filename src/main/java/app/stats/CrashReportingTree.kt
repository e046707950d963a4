/*
 * Sends error-level log calls that carry a throwable to crash reporting, and attaches context to
 * each report first. install adds one instance to Logger's trees. The constructor injects prefs
 * and profileRepository from the application graph, so both lateinit fields must be filled before
 * log runs. For each call that qualifies, log records the guid, sets the activation code and the
 * local IP as keys, and then reports the throwable. Connection errors are dropped entirely.
 */
package app.stats

import android.util.Log
import app.ext.isConnectionError
import app.ext.logException
import app.ext.logMessage
import app.ext.setCrashlyticsKey
import app.session.SessionStorage
import prefs.PrefsStore
import com.ralmetia.GlobalApplication
import com.ralmetia.core.data.StringPreference
import java.net.NetworkInterface
import java.net.SocketException
import logging.Logger

// Forwards error logs that carry a throwable to crash reporting, except connection errors
class CrashReportingTree(private val application : GlobalApplication) : Logger.Tree() {
    /**
     * Set by the injection in init. Reading it before then throws
     * UninitializedPropertyAccessException.
     */
    lateinit var prefs : PrefsStore
    lateinit var profileRepository : SessionStorage

    init {
        // Injection runs during construction, before install registers the tree with Logger.
        GlobalApplication.getGraph().inject(this)
    }

    companion object {
        fun install(application : GlobalApplication) {
            Logger.addTree(CrashReportingTree(application))
        }
    }

    /**
     * Returns the host address of the first non-loopback address across all interfaces, which may
     * be IPv4 or IPv6 depending on enumeration order. It returns an empty string if no such
     * address exists or enumeration throws SocketException, and "not connected" when the
     * application reports no network.
     */
    private fun getLocalIpAddress(): String {
        if(application.isNetworkAvailable()){
            try {
                val interfaces = NetworkInterface.getNetworkInterfaces()
                // getNetworkInterfaces can return null when no interfaces are found, hence the
                // null check.
                while (interfaces != null && interfaces.hasMoreElements()) {
                    val networkInterface = interfaces.nextElement()
                    val addresses = networkInterface.inetAddresses
                    while (addresses.hasMoreElements()) {
                        val address = addresses.nextElement()
                        if (!address.isLoopbackAddress) {
                            return address.hostAddress ?: ""
                        }
                    }
                }
            } catch (ex: SocketException) {
            }

            return ""

        }else{
            return "not connected"
        }
    }

    override fun log(
            priority : Int,
            tag : String?,
            message : String,
            t : Throwable?) {
        // Only Log.ERROR calls with a throwable pass. Errors logged without an exception are
        // ignored, like every other priority.
        if (priority != Log.ERROR || t == null) {
            return
        }

        if(!isConnectionError(t)) {
            // Context setup has its own try so that a failure there is reported on its own and t
            // is still reported below.
            try {

                prefs.getGuid().logMessage()
                val activationCode = prefs.getString(StringPreference.ACTIVATION_CODE)
                if (activationCode != null) {
                    activationCode.setCrashlyticsKey("Installed Profile")
                }
                getLocalIpAddress().setCrashlyticsKey("ip_address")
            }
            catch (e : Exception) {
                e.printStackTrace()
                e.logException()
            }

            t.logException()
        }
    }
}
