/*
 * Runs a form request identified by the REQUEST_GUID intent extra through FormRequestRepository,
 * with each call's subscription registered through addSubscription. A request that needs
 * two-factor auth opens TwoFactorAuthDialog with request code 11, then reloads with invalidate set
 * on success or finishes otherwise. Other requests show their title, load the form and jump to the
 * request's next page. Subclass hooks send the form back: showPageErrors calls updateRequest and
 * closes with RESULT_OK on success, and onPageChecked calls createRequest.
 */
package com.ralmetia.forms.controllers

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import app.badges.CustomFormRequest
import app.badges.LoanForm
import com.google.android.material.snackbar.Snackbar
import com.ralmetia.loans.client.R
import com.ralmetia.twoFactorAuth.controllers.TwoFactorAuthDialog
import app.di.ScreenVisitor
import kotlin.lazy as createLazy
import app.ext.showShortToast
import logging.Logger
import form.request.FormRequestRepository
import com.ralmetia.loans.client.R.id as ViewIds
import ui.SnackbarHelper

class CustomFormRequestActivity : AbstractCustomFormActivity() {
    lateinit var formRequestRepository: FormRequestRepository

    /**
     * Read lazily on first use; a missing extra becomes an empty string.
     */
    private val requestGuid: String by createLazy { intent.getStringExtra("REQUEST_GUID") ?: "" }

    override fun injectComponent(appComponent: ScreenVisitor) {
        appComponent.visitCustomFormRequestActivity(this)
    }

    override fun showPageErrors(form: LoanForm) {
        addSubscription(formRequestRepository.updateRequest(requestGuid, form).subscribe(::onSubmitSuccess, ::onSaveError))
    }

    override fun onPageChecked(form: LoanForm) {
        // Failures here are only logged, with no message to the user.
        addSubscription(formRequestRepository.createRequest(requestGuid, form).subscribe(::onSaveSuccess, Logger.instance::logError))
    }

    private fun onSubmitSuccess(r: CustomFormRequest) {
        setResult(Activity.RESULT_OK)
        finish()
    }

    private fun onSaveSuccess(r: CustomFormRequest) {
        Logger.instance.log("Save successful")
    }

    /**
     * Errors from updateRequest are logged and shown as a short toast, and the activity stays
     * open.
     */
    private fun onSaveError(e: Throwable) {
        Logger.instance.logError(e)
        showShortToast(this, getString(R.string.error_completing_request))
    }

    fun loadRequest(invalidate: Boolean = false) {
        addSubscription(formRequestRepository.getRequest(requestGuid, invalidate).subscribe(::handleStatusResponse, ::showError))
    }

    private fun handleStatusResponse(request: CustomFormRequest) {
        if (request.requiresTwoFactor()) {
            Intent(this, TwoFactorAuthDialog::class.java).apply {
                putExtra("origin", 101)
            }.also {
                startActivityForResult(it, 11)
            }
        } else {
            findViewById<TextView>(ViewIds.screenTitle).text = request.title
            loadForm(request.form)
            setPage(request.nextPage())
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 11) {
            if (resultCode == Activity.RESULT_OK) {
                // invalidate = true is passed to getRequest after two-factor success.
                loadRequest(invalidate = true)
            } else {
                // Any result other than RESULT_OK closes the activity.
                finish()
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The request load starts before the optional snackbar is shown.
        loadRequest()
        val extra: String? = intent.getStringExtra("show_context_changed")

        if (extra != null && !extra.isBlank()) {
            val mainLayout = findViewById<View>(ViewIds.mainLayout) as LinearLayout
            val snackBar = SnackbarHelper.make(mainLayout, intent.getStringExtra("show_context_changed") ?: "")
            snackBar.setAction("X") { view -> onSnackbarActionClick(snackBar, view) }
            // Duration is set in milliseconds, so the message stays for five seconds unless
            // dismissed with X.
            snackBar.duration = 5000
            snackBar.show()
            // Removed after display so later reads of this intent find no message.
            intent.removeExtra("show_context_changed")
        }
    }

    private fun onSnackbarActionClick(snackbar: Snackbar, view: View) {
        snackbar.dismiss()
    }
}
