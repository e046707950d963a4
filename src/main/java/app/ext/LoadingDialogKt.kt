package app.ext

import android.app.Dialog
import android.content.Context
import dialogs.LoadingDialog

/** Shows the app's modal spinner and returns it, for the caller to dismiss. */
fun showLoadingDialog(context: Context): Dialog = LoadingDialog.show(context)
