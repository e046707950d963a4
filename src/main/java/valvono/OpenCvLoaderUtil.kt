package valvono

import android.annotation.SuppressLint
import android.util.Log
import org.opencv.android.OpenCVLoader

/**
 * Loading happens once, at construction. ensureLoaded only logs, so it relies on this block having
 * run.
 */
@SuppressLint("LogNotTimber")
class OpenCvLoaderUtil {
        init {
            if (OpenCVLoader.initDebug(false)) {
                Log.e("opencv loading", " - true")
            } else {
                // The Android library loads only on a device; on a JVM (arm64 or x86) the native
                // library that org.openpnp:opencv ships is loaded instead.
                nu.pattern.OpenCV.loadLocally()
            }
    }

    fun ensureLoaded() {
        Log.e("opencv loaded ensured", " - true")
    }
}
