/*
 * A confirmation screen shown before a credit order is placed, which finishes with RESULT_OK on
 * confirm or RESULT_CANCELED on decline for the caller to act on. While it is shown, it looks up
 * the loan to put the borrower's name into the confirmation text. The lookup tries the in-memory
 * cache, then disk storage, then the server, and takes the first loan found.
 */
package com.ralmetia.credit.controllers

import android.app.Activity
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.TextView
import app.di.ScreenVisitor
import app.ext.StringUtils
import app.ext.debugMaybe
import app.ext.maybeOfNullable
import app.loan2.AbstractLoan
import app.loan2.Loan
import app.loan2.LoanApp
import app.loan2.LoanEntityType
import app.loan2.LoanId
import app.loans.LastLoanConsumer
import app.loans.LoanItemPredicate
import app.loans.LoanPredicate
import app.loans.LoanRepository
import com.ralmetia.core.controllers.SNAppCompatActivity
import com.ralmetia.core.data.StringPreference
import com.ralmetia.loans.client.R
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Predicate
import io.reactivex.Maybe
import io.reactivex.schedulers.Schedulers
import javax.inject.Inject
import com.ralmetia.loans.client.R.id as ViewIds

class CreditOrderChickenOut : SNAppCompatActivity() {

    /**
     * A predicate that passes every loan; the type parameter plays no part in the test.
     */
    class AcceptAllFilter<T: AbstractLoan> : Predicate<AbstractLoan> {
        override fun test(item: AbstractLoan): Boolean {
            return accepts(item)
        }
        fun accepts(item : AbstractLoan) : Boolean {
            return true
        }
    }

    @Inject
    lateinit var loansRepository: LoanRepository

    override fun injectComponent(appComponent: ScreenVisitor) {
        appComponent.visitCreditOrderChickenOut(this)
    }

    override fun onBackPressed() {
        super.onBackPressed()
        // animate backwards
        overridePendingTransition(R.anim.back_enter, R.anim.back_exit)
    }

    override fun onCreate(savedInstanceState: Bundle?)  {
        super.onCreate(savedInstanceState)

        overridePendingTransition(R.anim.enter, R.anim.exit)

        setContentView(R.layout.credit_flow_chicken_out)

        this.chatHelper.attachChat().start()

        val loanID : LoanId = intent.getParcelableExtra("abstract_loan_id") ?: return


        val repository = this.loansRepository!!

        // An invalid id is replaced by the last loan guid saved in preferences, typed as a loan.
        val inputLoanID = when ( loanID.isValid() ) {
            true -> loanID
            else -> {
                val guid = repository.prefs.getString(StringPreference.LAST_LOAN_GUID)
                LoanId(LoanEntityType.LOAN, guid ?: "")
            }
        }


        val retrieveFromCache = repository.inMemoryLoanCache[inputLoanID.value].maybeOfNullable()
            .filter(LoanItemPredicate<AbstractLoan>(false, repository))
            .debugMaybe("LOAN_RETRIEVED", "FROM MEMORY")

        val retrieveFromStore =
            Maybe.just(inputLoanID).filter(LoanPredicate<LoanId>(false, repository))
            .flatMap { repository.cache.loanById(it) }
            .doOnSuccess { repository.inMemoryLoanCache.save(it) }
            .debugMaybe("LOAN_RETRIEVED", "FROM DISK")

        val retrieveFromServer =
            repository.loadLoanByType(inputLoanID)
            .debugMaybe("LOAN_RETRIEVED", "FROM NETWORK")

        // concat subscribes to each source only after the previous one completes empty, and
        // firstElement stops at the first loan. Later sources are therefore not subscribed once an
        // earlier one yields a loan.
        Maybe.concat(retrieveFromCache, retrieveFromStore, retrieveFromServer)
            .filter(AcceptAllFilter<AbstractLoan>())
            .cast(AbstractLoan::class.java)
            .firstElement()
            .doOnSuccess(LastLoanConsumer(repository))
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({updateBorrowerName(it)}, { ignoreError(it) })

        // wire buttons
        findViewById<Button>(ViewIds.creditConfirmButton).setOnClickListener{ onConfirm(it) }
        findViewById<Button>(ViewIds.creditCancelButton).setOnClickListener{  onDecline(it) }

    }


    private fun updateBorrowerName(loan : AbstractLoan) {

        // A Loan with no borrower yields an empty string, and any other loan type falls back to a
        // generic borrower string.
        val borrowerName = when ( loan) {
            is Loan -> loan.borrower?.fullName.orEmpty()
            is LoanApp -> loan.borrowerDisplayName
            else -> getString(R.string.this_borrower)
        }
        if ( StringUtils.isMeaningful(borrowerName) ) {
            // Every {BORROWER_NAME} placeholder in the credit_auth_flow_confirmation string is
            // replaced with the name. The text is left unchanged when the name fails the check
            // above.
            val confirmationText = cRes.getString("credit_auth_flow_confirmation").replace("{BORROWER_NAME}", borrowerName)
            findViewById<TextView>(ViewIds.creditConfirmationText).text = confirmationText
        }

    }

    private fun onConfirm(view: View) {
        // CreditOrderActivity treats this OK result as approval to submit the order.
        this.setResult(Activity.RESULT_OK)
        this.finish()
    }

    private fun onDecline(view: View) {
        this.setResult(Activity.RESULT_CANCELED)
        this.finish()
    }

    private fun ignoreError(e : Throwable) {

    }

}
