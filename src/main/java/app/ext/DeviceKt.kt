package app.ext

import android.content.Context
import android.provider.Settings
import device.DeviceInfo

/** The name the user gave the device, else its maker and model. */
fun getDeviceName(context: Context): String =
    Settings.Global.getString(context.contentResolver, Settings.Global.DEVICE_NAME)?.takeIf { it.isNotBlank() }
        ?: DeviceInfo.getDeviceName()
