/*
 * Shows the live status of a submitted credit order by subscribing to CreditOrderManager's
 * orderSubject and switching the layout between in-progress, failed and complete states. Manager
 * notifications are turned off in onCreate and back on in onDestroy. The buttons close the screen,
 * open the reports screen, or reopen the order form with the same loan id.
 */
package com.ralmetia.credit.controllers

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import app.di.ScreenVisitor
import app.injection.factories.CreditOrderManager
import app.loan2.LoanId
import com.ralmetia.core.controllers.SNAppCompatActivity
import com.ralmetia.loans.client.R
import io.reactivex.android.schedulers.AndroidSchedulers
import javax.inject.Inject
import credit.CreditReportStatus
import com.ralmetia.loans.client.R.id as ViewIds

class CreditOrderProgressActivity : SNAppCompatActivity() {

    @Inject
    lateinit var creditUtils: CreditOrderManager

    lateinit var loanID : LoanId

    override fun injectComponent(appComponent: ScreenVisitor) {
        appComponent.visitCreditOrderProgressActivity(this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {

        super.onCreate(savedInstanceState)

        overridePendingTransition(R.anim.enter, R.anim.exit)

        // This is turned off before any early return below and restored in onDestroy, so it stays
        // off for the whole life of this screen.
        creditUtils.notificationsEnabled = false

        setContentView(R.layout.credit_flow_progress)

        this.chatHelper.attachChat().start()

        // Without a loan id, onCreate returns before wiring the buttons or subscribing, so the
        // screen stays as laid out.
        loanID = intent.getParcelableExtra<LoanId>("abstract_loan_id") ?: return

        findViewById<Button>(ViewIds.creditCloseButton).setOnClickListener({ onCloseClick(it) } )

        findViewById<Button>(ViewIds.creditDismissButton).setOnClickListener ({ onDismissClick(it) })

        findViewById<Button>(ViewIds.creditViewReportsButton).setOnClickListener ({ onReportsClick(it) })

        findViewById<Button>(ViewIds.creditRetryButton).setOnClickListener ({ onOrderClick(it) })

        // Each status is rendered on the main thread, and errors go to showError.
        this.addSubscription(creditUtils.orderSubject
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({updateUi(it)},{showError(it)}))


    }

    override fun onDestroy() {
        super.onDestroy()
        creditUtils.notificationsEnabled = true
    }

    private fun updateUi(state : CreditReportStatus) {

        // isComplete is checked before isFailed, so a status with both set shows as complete, and
        // anything else is treated as in progress.
        if ( state.isComplete ) {

            // Complete shows the icon, hides the progress views, and offers only View reports and
            // Close.
            findViewById<ImageView>(ViewIds.creditStatusIcon).visibility = View.VISIBLE
            findViewById<ProgressBar>(ViewIds.creditProgressBar).visibility = View.GONE
            findViewById<TextView>(ViewIds.creditProgressText).visibility = View.GONE

            findViewById<Button>(ViewIds.creditViewReportsButton).visibility = View.VISIBLE
            findViewById<Button>(ViewIds.creditRetryButton).visibility = View.GONE
            findViewById<Button>(ViewIds.creditDismissButton).visibility = View.GONE
            findViewById<Button>(ViewIds.creditCloseButton).visibility = View.VISIBLE

            findViewById<TextView>(ViewIds.creditStatusTitle).text = getString(R.string.order_complete)

        }
        else if ( state.isFailed ) {

            // Failed offers Retry and Close, and the title becomes the status's failure message.
            findViewById<ImageView>(ViewIds.creditStatusIcon).visibility = View.VISIBLE
            findViewById<ProgressBar>(ViewIds.creditProgressBar).visibility = View.GONE
            findViewById<TextView>(ViewIds.creditProgressText).visibility = View.GONE

            findViewById<Button>(ViewIds.creditViewReportsButton).visibility = View.GONE
            findViewById<Button>(ViewIds.creditRetryButton).visibility = View.VISIBLE
            findViewById<Button>(ViewIds.creditDismissButton).visibility = View.GONE
            findViewById<Button>(ViewIds.creditCloseButton).visibility = View.VISIBLE

            findViewById<TextView>(ViewIds.creditStatusTitle).text = state.failureMessage

        }
        else {

            findViewById<ImageView>(ViewIds.creditStatusIcon).visibility = View.GONE
            findViewById<ProgressBar>(ViewIds.creditProgressBar).visibility = View.VISIBLE
            findViewById<TextView>(ViewIds.creditProgressText).visibility = View.VISIBLE

            // In progress offers only Dismiss, and state.progress goes straight to the bar, which
            // clamps it to its range.
            findViewById<ProgressBar>(ViewIds.creditProgressBar).progress = state.progress
            findViewById<TextView>(ViewIds.creditProgressText).text = state.progressMessage

            findViewById<Button>(ViewIds.creditRetryButton).visibility = View.GONE
            findViewById<Button>(ViewIds.creditViewReportsButton).visibility = View.GONE
            findViewById<Button>(ViewIds.creditDismissButton).visibility = View.VISIBLE
            findViewById<Button>(ViewIds.creditCloseButton).visibility = View.GONE

            findViewById<TextView>(ViewIds.creditStatusTitle).text = getString(R.string.order_in_progress)

        }
    }

    private fun onCloseClick(view : View) {
        finish()
    }

    private fun onDismissClick(view : View) {
        // Leaving before completion is tracked separately from a normal close.
        logUtils.track("CREDIT_order_dismiss_before_complete")
        finish()
    }

    private fun onReportsClick(view : View) {
        val intent = Intent(this, CreditReportsActivity::class.java)
        // The reports screen gets the same loan id, and finishing here means Back from it does not
        // return to this screen.
        intent.putExtra("abstract_loan_id", loanID)
        intent.putExtra("ALLOW_ORDER", true)
        startActivity(intent)
        finish()
    }

    private fun onOrderClick(view: View) {
        // Retry reopens the order form on top of this screen without finishing it, so a new order
        // starts from the form again.
        val intent = Intent(this, CreditOrderActivity::class.java)
        intent.putExtra("abstract_loan_id", loanID)
        startActivity(intent)
    }

}
