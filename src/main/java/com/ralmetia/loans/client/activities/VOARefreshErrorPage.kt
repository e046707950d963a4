/*
 * Shows an error screen chosen by the VOA_REFRESH_ERROR code in the intent, for the order named by
 * the ORDER_GUID extra. onCreate reads both extras, and populateErrorView then picks the header,
 * description, action text and buttons for that code, hiding the views a code does not use. Both
 * the retry button and the message dialog lead to sendFixLink, which calls isAccountLinked for the
 * order and closes the screen. The outcome of that call is shown as a toast by onFixLinkSent.
 */
package com.ralmetia.loans.client.activities

import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import app.di.ScreenVisitor
import app.ext.setGone
import app.ext.showShortToast
import app.loans2.LoanOrderManager
import com.ralmetia.loans.client.R.id as ViewIds
import com.ralmetia.core.controllers.SNAppCompatActivity
import com.ralmetia.loans.client.dialogs.SendMessageDialog
import com.ralmetia.loans.client.R
import javax.inject.Inject

class VOARefreshErrorPage : SNAppCompatActivity() {
    companion object {
        private const val VOA_REFRESH_ERROR = "VOA_REFRESH_ERROR"

        private const val ORDER_GUID = "ORDER_GUID"

        const val DEFAULT_ERROR = "DEFAULT_ERROR"
    }

    /**
     * This starts empty and onCreate sets it to the extra or to DEFAULT_ERROR. DEFAULT_ERROR
     * matches no branch below, so it gets every default text and both buttons.
     */
    private var refreshErrorCode: String = ""

    /**
     * This is null when the extra is absent, and sendFixLink then shows an error toast and closes
     * without calling the service.
     */
    private var orderGuid: String? = null

    @Inject
    lateinit var voaUtils: LoanOrderManager

    override fun injectComponent(appComponent: ScreenVisitor) {
        appComponent.visitVOARefreshErrorPage(this)
    }

    private fun getResourceString(id: Int): String {
        return applicationContext.resources.getString(id)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        overridePendingTransition(R.anim.fadein, R.anim.fadeout)

        setContentView(R.layout.voa_refresh_error)
        chatHelper.setTitleRes(R.string.voa_page_title)
                .setBackToFinish().apply()

        refreshErrorCode = intent.getStringExtra(VOA_REFRESH_ERROR) ?: DEFAULT_ERROR
        orderGuid = intent.getStringExtra(ORDER_GUID)

        populateErrorView()
    }

    private fun populateErrorView() {
        // Any drawable the layout already set is kept, and the warning icon is used only when the
        // image is empty.
        val errorIcon = findViewById<ImageView>(ViewIds.responseImage).drawable
                ?: getResources().getDrawable(R.drawable.sn_icon_warning, null)
        findViewById<ImageView>(ViewIds.responseImage).setImageDrawable(errorIcon)

        val headTextWidget = findViewById<TextView>(ViewIds.textViewHeader)
        // RETRIABLE_REFRESH_ERROR has no header branch, so it gets the default header even though
        // it has its own description.
        val headText = when (refreshErrorCode) {
            "REFRESH_PERIOD_EXPIRED" -> getResourceString(R.string.voa_error_header_refresh_period_expired)
            "NEEDS_USER_ACTION" -> getResourceString(R.string.voa_error_header_user_action)
            "INVALID_CREDENTIALS" -> getResourceString(R.string.voa_error_header_invalid_credentials)
            "MFA" -> getResourceString(R.string.voa_error_header_mfa)
            "INVALID_CREDENTIALS_NO_ACTION" -> getResourceString(R.string.voa_error_header_invalid_credentials_no_action)
            else -> getResourceString(R.string.voa_error_header_default)
        }
        headTextWidget.text = headText

        val descriptionTextWidget = findViewById<TextView>(ViewIds.textViewDescription)
        // These two codes hide the description, and every other code, unknown ones included, gets
        // one.
        if (refreshErrorCode == "INVALID_CREDENTIALS_NO_ACTION" || refreshErrorCode == "REFRESH_PERIOD_EXPIRED") {
            descriptionTextWidget.setGone()
        } else {
            val descriptionText = when (refreshErrorCode) {
                "NEEDS_USER_ACTION" -> getResourceString(R.string.voa_error_description_user_action)
                "INVALID_CREDENTIALS" -> getResourceString(R.string.voa_error_description_invalid_credentials)
                "MFA" -> getResourceString(R.string.voa_error_description_mfa)
                "RETRIABLE_REFRESH_ERROR" -> getResourceString(R.string.voa_error_description_retriable)
                else -> getResourceString(R.string.voa_error_description_default)
            }
            descriptionTextWidget.text = descriptionText
        }

        val actionTextWidget = findViewById<TextView>(ViewIds.textViewAction)
        val actionText = when (refreshErrorCode) {
            "INVALID_CREDENTIALS_NO_ACTION" -> getResourceString(R.string.voa_error_action_invalid_credentials)
            "REFRESH_PERIOD_EXPIRED" -> getResourceString(R.string.voa_error_action_refresh_period_expired)
            "RETRIABLE_REFRESH_ERROR" -> null
            else -> getResourceString(R.string.voa_error_action_default)
        }
        // The null action text for RETRIABLE_REFRESH_ERROR is never assigned, because this same
        // code hides the widget instead.
        if (refreshErrorCode == "RETRIABLE_REFRESH_ERROR") {
            actionTextWidget.setGone()
        } else {
            actionTextWidget.text = actionText
        }

        // For example, REFRESH_PERIOD_EXPIRED shows its own header and action text, hides the
        // description and hides both buttons. MFA shows its own header and description with the
        // default action text and keeps both buttons.
        if (refreshErrorCode == "REFRESH_PERIOD_EXPIRED" || refreshErrorCode == "INVALID_CREDENTIALS_NO_ACTION" || refreshErrorCode == "RETRIABLE_REFRESH_ERROR") {
            findViewById<Button>(ViewIds.buttonContactUs).setGone()
            findViewById<Button>(ViewIds.buttonRetry).setGone()
        } else {
            findViewById<Button>(ViewIds.buttonContactUs).setOnClickListener(this::showSendMessageDialog)
            findViewById<Button>(ViewIds.buttonRetry).setOnClickListener(this::onRetryClicked)
        }
    }

    private fun showSendMessageDialog(view: View) {
        // The dialog gets sendFixLink as its callback, so the text it passes arrives as
        // problemInfo, while retry passes null instead.
        SendMessageDialog.newInstance(this::sendFixLink)
                .show(supportFragmentManager, "VOARefreshError")
    }

    private fun onRetryClicked(view: View) {
        sendFixLink()
    }

    private fun sendFixLink(problemInfo:String? = null) {
        val guid = orderGuid
        if(null == guid) {
            showShortToast(this, getResourceString(R.string.error_completing_request))
            finish()
            return
        }

        // An error from this call is reported the same way as an unsuccessful result.
        val sub = voaUtils.isAccountLinked(guid, problemInfo)
                .subscribe( { success -> this.onFixLinkSent(success) }, { _ -> this.onFixLinkSent(false) })

        addSubscription(sub)
        // The screen closes right after subscribing, without waiting for the result, which
        // onFixLinkSent then reports by toast.
        finish()
    }

    private fun onFixLinkSent(success:Boolean) {
        // Only true shows voa_email_sent; any other outcome shows the generic request error.
        if (success) {
            showShortToast(this, getResourceString(R.string.voa_email_sent))
        } else {
            showShortToast(this, getResourceString(R.string.error_completing_request))
        }
    }
}
