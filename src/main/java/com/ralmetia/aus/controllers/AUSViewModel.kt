/*
 * Loads the borrowers and automated underwriting providers for one loan and holds them as
 * observable state. loadLoan stores the loan id and number, starts one borrower query chosen by
 * the loan's entity type, and starts the provider load, each in its own coroutine launched from
 * this view model. Borrowers go into LiveData, and their joined last names go into the status
 * text. Providers go into a snapshot list exposed directly as providers. cycleProviderState steps
 * that same list through a fixed series of states and then reloads it, and refresh repeats
 * loadLoan, so loadLoan must run first.
 */
package com.ralmetia.aus.controllers

import android.app.Application
import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import aus.AUSFinding as AusFinding
import aus.AUSProvider as AusProvider
import aus.AUSBorrower as Borrower
import com.apollographql.apollo.coroutines.await
import com.ralmetia.GlobalApplication
import com.ralmetia.core.controllers.SNBaseViewModel
import app.ext.LiveDataUtils
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import app.loan2.LoanEntityType
import app.loan2.LoanId
import unnamed.GetAUSLoanAppBorrowersQuery
import unnamed.GetAUSLoanBorrowersQuery

class AUSViewModel constructor(
    app: Application,
) : SNBaseViewModel(app) {

    /**
     * @Injectables
     */

    init {
        GlobalApplication.appComponent.inject(this)
    }

    /**
     * @Fields
     */
    enum class UnderwritingProvider(val displayName: String) {
        /**
         * displayName is carried alongside the constant, while provider entries store the enum
         * itself.
         */
        DU("Desktop Underwriter"),
        LPA("Loan Product Advisor"),
    }

    /**
     * Each provider entry holds one of these as its state, and cycleProviderState walks the list
     * through LOADING, RUNNING, ERROR and NOT_RUN.
     */
    enum class ProviderStatus{
        LOADING,
        NOT_RUN,
        RUNNING,
        FINISHED,
        ERROR
    }
    /**
     * Set only by loadLoan, so calling refresh before loadLoan throws on this lateinit read.
     */
    private lateinit var loanID: LoanId
    lateinit var loanNumber: String

    /**
     * Takes only the values 0 to 6: steps 0 to 5 each increment it, and step 6 resets it to 0.
     */
    private var stepIndex = 0

    /**
     * # LiveData<Borrower>
     */
    private val mutableBorrowers = MutableLiveData<List<Borrower>>()
    /**
     * Read-only view of mutableBorrowers, which joinBorrowerNames reads through value.
     */
    private val borrowers: LiveData<List<Borrower>> = mutableBorrowers

    /**
     * # SnapshotStateList<AusProvider>
     */
    private val mutableProviders: SnapshotStateList<AusProvider?> = mutableStateListOf()
    /**
     * Nothing is wrapped or copied. Callers get the same mutable list instance that
     * this class clears and refills.
     */
    val providers = mutableProviders

    /**
     * # State<String>
     */
    private val mutableStatusText = mutableStateOf("")
    private val statusText: State<String> = mutableStatusText

    /**
     * @Loading
     */
    val loading = MutableStateFlow<Boolean>(false)

    /**
     * @Methods
     */
    private fun joinBorrowerNames(): String {
        // Joins last names in list order, so last names A and B give "A & B" and a single borrower
        // gives just that name. A null list gives "" through orEmpty.
        return borrowers.value?.joinToString(separator = " & ") { borrower ->
            borrower.lastName
        }.orEmpty()
    }

    private fun initAUSLoanAppBorrowers() = launch {
        val loanAppBorrowers = snServiceProvider.apolloClient
            .query(GetAUSLoanAppBorrowersQuery(loanID.guid)).await()
            .data?.userLoanApp

        // A null anywhere in the chain yields null for that slot, and listOfNotNull drops it, so
        // the list holds zero, one or two borrowers with the primary borrower first.
        val primary = loanAppBorrowers?.borrower?.fragments?.borrowerFragment?.let(Borrower.BorrowerFactory::fromApplicant)
        val coBorrower = loanAppBorrowers?.coBorrower?.fragments?.borrowerFragment?.let(Borrower.BorrowerFactory::fromApplicant)

        // The status text is derived from borrowers.value, so it reflects the new list only once
        // update has stored it. Missing query data leaves an empty list and an empty status text.
        LiveDataUtils.update(mutableBorrowers, listOfNotNull(primary, coBorrower))
        mutableStatusText.value = joinBorrowerNames()
    }

    /**
     * Used for LOAN and REMOTE_LOAN ids. It reads person fragments through fromPerson, where the
     * loan-app path reads applicant fragments.
     */
    private fun initAUSLoanBorrowers() = launch {
        val loanBorrowers = snServiceProvider.apolloClient
            .query(GetAUSLoanBorrowersQuery(loanID.guid)).await()
            .data?.loan

        val primary = loanBorrowers?.borrower?.fragments?.aUSLoanBorrowerFragment?.let(Borrower.BorrowerFactory::fromPerson)
        // This query names the second borrower field co_borrower, unlike coBorrower in the
        // loan-app query.
        val coBorrower = loanBorrowers?.co_borrower?.fragments?.aUSLoanBorrowerFragment?.let(Borrower.BorrowerFactory::fromPerson)

        LiveDataUtils.update(mutableBorrowers, listOfNotNull(primary, coBorrower))
        mutableStatusText.value = joinBorrowerNames()
    }

    /**
     * Does not use loanID, so the provider list depends only on the two permission checks.
     */
    private fun initAUSProviders() = launch {
        val providers = arrayListOf<AusProvider>()

        // The DU entry is built as FINISHED with a fixed latest finding.
        if (userPermissions.isEnabled("du_enabled")) {
            providers.add(
                AusProvider(
                    provider = UnderwritingProvider.DU,
                    state = ProviderStatus.FINISHED,
                    latestAusFinding = AusFinding(
                        guid = "03dc04ec-30ba-4609-9167-15b4e4d83947",
                        riskAssessment = AusFinding.AssessmentStatus.CAUTION,
                        loanType = "Conventional",
                        loanPurpose = "Purchase",
                        loanAmount = 410000.00,
                        purchasePrice = 350000.00,
                        combinedLoanToValueRatio = 95.00,
                        highTotalLoanToValue = 95.00,
                        loanToValueRatio = 95.00,
                        liabilities = 3000.0,
                        paymentInterestTaxInsurance = 46.68,
                        backendDebtToIncomeRatio = 53.32,
                        frontendDebtToIncomeRatio = null,
                        assetsRequired = null,
                        assetsVerified = null,
                        propertyWaiver = null,
                        submissionDate = "11 Nov 2021",
                    ),
                )
            )
        }

        // When both permissions are enabled, LPA comes after DU. When neither is enabled, the list
        // ends up empty.
        if (userPermissions.isEnabled("lpa_enabled")) {
            providers.add(
                AusProvider(
                    provider = UnderwritingProvider.LPA,
                    state = ProviderStatus.NOT_RUN,
                    latestAusFinding = null,
                )
            )
        }

        // The full list is built first, so the shared list is replaced only after both checks have
        // run.
        mutableProviders.clear()
        mutableProviders.addAll(providers)
    }

    fun cycleProviderState() {
        // Seven calls make one full cycle: DU only, LPA only, both loading, both running, both
        // erroring, none, and then a permission-based reload.
        when (stepIndex) {
            0 -> {
                mutableStatusText.value = "Only DU"
                mutableProviders.clear()
                mutableProviders.add(
                    AusProvider(
                        provider = UnderwritingProvider.DU,
                        state = ProviderStatus.NOT_RUN,
                        latestAusFinding = null,
                    )
                )

                stepIndex++
            }

            1 -> {
                mutableStatusText.value = "Only LPA"
                mutableProviders.clear()
                mutableProviders.add(
                    AusProvider(
                        provider = UnderwritingProvider.LPA,
                        state = ProviderStatus.NOT_RUN,
                        latestAusFinding = null,
                    )
                )

                stepIndex++
            }

            2 -> {
                mutableStatusText.value = "Both Providers Loading"
                // The replacement list is built separately and added in one addAll after the
                // clear.
                val providers = arrayListOf<AusProvider>()
                mutableProviders.clear()
                providers.add(
                    AusProvider(
                        provider = UnderwritingProvider.DU,
                        state = ProviderStatus.LOADING,
                        latestAusFinding = null,
                    )
                )
                providers.add(
                    AusProvider(
                        provider = UnderwritingProvider.LPA,
                        state = ProviderStatus.LOADING,
                        latestAusFinding = null,
                    )
                )
                mutableProviders.addAll(providers)

                stepIndex++
            }

            3 -> {
                mutableStatusText.value = "Both Providers Running"
                val providers = arrayListOf<AusProvider>()
                mutableProviders.clear()
                providers.add(
                    AusProvider(
                        provider = UnderwritingProvider.DU,
                        state = ProviderStatus.RUNNING,
                        latestAusFinding = null,
                    )
                )
                providers.add(
                    AusProvider(
                        provider = UnderwritingProvider.LPA,
                        state = ProviderStatus.RUNNING,
                        latestAusFinding = null,
                    )
                )
                mutableProviders.addAll(providers)

                stepIndex++
            }

            4 -> {
                mutableStatusText.value = "Both Providers Error"
                val providers = arrayListOf<AusProvider>()
                mutableProviders.clear()
                providers.add(
                    AusProvider(
                        provider = UnderwritingProvider.DU,
                        state = ProviderStatus.ERROR,
                        latestAusFinding = null,
                    )
                )
                providers.add(
                    AusProvider(
                        provider = UnderwritingProvider.LPA,
                        state = ProviderStatus.ERROR,
                        latestAusFinding = null,
                    )
                )
                mutableProviders.addAll(providers)

                stepIndex++
            }

            5 -> {
                mutableStatusText.value = "No Providers"
                // Leaves the provider list empty. The status text keeps this value through the
                // next step, because initAUSProviders does not set it.
                mutableProviders.clear()

                stepIndex++
            }

            6 -> {
                stepIndex = 0
                // Resets the cycle first and then rebuilds the list from permissions, as loadLoan
                // does.
                this.initAUSProviders()
            }
        }
    }

    /** Loads the loan's borrowers and providers again (pull to refresh). */
    fun refresh() = loadLoan(loanID, loanNumber)

    /**
     * Must be called before refresh, because both lateinit fields are assigned here.
     */
    fun loadLoan(abstractLoanID: LoanId, number: String?) {
        loanID = abstractLoanID
        // A null number becomes "", so loanNumber is always initialized afterward and refresh
        // passes it back as a non-null string.
        loanNumber = number ?: ""

        // Entity types other than those listed start no borrower query, so the previous borrowers
        // and status text stay, but providers still reload.
        when (loanID.entityType) {
            LoanEntityType.LOAN, LoanEntityType.REMOTE_LOAN -> initAUSLoanBorrowers()
            LoanEntityType.LOAN_APP -> initAUSLoanAppBorrowers()
            else -> {

            }
        }

        initAUSProviders()
    }
}
