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
            }
    }

    fun ensureLoaded() {
        Log.e("opencv loaded ensured", " - true")
    }
}
