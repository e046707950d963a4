/*
 * Loads the home screen's data over GraphQL: the loan-app button state, and whether the stored
 * borrower context is still valid. Both requests run in coroutines started by baseTryLaunch from
 * SNBaseViewModel and publish their results to LiveData through update. checkValidBorrowerContext
 * takes the current borrower context from the database flow and sends its id as a loan id or a
 * loan-app id, depending on its kind. On a usable answer it saves the refreshed context and marks
 * it valid.
 */
package app.contacts

import android.app.Application
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.asLiveData
import app.activityfeed.loantasks.toLoanAppButton
import app.activityfeed.loantasks.toAccountInfo
import app.contact.LoanAppButton
import app.ext.update
import borrower.AppDatabase
import borrower.BorrowerContext
import com.apollographql.apollo.api.Input
import com.apollographql.apollo.api.toInput
import com.apollographql.apollo.coroutines.await
import com.ralmetia.GlobalApplication
import com.ralmetia.core.controllers.SNBaseViewModel
import livedata.ContextListSource
import unnamed.LoanAppButtonQuery
import unnamed.AccountInfoQuery

class HomeViewModel(app: Application) : SNBaseViewModel(app) {

    init {
        GlobalApplication.component.inject(this)
    }

    val borrowerRepository = AppDatabase.getInstance(app)

    private val mutableLoanAppButtonData = MutableLiveData<LoanAppButton>()
    val loanAppButtonData: LiveData<LoanAppButton> get() = mutableLoanAppButtonData

    val validBorrowerContext = ContextListSource.newLiveData<Boolean>()

    /**
     * asLiveData collects the flow only while observed, so value stays null until something
     * observes it and it emits.
     */
    val loanAppStatus = borrowerRepository.borrowerContext.asLiveData()

    fun getLoanAppButtonData(loanGuid: String? = null, loanAppGuid: String? = null) {
        baseTryLaunch {
            // If the query throws, update is not reached and the previous button data stays.
            mutableLoanAppButtonData.update(
                snServiceProvider.apolloClient.query(
                    LoanAppButtonQuery(
                        loanGuid.toInput(),
                        loanAppGuid.toInput(),
                    )
                ).await().toLoanAppButton()
            )
        }
    }

    fun checkValidBorrowerContext() {
        // Before loanAppStatus has a value, a default BorrowerContext is used, and its kind
        // decides which id, if any, is sent.
        val borrowerContext = loanAppStatus.value ?: BorrowerContext()
        baseTryLaunch {
            val response = snServiceProvider.apolloClient.query(
                AccountInfoQuery(
                    userPermissions.getContact().guid.toInput(),
                    if (BorrowerContext.ContextKind.LOAN == borrowerContext.kind) borrowerContext.id.toInput() else Input.absent(),
                    if (BorrowerContext.ContextKind.LOAN_APP == borrowerContext.kind) borrowerContext.id.toInput() else Input.absent(),
                )
            ).await()
            val borrowerContextData = response.toAccountInfo()
            // A null result marks the context invalid without touching the stored one.
            if (borrowerContextData == null) {
                validBorrowerContext.update(false)
            } else {
                borrowerRepository.saveBorrowerContext(borrowerContextData)
                validBorrowerContext.update(true)
            }
        }
    }
}
