/*
 * Holds the credit-screen state for one loan and exposes it as LiveData: the borrowers, the credit
 * reports, the order status, the loading and polling flags, and the last GraphQL error text.
 * initState must run first, because it assigns loanGUID, which every mutation and the polling loop
 * read. It also fills availableCreditReportTypes, lastUpdatedDate and reportType. The consent and
 * authorization calls also need selectedBorrowerType set, and consent needs selectedConsentType.
 * queryCreditStatusUntilReportComplete repeats initState quietly while orderStatus shows an order
 * in progress.
 */
package com.ralmetia.creditV2.controllers

import android.app.Application
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.apollographql.apollo.coroutines.await
import app.credit.CreditBorrower
import app.credit.CreditNetworkError
import app.credit.CreditReport
import app.ext.AppUtils
import app.ext.getString
import app.ext.refresh
import app.ext.updateValue
import app.loan3.BorrowerConsentInputType
import app.loan3.BorrowerInformationType
import app.loan3.BorrowerRole2
import app.loan3.ConsentMethod
import app.loan3.CreditPullType
import app.loan3.OrderStatus
import com.ralmetia.GlobalApplication
import com.ralmetia.core.controllers.SNBaseViewModel
import com.ralmetia.loans.client.R
import kotlinx.coroutines.delay
import unnamed.PullCreditMutation
import unnamed.GetCreditStatusQuery
import unnamed.GiveCreditAuthConsentMutation
import unnamed.RequestCreditAuthMutation
import unnamed.SendCreditAuthReminderMutation

class CreditViewModel(app: Application) : SNBaseViewModel(app) {

    companion object {
        /**
         * Keys of availableCreditReportTypes; a value is null when the status query did not return
         * that flag.
         */
        enum class CreditReportType {
            SOFT,
            HARD
        }
    }

    init {GlobalApplication.instance.inject(this)}

    /**
     * Set to true only by the polling loop when it exceeds maxPollAttempts; nothing in this class
     * resets it.
     */
    var timedOut = false

    private val _borrowers = MutableLiveData<List<CreditBorrower>>()
    val borrowers: LiveData<List<CreditBorrower>> = _borrowers
    /**
     * Read inside the launched blocks of giveCreditAuthConsent and requestCreditAuth, so it must
     * be assigned before either is called.
     */
    lateinit var selectedBorrowerType: BorrowerRole2
    
    private val _creditItems = MutableLiveData<List<CreditReport>>()
    val creditItems: LiveData<List<CreditReport>> = _creditItems
    
    val orderStatus = MutableLiveData<OrderStatus>()

    val loading = MutableLiveData(false)

    val networkError = CreditNetworkError()

    val pollingActive = MutableLiveData(false)

    val selectedItem = MutableLiveData<CreditReport?>(null)

    lateinit var loanGUID: String

    /**
     * Holds the localized soft or hard label, or an empty string. orderCredit maps it back by
     * comparing against the same string resources, so any other text becomes UNKNOWN__.
     */
    lateinit var reportType: String

    lateinit var availableCreditReportTypes: Map<CreditReportType, Boolean?>

    lateinit var lastUpdatedDate: String

    lateinit var retryMethod: ( () -> Unit )

    /**
     * With the strict greater-than check below, the loop can make 11 refreshes (attempts 0 through
     * 10), so it waits up to 11 × 4000 = 44000 ms before setting timedOut.
     */
    val pollIntervalMs: Long = 4000L
    val maxPollAttempts: Int = 10

    lateinit var selectedConsentType : String

    /**
     * Two borrowers named A and B give "A & B"; with no borrowers loaded, the result is an empty
     * string.
     */
    val borrowerNames: String
        get() = _borrowers.value?.joinToString(" & ") { it.fullName } ?: ""

    fun giveCreditAuthConsent() {
        loading.updateValue(true)

        baseTryLaunch {
            val response = snServiceProvider.apolloCached.mutate(
                GiveCreditAuthConsentMutation(
                    loanGuid = loanGUID,
                    creditBorrowerConsentInputType = listOf(
                        BorrowerConsentInputType(
                            borrowerType = selectedBorrowerType,
                            consentType = parseConsentType()
                        )
                    )
                )
            ).await()

            // The first server error message is stored only when the success flag counts as empty;
            // otherwise the error text is cleared to an empty string.
            networkError.gqlError = if(AppUtils.isEmptyValue(response.data?.creditAuthorizationConsent?.success))
                response.errors?.firstOrNull()?.message.toString()
            else ""

            loading.updateValue(false)
        }
    }

    /**
     * Any value other than the three known keys, for example "email", maps to
     * ConsentMethod.UNKNOWN__.
     */
    private fun parseConsentType(): ConsentMethod {
        return when (selectedConsentType) {
            "phone" -> ConsentMethod.PHONE
            "mail" -> ConsentMethod.MAIL
            "face_to_face" -> ConsentMethod.FACE_TO_FACE
            else -> ConsentMethod.UNKNOWN__
        }
    }

    /**
     * Polling passes showLoading = false, so the refreshes do not switch on the loading indicator.
     */
    fun initState(loanGuid: String, showLoading: Boolean = true) {
        loading.updateValue(showLoading)
        this.loanGUID = loanGuid

        baseTryLaunch {
            val response = snServiceProvider.apolloCached.query(
                GetCreditStatusQuery(loanGuid)
            ).await()

            val data = response.data

            val primaryBorrowerAccount = data?.loan?.borrower?.fragments?.creditLoanBorrowerFragment?.let {
                CreditBorrower.create(
                    it,
                    BorrowerRole2.BORROWER,
                    data.creditState.borrowerAuthorizationState.authorizationState)
            }

            // A loan without a co-borrower yields null here, and the co-borrower authorization
            // state itself may also be null.
            val coBorrowerAccount = data?.loan?.co_borrower?.fragments?.creditLoanBorrowerFragment?.let {
                CreditBorrower.create(
                    it,
                    BorrowerRole2.CO_BORROWER,
                    data.creditState.coBorrowerAuthorizationState?.authorizationState)
            }

            // listOfNotNull drops missing accounts, so the list holds zero to two entries, with
            // the primary borrower first.
            _borrowers.updateValue(listOfNotNull(primaryBorrowerAccount, coBorrowerAccount))

            availableCreditReportTypes = mapOf(CreditReportType.SOFT to data?.creditTypes?.softCreditCheck, CreditReportType.HARD to data?.creditTypes?.hardCreditCheck)

            // The first report in the response is treated as the current one for both the date and
            // the report type.
            lastUpdatedDate = data?.creditReports?.firstOrNull()?.updatedDate ?: ""

            // Set the report type to current selection
            reportType = when (data?.creditReports?.firstOrNull()?.creditType) {
                CreditPullType.SOFT -> getString(R.string.soft)
                CreditPullType.HARD -> getString(R.string.hard)
                else -> ""
            }

            _creditItems.updateValue(data?.creditReports?.map { CreditReport.create(it)}.orEmpty())

            // A missing creditState becomes UNKNOWN_ERROR_RECEIVED, which is not an ordered state,
            // so polling stops on the next check.
            orderStatus.updateValue(data?.creditState?.state ?: OrderStatus.UNKNOWN_ERROR_RECEIVED)

            loading.updateValue(false)
        }
    }

    fun orderCredit() {
        loading.updateValue(true)

        // The borrower details are copied before the launch; if borrowers were never loaded, an
        // empty list is sent.
        val borrowers = _borrowers.value?.map {
            BorrowerInformationType(
                userGuid = it.guid,
                firstName = it.firstName,
                lastName = it.lastName,
                dob = it.dob,
                ssn = it.ssn
            )
        }.orEmpty()

        val creditType = when (reportType) {
            getString(R.string.soft) -> CreditPullType.SOFT
            getString(R.string.hard) -> CreditPullType.HARD
            else -> CreditPullType.UNKNOWN__
        }

        baseTryLaunch {
            val response = snServiceProvider.apolloCached.mutate(
                PullCreditMutation(
                    loanGuid = loanGUID,
                    creditBorrowerInformationType = borrowers,
                    creditType = creditType
                )
            ).await()

            networkError.gqlError = if(AppUtils.isEmptyValue(response.data?.pullCredit?.success))
                response.errors?.firstOrNull()?.message.toString()
            else ""

            loading.updateValue(false)

        }
    }

    fun queryCreditStatusUntilReportComplete() {
        pollingActive.updateValue(true)

        baseTryLaunch {
            var attemptCount = 0

            // Only HARD_ORDERED and SOFT_ORDERED keep the loop going; every other status ends
            // polling without a timeout.
            while(orderStatus.value == OrderStatus.HARD_ORDERED ||
                    orderStatus.value == OrderStatus.SOFT_ORDERED) {

                if (attemptCount > maxPollAttempts) {
                    timedOut = true
                    break
                }

                delay(pollIntervalMs)
                // Re-runs the status query with the same loan, and its result updates orderStatus
                // for the next loop check.
                initState(loanGUID, false)

                attemptCount++
            }

            // Cleared both when the status leaves the ordered states and after a timeout break.
            pollingActive.updateValue(false)
        }
    }

    fun requestCreditAuth(description: String) {
        loading.updateValue(true)

        baseTryLaunch {
            val response = snServiceProvider.apolloCached.mutate(
                RequestCreditAuthMutation(
                    loanGuid = loanGUID,
                    creditBorrowerType = listOf(selectedBorrowerType),
                    description = description
                )
            ).await()

            // Same error handling as the other mutations: the message is kept only when
            // requestCreditAuthorization.success is empty.
            networkError.gqlError = if(AppUtils.isEmptyValue(response.data?.requestCreditAuthorization?.success))
                response.errors?.firstOrNull()?.message.toString()
            else ""

            loading.updateValue(false)
        }
    }

    fun sendCreditAuthReminder() {
        loading.updateValue(true)

        baseTryLaunch {
            val response = snServiceProvider.apolloCached.mutate(
                SendCreditAuthReminderMutation(loanGuid = loanGUID)
            ).await()

            networkError.gqlError = if(AppUtils.isEmptyValue(response.data?.sendCreditAuthReminder?.success))
                response.errors?.firstOrNull()?.message.toString()
            else ""

            loading.updateValue(false)
        }
    }
    
    /**
     * Finds the first borrower with the same role and mutates it through updateFrom, then calls
     * refresh on _borrowers. If no role matches, the list is left unchanged, but refresh still
     * runs.
     */
    fun updateBorrower(borrower: CreditBorrower) {
        _borrowers.value?.find {
            it.borrowerType == borrower.borrowerType
        }?.updateFrom(borrower)

        _borrowers.refresh()
    }
}
