/*
 * Builds, but does not show, a confirmation dialog for leaving the activity. The positive button
 * dismisses the dialog, runs the caller's onExit callback and then finishes the activity; the
 * negative button only dismisses it.
 */
package app.ui.dialog

import android.app.Activity
import android.app.AlertDialog
import android.app.Dialog
import android.os.Build
import android.view.View
import android.view.WindowInsetsController
import androidx.core.content.ContextCompat
import app.ui.binding.ExitLoanAppDialogBinding
import com.ralmetia.loans.client.R

class ExitConfirmDialog {

    companion object {
        fun create(activity: Activity, onExit: () -> Unit): Dialog {
            return ExitConfirmDialog().createDialog(activity, onExit)
        }
    }

    fun createDialog(activity: Activity, onExit: () -> Unit): Dialog {
        val dialogLayout = ExitLoanAppDialogBinding.inflate(activity.layoutInflater)
        val alertBuilder = AlertDialog.Builder(activity, android.R.style.ThemeOverlay_Material_ActionBar)
        alertBuilder.setView(dialogLayout.root)
        val alertDialog = alertBuilder.create()

        // On API 30 and up, the status bar turns white with dark icons through the insets
        // controller. On API 26 to 29, the navigation bar also turns white, using the older system
        // UI flags. Below API 26 the bars keep their default look.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            alertDialog.window?.statusBarColor = ContextCompat.getColor(activity, R.color.sn_color_white)
            alertDialog.window?.decorView?.windowInsetsController
                ?.setSystemBarsAppearance(
                    WindowInsetsController.APPEARANCE_LIGHT_STATUS_BARS,
                    WindowInsetsController.APPEARANCE_LIGHT_STATUS_BARS
                )
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            alertDialog.window?.statusBarColor = ContextCompat.getColor(activity, R.color.sn_color_white)
            alertDialog.window?.navigationBarColor = ContextCompat.getColor(activity, R.color.sn_color_white)
            alertDialog.window?.decorView?.systemUiVisibility = (View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR or View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR)

        }

        dialogLayout.positiveButton.apply {
            isEnabled = true
            setOnClickListener {
                // onExit runs after the dismiss and before finish, so it still sees an activity
                // that has not been finished.
                alertDialog.dismiss()
                onExit()
                activity.finish()
            }
        }

        dialogLayout.negativeButton.setOnClickListener { alertDialog.dismiss() }

        return alertDialog
    }
}
