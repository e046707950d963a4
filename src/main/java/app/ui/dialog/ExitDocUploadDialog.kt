/*
 * Builds a confirmation dialog for leaving document upload while files are pending. createDialog
 * inflates the layout and makes the status bar white with dark icons; on API 26–29 it does the
 * same for the navigation bar. It fills the message with a plural string for fileCount and wires
 * three buttons. Close and dismiss only dismiss the dialog. Exit also sets pendingChangeCount to
 * zero and triggers the activity's back navigation. The dialog is returned without being shown,
 * and create is a shortcut that uses a new instance.
 */
package app.ui.dialog

import android.app.Activity
import android.app.AlertDialog
import android.app.Dialog
import android.os.Build
import android.view.View
import android.view.WindowInsetsController
import android.widget.Button
import android.widget.ImageButton
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.ralmetia.borrower.dashboard.controllers.BorrowerDashboardActivity
import com.ralmetia.loans.client.R
import com.ralmetia.loans.client.R.id as ViewIds

class ExitDocUploadDialog {

    private fun onCloseClicked(exitDialog: AlertDialog, view: View) {
        exitDialog.dismiss()
    }

    private fun onDismissClicked(exitDialog: AlertDialog, view: View) {
        exitDialog.dismiss()
    }

    private fun onExitClicked(exitDialog: AlertDialog, activity: Activity, view: View) {
        // The activity must be a BorrowerDashboardActivity, or this cast throws
        // ClassCastException. The count is cleared before onBackPressed runs.
        exitDialog.dismiss()
        (activity as BorrowerDashboardActivity).pendingChangeCount = 0
        activity.onBackPressed()
    }

    fun createDialog(activity: Activity, fileCount: Int): Dialog {
        val view = activity.layoutInflater.inflate(R.layout.exit_doc_upload_dialog, null)
        val exitDialog = AlertDialog.Builder(
            activity,
            android.R.style.ThemeOverlay_Material_ActionBar
        ).apply { setView(view) }.create()

        // API 30 and up sets dark status-bar icons through WindowInsetsController. API 26–29 uses
        // the deprecated systemUiVisibility flags and also whitens the navigation bar. Below API
        // 26 the bars keep their default look.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            exitDialog.window?.statusBarColor = ContextCompat.getColor(
                activity,
                R.color.sn_color_white
            )

            exitDialog.window?.decorView?.windowInsetsController?.setSystemBarsAppearance(
                WindowInsetsController.APPEARANCE_LIGHT_STATUS_BARS,
                WindowInsetsController.APPEARANCE_LIGHT_STATUS_BARS
            )
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            exitDialog.window?.statusBarColor = ContextCompat.getColor(
                activity,
                R.color.sn_color_white
            )
            exitDialog.window?.navigationBarColor = ContextCompat.getColor(
                activity,
                R.color.sn_color_white
            )

            @Suppress("DEPRECATION")
            exitDialog.window?.decorView?.systemUiVisibility = (View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
                    or View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR)
        }

        // fileCount both picks the plural form and fills the format argument, so 3 selects the
        // "other" form with 3 inserted into the text.
        view.findViewById<TextView>(ViewIds.messageText).text =
            activity.resources.getQuantityString(
                R.plurals.doc_exit_dialog_text,
                fileCount,
                fileCount
            )

        view.findViewById<Button>(ViewIds.dismissButton).apply {
            isEnabled = true
        }

        view.findViewById<ImageButton>(ViewIds.closeButton).setOnClickListener {
            onCloseClicked(exitDialog, it)
        }
        view.findViewById<Button>(ViewIds.dismissButton).setOnClickListener {
            onDismissClicked(exitDialog, it)
        }
        view.findViewById<Button>(ViewIds.exitButton).setOnClickListener {
            onExitClicked(exitDialog, activity, it)
        }

        return exitDialog
    }


    companion object {

        /**
         * Each call builds a new, unshown dialog for the given activity.
         */
        fun create(activity: Activity, fileCount: Int) =
            ExitDocUploadDialog().createDialog(activity, fileCount)

    }

}
