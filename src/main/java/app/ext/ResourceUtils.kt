/*
 * Reads formatted string resources through an AndroidViewModel's Application, so view models can
 * build text without an Activity.
 */
package app.ext

import android.app.Application
import androidx.annotation.StringRes
import androidx.lifecycle.AndroidViewModel

/** String resources read through a ViewModel's application. */
object ResourceUtils {
    fun getString(viewModel: AndroidViewModel, @StringRes resId: Int, vararg formatArgs: Any?): String =
        viewModel.getApplication<Application>().getString(resId, *formatArgs)
}

/**
 * Top-level call form of ResourceUtils.getString with the same arguments.
 */
fun resourceString(viewModel: AndroidViewModel, @StringRes resId: Int, vararg formatArgs: Any?): String =
    ResourceUtils.getString(viewModel, resId, *formatArgs)
