package com.ralmetia.loans.client.activities

import android.app.Activity
import android.os.Bundle
import android.widget.TextView
import app.badges.LoanForm
import app.di.ScreenVisitor
import app.ext.showLongToast
import app.loan2.RefreshPair
import app.loans2.LetterRepository
import app.loans2.LoanOrderManager
import com.ralmetia.forms.controllers.AbstractCustomFormActivity
import com.ralmetia.loans.client.R
import dialogs.LoadingDialog

/**
 * The verification of assets (VOA) order form of the loan or loan app named by the
 * VOA_REFRESH_PAIR extra: the form comes from LoanOrderManager.fetchLoanAppSummary, prefilled with
 * the borrower, and its last page places the order (LetterRepository.submitLoanApplication); the
 * screen then closes with RESULT_OK.
 */
class VOARequestFormActivity : AbstractCustomFormActivity() {

    lateinit var loanUtils: LetterRepository
    lateinit var voaUtils: LoanOrderManager

    private lateinit var refreshPair: RefreshPair

    override fun injectComponent(appComponent: ScreenVisitor) {
        appComponent.inject(this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        refreshPair = intent.getParcelableExtra("VOA_REFRESH_PAIR") ?: return finish()
        findViewById<TextView>(R.id.screenTitle).setText(R.string.loan_app_sheet_order_voa)
        if (currentForm == null) {
            val dialog = LoadingDialog.createDefault(this).also { it.show() }
            addDisposable(voaUtils.fetchLoanAppSummary(refreshPair).subscribe({ form ->
                dialog.dismiss()
                loadForm(form)
            }, { error ->
                dialog.dismiss()
                handleLoadError(error)
            }))
        }
    }

    override fun onPageChecked(form: LoanForm) {
    }

    /** The last page passed: the order is placed with the form's values. */
    override fun showPageErrors(form: LoanForm) {
        val dialog = LoadingDialog.create(this, R.string.sending).also { it.show() }
        addDisposable(loanUtils.submitLoanApplication(refreshPair, form.values).subscribe({ placed ->
            dialog.dismiss()
            if (placed) {
                setResult(Activity.RESULT_OK)
                finish()
            } else {
                showLongToast(getString(R.string.something_went_wrong))
            }
        }, { error ->
            dialog.dismiss()
            handleLoadError(error)
        }))
    }
}
