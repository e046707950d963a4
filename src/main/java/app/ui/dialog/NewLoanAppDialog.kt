/*
 * Builds, but does not show, a dialog for starting a new loan application; its confirm button is
 * usable only while its checkbox is ticked. Confirming opens the home screen and then the embedded
 * application screen, flagged for multiple applications. The close and negative buttons only
 * dismiss the dialog. All visible text comes from activity.cRes by key.
 */
package app.ui.dialog

import android.app.AlertDialog
import android.app.Dialog
import android.content.Intent
import android.os.Build
import android.view.LayoutInflater
import android.view.View
import android.view.WindowInsetsController
import androidx.core.content.ContextCompat
import app.loans2.HomeActivityProvider
import app.ui.binding.StartNewLoanAppDialogBinding
import com.ralmetia.core.controllers.SNAppCompatActivity
import com.ralmetia.loans.client.R
import com.ralmetia.loans.client.activities.EmbeddedLoanAppActivity
import com.ralmetia.loans.client.activities.NewMyLoanActivity

class NewLoanAppDialog {

    companion object {
        fun create(activity: SNAppCompatActivity, homeProvider: HomeActivityProvider? = null): Dialog {
            return NewLoanAppDialog().createDialog(activity, homeProvider)
        }
    }

    fun createDialog(activity: SNAppCompatActivity, homeProvider: HomeActivityProvider?): Dialog {
        val layout = StartNewLoanAppDialogBinding.inflate(LayoutInflater.from(activity))
        val alertBuilder = AlertDialog.Builder(activity, android.R.style.ThemeOverlay_Material_ActionBar)
        alertBuilder.setView(layout.root)
        val alertDialog = alertBuilder.create()

        // Bar styling is skipped when the host is NewMyLoanActivity. Otherwise it matches the exit
        // dialog: API 30 and up use the insets controller for light status bar icons, and API 26
        // to 29 turn both bars white with the older flags.
        if (activity !is NewMyLoanActivity) {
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
        }

        layout.title.text = activity.cRes.getString("new_loan_app_dialog_title")
        layout.message.text = activity.cRes.getString("new_loan_app_dialog_text")

        layout.checkbox.label = activity.cRes.getString("new_loan_app_dialog_checkbox")
        // This listener flips checked itself and copies the new value to the confirm button, so
        // one tap enables the button and a second tap disables it again.
        layout.checkbox.onClick = View.OnClickListener {
            layout.checkbox.checked = !layout.checkbox.checked
            layout.positiveButton.isEnabled = layout.checkbox.checked
        }
        layout.closeButton.setOnClickListener { alertDialog.dismiss() }

        layout.positiveButton.apply {
            // The button starts in step with the checkbox and follows it on every checkbox tap.
            isEnabled = layout.checkbox.checked
            text = activity.cRes.getString("new_loan_app_dialog_confirm_button")
            setOnClickListener {
                alertDialog.dismiss()

                // Without a home provider, the home screen defaults to NewMyLoanActivity; the
                // embedded application activity is launched second, after the home activity.
                activity.startActivity(
                    Intent(activity, homeProvider?.getActivityClass() ?: NewMyLoanActivity::class.java)
                )
                activity.startActivity(
                    Intent(activity, EmbeddedLoanAppActivity::class.java)
                    .putExtra("for_multi_loan_app", true)
                )
            }
        }

        layout.negativeButton.setOnClickListener { alertDialog.dismiss() }

        return alertDialog
    }

}
