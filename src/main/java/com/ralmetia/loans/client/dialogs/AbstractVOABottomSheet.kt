package com.ralmetia.loans.client.dialogs

import android.content.Intent
import app.ext.showShortToast
import app.loan2.RefreshPair
import app.loans2.LoanOrderManager
import com.ralmetia.core.context.SNBottomSheet
import com.ralmetia.loans.client.R
import com.ralmetia.loans.client.activities.VOARequestFormActivity

/**
 * A bottom sheet with the asset verification (VOA) actions of a loan or loan app: resend the
 * borrower's VOA email, order a VOA. The sheet reloads when the order screen returns OK
 * (request 123, see SNBottomSheet).
 */
abstract class AbstractVOABottomSheet : SNBottomSheet() {

    lateinit var voaUtils: LoanOrderManager

    /** Sends the VOA email of the loan's order to the borrower again. */
    protected fun resendEmail(refreshPair: RefreshPair) {
        addDisposable(voaUtils.isLoanOrderLinked(refreshPair).subscribe({ sent ->
            context?.showShortToast(getString(if (sent) R.string.voa_email_sent else R.string.error_loading_voa))
        }, {
            context?.showShortToast(getString(R.string.error_loading_voa))
        }))
    }

    /** Opens the VOA order form of the loan (or loan app), which places the order. */
    protected fun openRequestForm(refreshPair: RefreshPair) {
        startActivityForResult(Intent(activity, VOARequestFormActivity::class.java).apply {
            putExtra("VOA_REFRESH_PAIR", refreshPair)
        }, 123)
    }
}
