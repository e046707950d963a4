/*
 * Creates a home-screen shortcut for a contact profile that opens the app's main activity.
 * createShortcutObservable wraps the work in a Single and chooses between a pin request through
 * ShortcutManagerCompat and the legacy launcher install broadcast. The pin path falls back to the
 * broadcast when pinning is unsupported. Both paths load the profile image synchronously through
 * the image loader, and the broadcast path rescales it to an icon size picked from screen density.
 */
package app.loans2

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Matrix
import android.graphics.drawable.BitmapDrawable
import android.os.Build
import androidx.core.content.pm.ShortcutInfoCompat
import androidx.core.content.pm.ShortcutManagerCompat
import androidx.core.graphics.drawable.IconCompat
import app.contact.Profile
import com.ralmetia.GlobalApplication
import com.ralmetia.auth.controllers.RalmeTiaMain
import io.reactivex.Single

class ShortcutHelper(
    private val application: GlobalApplication,
    private val picassoUtils: RedirectImageLoader
) {

    /**
     * Emits true once a pin request or broadcast was made, or false when the broadcast path could
     * not produce an icon. Any exception, including one from the image load, goes to onError
     * instead.
     */
    fun createShortcutObservable(loInfo: Profile, pinRequiredOnly: Boolean = false): Single<Boolean> {
        return RxUtils.single { subscriber ->
            try {
                // From API 23 without pinRequiredOnly, pinning is tried first. With the flag set,
                // or below API 23, only the broadcast runs.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    if (pinRequiredOnly) {
                        subscriber.onSuccess(sendInstallBroadcast(loInfo))
                    } else {
                        subscriber.onSuccess(pinOrInstallShortcut(loInfo))
                    }
                } else {
                    subscriber.onSuccess(sendInstallBroadcast(loInfo))
                }
            } catch (e: Exception) {
                subscriber.onError(e)
            }
        }
    }

    private fun sendInstallBroadcast(loInfo: Profile): Boolean {
        val profileInfo = loInfo
        // get() returns the bitmap directly, so the image load runs on whichever thread subscribes
        // to the Single.
        val bitmap = picassoUtils.createRequestCreator(profileInfo.imageUrl).get()
        val name = profileInfo.firstName
        val launchIntent = Intent()
        launchIntent.setClassName(
            application.packageManager.getPackageInfo(application.packageName, 0).packageName,
            RalmeTiaMain::class.java.name
        )
        // NEW_TASK lets the launcher start this intent from outside any task of the app, and
        // CLEAR_TOP drops activities above an existing main activity.
        launchIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        launchIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)

        val installIntent = Intent()
        installIntent.putExtra(Intent.EXTRA_SHORTCUT_INTENT, launchIntent)
        installIntent.putExtra(Intent.EXTRA_SHORTCUT_NAME, name)
        val drawable = scaleIconForDensity(BitmapDrawable(application.resources, bitmap))
        // Without a scaled icon nothing is broadcast and the method reports false.
        if (drawable != null) {
            installIntent.putExtra(Intent.EXTRA_SHORTCUT_ICON, drawable.bitmap)
        } else {
            return false
        }
        installIntent.action = "com.android.launcher.action.INSTALL_SHORTCUT"
        // The false duplicate extra asks the launcher not to add a second copy of an existing
        // shortcut.
        installIntent.putExtra("duplicate", false)
        application.sendBroadcast(installIntent)
        return true
    }

    private fun pinOrInstallShortcut(loInfo: Profile): Boolean {
        // The request is handed off with no result callback, so true only means the launcher was
        // asked, not that the user accepted.
        if (ShortcutManagerCompat.isRequestPinShortcutSupported(this.application)) {
            ShortcutManagerCompat.requestPinShortcut(application, buildShortcutInfo(loInfo), null)
            return true
        } else {
            return sendInstallBroadcast(loInfo)
        }
    }

    private fun scaleIconForDensity(icon: BitmapDrawable): BitmapDrawable? {
        // Example: 213 dpi matches neither 160 nor 240 but is at most 320, so it gets 96; 120 dpi
        // also lands in that branch and gets 96.
        val densityDpi = application.getResources().displayMetrics.densityDpi.toFloat()
        // Icon edge length in pixels for the screen density; 0 above 640 dpi
        var size = 0
        if (densityDpi == 160f) {
            size = 48
        } else if (densityDpi == 240f) {
            size = 72
        } else if (densityDpi <= 320f) {
            size = 96
        } else if (densityDpi <= 480f) {
            size = 144
        } else if (densityDpi <= 640f) {
            size = 192
        }
        return resizeBitmapDrawable(icon, size, size)
    }

    private fun resizeBitmapDrawable(icon: BitmapDrawable, width: Int, height: Int): BitmapDrawable? {
        try {
            val sWidth = icon.bitmap.getWidth()
            val sHeight = icon.bitmap.getHeight()
            val matrix = Matrix()
            // Width and height scale independently, so a 200x100 source scaled to 96x96 uses
            // factors 0.48 and 0.96 and is stretched to a square.
            matrix.postScale(width.toFloat() / sWidth, height.toFloat() / sHeight)
            val scaled = Bitmap.createBitmap(icon.bitmap, 0, 0, sWidth, sHeight, matrix, true)
            // Tagging the bitmap with the screen density keeps the drawable from rescaling it
            // again for that density.
            scaled.density = application.getResources().displayMetrics.densityDpi
            return BitmapDrawable(application.getResources(), scaled)
        } catch (e: Exception) {
            // Any scaling failure is printed and turned into null, which the broadcast path
            // reports as false.
            e.printStackTrace()
        }
        return null
    }

    fun buildShortcutInfo(loInfo: Profile): ShortcutInfoCompat {
        val profileInfo = loInfo
        // The pinned shortcut uses the loaded bitmap at its original size, without the density
        // scaling the broadcast path applies.
        val bitmap = picassoUtils.createRequestCreator(profileInfo.imageUrl).get()
        val shortName = profileInfo.firstName
        val longName = profileInfo.fullName
        val intent = Intent()
        intent.setClassName(
            application.packageManager.getPackageInfo(application.packageName, 0).packageName,
            RalmeTiaMain::class.java.name
        )
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
        // The custom action marks launches that came from this shortcut, and the duplicate extra
        // only travels inside the launch intent.
        intent.action = "created_shortcut"
        intent.putExtra("duplicate", false)
        // The profile's guid is the shortcut id, so each profile has at most one shortcut and a
        // repeat request reuses that id.
        return ShortcutInfoCompat.Builder(application, loInfo.contactID.guid)
            .setIntent(intent)
            .setIcon(IconCompat.createWithBitmap(bitmap)).setShortLabel(shortName)
            .setLongLabel(longName)
            .build()
    }
}
