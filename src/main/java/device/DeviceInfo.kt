package device

import android.os.Build

object DeviceInfo {
    /** Maker and model ("Google Pixel 8"); the model alone when it already starts with the maker. */
    fun getDeviceName(): String =
        if (Build.MODEL.startsWith(Build.MANUFACTURER, ignoreCase = true)) Build.MODEL
        else "${Build.MANUFACTURER} ${Build.MODEL}"
}
