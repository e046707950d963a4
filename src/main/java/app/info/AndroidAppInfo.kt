/*
 * Supplies the app's identity, version and message values by reading Android string and integer
 * resources and the package manager's record of the installed package. Version lookups catch
 * failures and return fixed fallback values instead of throwing. versionName also swaps any name
 * that is not in three-number dotted form for a fixed value. The id and guid properties return
 * constant strings.
 */
package app.info

import android.app.Application
import android.content.pm.PackageManager

import app.ext.logException
import logging.Logger

import com.ralmetia.loans.client.R

class AndroidAppInfo(private val app: Application): AppInfo() {
    /**
     * Accepts only exactly three dot-separated parts that each parse as Int, so "2.10.3" passes
     * while "2.10" and "2.x.3" fail.
     */
    private fun isValidVersion(v: String): Boolean {
       val s = v.split(".")
        return if (s.size != 3) { false }
        else try {
            s.forEach { it.toInt() }
            true
        } catch (e: NumberFormatException) {
            false
        }
    }

    override val appId: String get() = app.getString(R.string.app_id)
    override val appName: String get() = app.getString(R.string.app_name)

    override val versionCode: Int
        get() = try {
            // If the package lookup fails, the error is printed and logged and 1 is returned.
            app.packageManager.getPackageInfo(app.packageName, 0).versionCode
        } catch (e: PackageManager.NameNotFoundException) {
            e.printStackTrace()
            e.logException()
            1
        }

    override val versionName: String
        get() = try {
            val name = app.packageManager.getPackageInfo(app.packageName, 0).versionName
            // A name that fails isValidVersion, such as "2.10", is reported as "99.9.9".
            if (isValidVersion(name)) name else "99.9.9"
        } catch (e: Exception) {
            Logger.error(e)
            "1"
        }

    override val passcodeLength get() = app.resources.getInteger(R.integer.passcode_length)

    override val primaryId: String
        get() = ""

    override val fallbackId: String
        get() = ""

    override val appGuid: String
        get() = "YOUR_APP_GUID"

    override val notConnectedMessage: String
        get() = app.getString(R.string.not_connected_message)
}
