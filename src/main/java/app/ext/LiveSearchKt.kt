package app.ext

import android.content.Context
import com.ralmetia.GlobalApplication

/**
 * Live search (load the experts once, then filter on the device as the user types) is for a
 * branded app, whose group has a short list of experts. The generic app searches on request.
 */
fun isLiveSearchEnabled(context: Context): Boolean =
    (context.applicationContext as? GlobalApplication)?.getConfig()?.groupId?.isNotEmpty() == true
