/*
 * Shows the credit order form for a loan, fetched through CreditOrderManager and rendered by the
 * form base class. When the base class reports page errors, it opens CreditOrderChickenOut under
 * request code 1122. An OK result there submits the current form and moves to
 * CreditOrderProgressActivity. The loan id travels between these screens in the abstract_loan_id
 * extra.
 */
package com.ralmetia.credit.controllers

import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.os.Bundle
import androidx.annotation.CheckResult
import app.badges.LoanForm
import app.di.ScreenVisitor
import app.ext.isOnline
import app.ext.showLoadingDialog
import app.injection.factories.CreditOrderManager
import app.loan2.LoanId
import com.ralmetia.forms.controllers.AbstractCustomFormActivity
import com.ralmetia.loans.client.R
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.Maybe
import javax.inject.Inject
import logging.Logger

class CreditOrderActivity : AbstractCustomFormActivity()  {

    @Inject
    lateinit var creditReportUtils: CreditOrderManager

    /**
     * Set in onCreate from the launching intent, and read by the order and confirmation paths.
     */
    private lateinit var loanID : LoanId

    private var loadingDialog : Dialog? = null

    private fun startProgress(form : LoanForm) {

        // The order is submitted before the progress screen opens, and that screen then watches
        // the manager's order status.
        creditReportUtils.submitOrder(form, loanID)
        val intent = Intent(this, CreditOrderProgressActivity::class.java)
        intent.putExtra("abstract_loan_id", loanID)
        startActivity(intent)

    }

    private fun showOrderForm(form : LoanForm) {
        super.loadForm(form)
    }

    @CheckResult
    private fun loadOrderForm() : Maybe<LoanForm> {
        // Results are moved to the main thread because showOrderForm touches views. An empty
        // result calls neither callback, so no form appears.
        return creditReportUtils.getCustomForm(loanID)
            .observeOn(AndroidSchedulers.mainThread())
    }

    override fun injectComponent(appComponent : ScreenVisitor) {
        appComponent.visitCreditOrderActivity(this)
    }

    override fun onPageChecked(form: LoanForm) {
        Logger.instance.log("SAVED")
    }

    override fun showPageErrors(form : LoanForm) {
        val intent = Intent(this@CreditOrderActivity, CreditOrderChickenOut::class.java)
        intent.putExtra("abstract_loan_id", loanID)
        startActivityForResult(intent, 1122)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Only an OK from the confirmation screen with a loaded form starts the order. A cancel or
        // a null form leaves the user on the form.
        if ( requestCode == 1122 ) {
            if ( resultCode == Activity.RESULT_OK) {
                val currentForm = this.currentForm
                if ( null != currentForm ) {
                    startProgress(currentForm)
                }
            }
        }
        else {
            super.onActivityResult(requestCode, resultCode, data)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        overridePendingTransition(R.anim.enter, R.anim.exit)
        overridePendingTransition(R.anim.fadein, R.anim.fadeout)
        // Without a loan id, onCreate stops here after the transitions, so no form is requested
        // and nothing is tracked.
        loanID = intent.getParcelableExtra("abstract_loan_id") ?: return
        if ( isOnline(this) ) {
            this.addSubscription(loadOrderForm()
                .subscribe({ showOrderForm(it) }, { showError(it) }))
        }
        else {
            // Offline, a loading dialog is shown while the form request is still attempted.
            loadingDialog = showLoadingDialog(this)
            this.addSubscription(loadOrderForm()
                .doFinally { loadingDialog?.dismiss() }
                .subscribe({ showOrderForm(it) }, { showError(it) }))
        }

        logUtils.track("CREDIT_flow_start")
    }

    override fun onDestroy() {
        super.onDestroy()
        // Dismissing a still-visible dialog here keeps it from outliving the activity's window.
        if ( loadingDialog != null && loadingDialog!!.isShowing) {
            loadingDialog?.dismiss()
        }
    }

    companion object

}
