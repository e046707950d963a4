/*
 * Runs a loan pricing screen that hosts a navigation graph of pricing fragments and serves as
 * their shared entry point. Fragments call its public methods, which pick a view model by the
 * stored vendor, start a request, and tie that request's state stream to a progress dialog. A
 * long-lived observer shows error dialogs, while each request's own observer handles success and
 * moves between destinations. Shared state includes the current progress and alert dialogs, the
 * loan id, and whether back is allowed. The loan id is cleared once a search starts without loan
 * updates, which later disables locking.
 */
package com.ralmetia.pricing.controllers

import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.MenuItem
import androidx.appcompat.app.AlertDialog
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.Observer
import androidx.navigation.NavController
import androidx.navigation.Navigation
import androidx.navigation.ui.setupActionBarWithNavController
import androidx.activity.viewModels
import com.ralmetia.core.controllers.SNAppCompatActivity
import com.ralmetia.core.data.StringPreference
import com.ralmetia.forms.controllers.AbstractCustomFormFragment
import com.ralmetia.loans.client.R
import app.ui.binding.ObActivityBinding
import app.di.ScreenVisitor
import dialogs.LoadingDialog
import app.ext.findLastChildFragment
import app.ext.isConnected
import app.ext.orFalse
import app.ext.showNoConnectionDialog
import app.badges.LoanForm
import io.reactivex.Observable
import io.reactivex.Single
import javax.inject.Inject
import app.json.JsonConverters
import kotlinx.coroutines.Job
import app.loan2.Loan
import app.loan2.LoanId
import pricing.FeeDetails
import pricing.IneligibleProducts
import pricing.PricingVendor
import pricing.Quote
import pricing.QuoteResult
import pricing.RateDetails
import org.json.JSONArray
import prefs.PrefsStore
import app.loans2.LetterRepository
import pricing.controllers.PricingState
import pricing.controllers.PricingViewModel

/**
 * Hosts the pricing flow for one loan and routes each request to pricingViewModel when the stored
 * vendor is OPTIMAL_BLUE, or to legacyViewModel (the same PricingViewModel) for any other vendor.
 */
class OBActivity : SNAppCompatActivity() {

    companion object {
        /**
         * Destinations that show the up arrow in the action bar; the destination listener in
         * onCreate checks this list on every change.
         */
        val upEnabledFragmentIds = listOf(
            R.id.OBExtraFieldsFragment,
            R.id.OBQuoteFragment,
            R.id.OBIneligibleProductsFragment,
            R.id.OBScenarioFragment,
            R.id.OBRateLockRequestFragment,
            R.id.OBRateDetailsFragment
        )

        /**
         * Destinations where system back works; the spread adds every up-enabled id, so any screen
         * with an up arrow also allows back. A destination in neither list, such as
         * OBRateLockResultFragment, blocks back.
         */
        val backEnabledFragmentIds = listOf(
            R.id.OBPendingFragment,
            R.id.OBSearchFragment,
            R.id.OBComplianceQuestionsFragment,
            *upEnabledFragmentIds.toTypedArray()
        )
    }

    private val pricingViewModel: PricingViewModel by viewModels()
    private val legacyViewModel: PricingViewModel by viewModels()

    private lateinit var binding: ObActivityBinding
    private lateinit var navController: NavController

    @Inject lateinit var prefs: PrefsStore
    @Inject lateinit var loanUtils: LetterRepository

    private var progressDialog: LoadingDialog? = null
    private var alertDialog: Dialog? = null
    /**
     * Starts as a fresh Job, so runPricing can cancel it even if startRateLockRequest never
     * replaced it.
     */
    private var loadJob: Job = Job()
    /**
     * Stays true until the first destination change sets it from backEnabledFragmentIds.
     */
    private var backPressEnabled: Boolean = true
    private var abstractLoanId: LoanId? = null
    private var borrowerName: String? = null
    /**
     * Null when the intent has no BUSINESS_CHANNEL extra.
     */
    private var businessChannel: Int? = null
    /**
     * Set first thing in onCreate; isOptimalBlue and every vendor-routed method read it, so they
     * must not run before onCreate.
     */
    private lateinit var pricingVendor: PricingVendor

    fun isOptimalBlue(): Boolean {
        return pricingVendor == PricingVendor.OPTIMAL_BLUE
    }

    override fun injectComponent(appComponent: ScreenVisitor) {
        appComponent.visitOBActivity(this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The stored string must exactly match a PricingVendor constant name; an unknown name
        // makes valueOf throw, and a missing preference throws the exception below, so the screen
        // cannot open without a vendor.
        pricingVendor = prefs.getString(StringPreference.PRICING_VENDOR)
            ?.let { vendor -> PricingVendor.valueOf(vendor) }
            ?: throw Exception("Error parsing pricing vendor")

        // This spinner covers the initial load; navigateToRateDetails,
        // navigateInitialSearchToQuote or setFormEnabled dismiss it.
        progressDialog = LoadingDialog.factory.show(this)

        // A missing extra or one of another type gives null, which routes to a plain search and
        // makes canLockRate false.
        abstractLoanId = intent.extras?.get("abstract_loan_id") as? LoanId
        borrowerName = intent.extras?.getString("RATE_LOCK_BORROWER_NAME")
        // -1 serves as the "absent" default, so an extra actually holding -1 also becomes null.
        businessChannel = intent.getIntExtra("BUSINESS_CHANNEL", -1).takeIf { it != -1 }

        binding = ObActivityBinding.inflate(LayoutInflater.from(this))
        setContentView(binding.root)
        navController = Navigation.findNavController(this, R.id.ob_fragment_container)

        // The bar inside the toolbar layout would repeat the back arrow and cover the title: only the action bar's own shows.
        (binding.toolbar.toolbar.findViewById<android.view.View>(R.id.toolbar_widget).parent as android.view.View).visibility = android.view.View.GONE
        setSupportActionBar(binding.toolbar.toolbar)
        setupActionBarWithNavController(navController)

        val navGraph = navController.graph
        val quoteDestination = navGraph.findNode(R.id.OBQuoteFragment)
            ?: throw IllegalArgumentException("No destination for ${R.id.OBQuoteFragment} was found in $navGraph")
        // setupActionBarWithNavController uses the destination label as the title, so the quote
        // screen shows the vendor's label.
        quoteDestination.label = getString(R.string.pricing_vendor_label, pricingVendor.label)

        // On each destination change: the menu is rebuilt, the up arrow shows only for
        // upEnabledFragmentIds, and back is allowed only for backEnabledFragmentIds.
        navController.addOnDestinationChangedListener { _, destination, _ ->
            invalidateOptionsMenu()
            supportActionBar?.setDisplayHomeAsUpEnabled(destination.id in upEnabledFragmentIds)
            setBackPressEnabled(destination.id in backEnabledFragmentIds)
        }

        when {
            // The checks run in order: the already-locked flag wins over everything. A rate lock
            // request needs Optimal Blue, a loan id and the rate_locking_enabled permission. Any
            // other case opens a search.
            intent.extras?.getBoolean("already locked, show lock details").orFalse() -> {
                navigateToRateDetails()
            }
            isOptimalBlue() && abstractLoanId != null && userPermissions.isEnabled("rate_locking_enabled") -> {
                startRateLockRequest()
            }
            else -> {
                startSearch()
            }
        }

        // Registered once for the activity's lifetime; it only shows error dialogs, and each
        // request's own observer handles success.
        observePricingResults()
    }

    override fun onBackPressed() {
        if (backPressEnabled) {
            super.onBackPressed()
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Returning false while the extra fields screen is shown leaves every menu item, including
        // home, to that fragment's own handling.
        if (getCurrentFragment() is OBExtraFieldsFragment) {
            return false
        }
        return if (item.itemId == android.R.id.home) {
            onBackPressed()
            true
        } else {
            super.onOptionsItemSelected(item)
        }
    }

    fun getIneligibleProducts(): Single<IneligibleProducts> = pricingViewModel.fetchIneligibleProducts()

    /**
     * Details that are absent, or whose isLockable is null, still allow locking; only an explicit
     * false blocks it. A loan id and the permission are always required.
     */
    fun canLockRate(): Boolean =
        abstractLoanId != null &&
            userPermissions.isEnabled("rate_locking_enabled") &&
            getRateLockDetails()?.isLockable != false

    fun isPushUpdatesEnabled(): Boolean = userPermissions.isEnabled("push_updates_to_los_enabled")

    /**
     * Other vendors get no fee lookup: the result is an immediate FeeDetails with an empty list.
     */
    fun fetchFeeDetails(quote: Quote, productId: String): Single<FeeDetails> {
        if (isOptimalBlue()) {
            return pricingViewModel.fetchFeeDetails(quote, productId)
        }
        return Single.just(FeeDetails(listOf()))
    }

    /**
     * For Optimal Blue the search form and the compliance questions, whichever came last: the
     * search screen shows the first, the compliance screen the second.
     */
    private val optimalBlueFormLiveData: LiveData<LoanForm> by lazy {
        // Built lazily on the first Optimal Blue call to getFormLiveData. Whichever source emitted
        // last becomes the value.
        MediatorLiveData<LoanForm>().apply {
            addSource(pricingViewModel.searchForm) { value = it }
            addSource(pricingViewModel.complianceForm) { value = it }
        }
    }

    fun getFormLiveData(): LiveData<LoanForm> {
        if (isOptimalBlue()) {
            return optimalBlueFormLiveData
        }
        return legacyViewModel.formData
    }

    fun getQuoteLiveData(): LiveData<Quote> {
        return if (isOptimalBlue()) {
            pricingViewModel.quote
        } else {
            legacyViewModel.products
        }
    }

    fun getScenarioLiveData(): LiveData<QuoteResult> {
        return if (isOptimalBlue()) {
            pricingViewModel.selectedRate
        } else {
            legacyViewModel.selection
        }
    }

    fun getPricingEventLiveData(): LiveData<PricingState> {
        return if (isOptimalBlue()) {
            pricingViewModel.events
        } else {
            legacyViewModel.result
        }
    }

    /**
     * Always reads the Optimal Blue view model, whatever the vendor.
     */
    fun getLoanStatusLiveData(): LiveData<LoanForm> = pricingViewModel.searchForm

    fun getPricingFormState(): LiveData<LoanForm> = pricingViewModel.moreInfoForm

    fun getRateLockDetails(): RateDetails? =
        if (isOptimalBlue()) pricingViewModel.selectedRateDetails else legacyViewModel.selectedItem

    fun getProgressLiveData(): LiveData<Float> = pricingViewModel.progressLiveData()

    fun dismissDialogs() {
        LoadingDialog.factory.dismissDialog(progressDialog)
        LoadingDialog.factory.dismissDialog(alertDialog)
    }

    fun cancelLoadJob() {
        LoadingDialog.factory.dismissDialog(progressDialog)
    }

    /**
     * Any earlier alert is dismissed before the no-connection dialog is stored, so alertDialog
     * holds only the latest one. A false result tells the caller not to proceed.
     */
    fun checkNetworkConnection(): Boolean {
        return if (isConnected(this)) {
            true
        } else {
            LoadingDialog.factory.dismissDialog(alertDialog)
            alertDialog = showNoConnectionDialog(this)
            false
        }
    }

    fun navigateToPendingLock() {
        // With no loan id, nothing happens: no navigation and no lock. Otherwise the pending
        // screen opens before the lock request starts.
        abstractLoanId?.let { loanId ->
            navController.navigate(R.id.OBPendingFragment, bundleOf("IS_RATE_LOCK" to true))
            pricingViewModel.lockRate(loanId.value)
        }
    }

    fun goBack() {
        onBackPressed()
    }

    fun setSearchText(cs: CharSequence) {
        pricingViewModel.updateQuoteField(cs.toString())
    }

    fun resetPricing() {
        pricingViewModel.resetProgress()
    }

    fun retryPricing() {
        // onLoanSubmitResult routes the compliance check's outcome: Loading goes to the compliance
        // questions, Idle to the lock request.
        val job = pricingViewModel.checkCompliance(businessChannel)
        observeWithProgress(Observer { onLoanSubmitResult(it) }, job)
    }

    fun selectScenario(productIndex: Int, rateIndex: Int) {
        // The selection is stored before navigating, so the scenario screen reads it through
        // getScenarioLiveData.
        if (isOptimalBlue()) {
            pricingViewModel.selectRate(productIndex, rateIndex)
        } else {
            legacyViewModel.selectProduct(productIndex, rateIndex)
        }
        navController.navigate(R.id.ob_quote_to_scenario)
    }

    fun navigateToIneligibleProducts() {
        navController.navigate(R.id.ob_quote_to_ineligible)
    }

    fun submitCustomForm(customForm: LoanForm) {
        // Without a loan id, the answers are not submitted and no progress dialog appears.
        abstractLoanId?.value?.let { loanId ->
            observeWithProgress(
                Observer { onPricingResult(it) },
                pricingViewModel.submitComplianceQuestions(
                    customForm.generateOutputJSON().toString(),
                    loanId,
                    businessChannel
                )
            )
        }
    }

    fun submitForm(form: LoanForm) {
        if (isOptimalBlue()) {
            observeWithProgress(Observer { handleSuccessNavigation(it) }, pricingViewModel.submitQuoteForm(form))
            return
        }

        // Only non-Optimal-Blue vendors reach this point. A missing "products" value, or one that
        // is not a JSONArray, counts as zero products.
        val products = form.values.opt("products") as? JSONArray

        val databaseIds = products?.let { JsonConverters.toList(it) } ?: listOf()
        // For MORTECH, 0 or 11 or more products stop here with an error; for example, 11 ids give
        // 11 > 10. Other vendors send any count.
        if (databaseIds.isEmpty() || databaseIds.size > 10) {
            if (pricingVendor == PricingVendor.MORTECH) {
                showErrorMessage("Select 10 or less products only")
                return
            }
        }
        observeWithProgress(Observer { handleQuoteNavigation(it) }, legacyViewModel.productSearch(form))
    }

    fun submitLockRequest(form: LoanForm) {
        // Locking needs a loan id; without one, the flow falls back to a new search.
        val loanId = abstractLoanId ?: run {
            startSearch()
            return
        }
        observeWithProgress(
            Observer { handleSuccessNavigation(it) },
            pricingViewModel.submitRateLockForm(
                loanId.value,
                false,
                form.generateOutputJSON().toString(),
                businessChannel
            )
        )
    }

    private fun getCurrentFragment(): Fragment? {
        return supportFragmentManager.findLastChildFragment()
    }

    /**
     * Cancels the rate lock load started in onCreate before the search replaces it. Canceling the
     * progress dialog cancels the search stream.
     */
    fun runPricing(shouldSearch: Boolean = intent.getBooleanExtra("force_new", false)) {
        loadJob.cancel()
        showProgressDialog()
        hideKeyboard()
        val searchStream = pricingViewModel.fetchSearchForm(shouldSearch, abstractLoanId)
        progressDialog?.setOnCancelListener {
            searchStream.cancel()
        }
    }

    fun navigateInitialSearchToQuote() {
        // A rate lock's search runs under the spinner that onCreate showed: the quotes show without it.
        dismissDialogs()
        // This navigation action assumes the current destination is the initial search.
        navController.navigate(R.id.ob_initial_search_to_quote)
    }

    fun getLoanRateLockFlow(): Observable<Loan> =
        loanUtils.loadLoan(abstractLoanId, true).toObservable()

    /** The search form of a scenario-only search (the loan's fields are not updated). */
    val scenarioOnlyFormLiveData: LiveData<LoanForm> get() = getLoanStatusLiveData()

    fun loadScenarioOnlyForm() {
        runPricing(true)
    }

    /**
     * Skipping the initial search for the search form (the wizard): startSearch shows its progress
     * dialog until the form arrives (setFormEnabled).
     */
    fun setProgressVisible() {
        startSearch()
    }

    fun setFormEnabled() {
        dismissDialogs()
    }

    fun getCustomFormFragment(): AbstractCustomFormFragment? {
        return getCurrentFragment() as? AbstractCustomFormFragment
    }

    /**
     * The returned Job is kept, so runPricing can cancel this load.
     */
    private fun startRateLockRequest() {
        abstractLoanId?.let { loanId ->
            loadJob = pricingViewModel.startRateLock(loanId.value, businessChannel = businessChannel)
        }
    }

    fun startSearch(shouldSearch: Boolean = false) {
        if (isOptimalBlue()) {
            startOptimalBlueSearch(shouldSearch)
        } else {
            startMortechSearch(shouldSearch)
        }
    }

    fun setBackPressEnabled(enabled: Boolean) {
        backPressEnabled = enabled
    }

    fun closeScreen() {
        finish()
    }

    private fun showErrorMessage(message: String) {
        dismissDialogs()
        // OK only closes the message; Cancel closes the whole screen.
        AlertDialog.Builder(this)
            .setTitle(R.string.err)
            .setMessage(message)
            .setPositiveButton(R.string.basic_ok) { dialog, _ -> dialog.dismiss() }
            .setNegativeButton(R.string.basic_cancel) { _, _ -> finish() }
            .create()
            .show()
    }

    /**
     * Any earlier progress dialog is dismissed first, so at most one is held. A null or empty
     * message shows the plain spinner.
     */
    private fun showProgressDialog(message: String? = null) {
        LoadingDialog.factory.dismissDialog(progressDialog)
        progressDialog = if (message.isNullOrEmpty()) {
            LoadingDialog.factory.show(this)
        } else {
            LoadingDialog.factory.showWithMessage(this, message)
        }
    }

    private fun showMessageDialog(title: String, message: String) {
        dismissDialogs()
        // Choosing scenarios-only runs runPricing(true) and then startSearch(). Cancel, or
        // canceling the dialog, closes the screen.
        AlertDialog.Builder(this)
            .setTitle(title)
            .setMessage(message)
            .setPositiveButton(R.string.ob_view_scenarios_only) { _, _ ->
                runPricing(true)
                startSearch()
            }
            .setNegativeButton(R.string.basic_cancel) { _, _ -> finish() }
            .setOnCancelListener { finish() }
            .create()
            .show()
    }

    /**
     * Only Success navigates. Error states reach observePricingResults, whose dialogs call
     * dismissDialogs, so the progress dialog closes there.
     */
    private fun handleSuccessNavigation(state: PricingState) {
        if (state is PricingState.Success) {
            navigateToQuote()
        }
    }

    private fun handleQuoteNavigation(state: PricingState) {
        if (state is PricingState.Success) {
            navigateToQuote()
        }
    }

    private fun onPricingResult(state: PricingState) {
        // Cancelled means no compliance questions block the lock, so the flow goes straight to the
        // request. The progress dialog closes in every case.
        if (state is PricingState.Cancelled) {
            navigateComplianceToRequest()
        }
        progressDialog?.dismiss()
    }

    private fun removeObserverOnDismiss(
        observer: Observer<PricingState>,
        dialog: DialogInterface
    ) {
        getPricingEventLiveData().removeObserver(observer)
    }

    private fun cancelAndRemoveObserver(
        observer: Observer<PricingState>,
        stream: Job,
        dialog: DialogInterface
    ) {
        getPricingEventLiveData().removeObserver(observer)
        stream.cancel()
    }

    /**
     * Ties one request to its progress dialog. The observer is attached with this activity as
     * lifecycle owner and removed when the dialog is dismissed. Canceling the dialog also cancels
     * the job; Dialog.cancel also dismisses, so both listeners run then. The default message is
     * built at call time from the vendor label.
     */
    private fun observeWithProgress(
        observer: Observer<PricingState>,
        job: Job,
        message: String = getString(R.string.progress_pricing, pricingVendor.label)
    ) {
        showProgressDialog(message)
        hideKeyboard()
        // LiveData delivers its current value to a new observer right away, so the last state
        // reaches this observer at once.
        getPricingEventLiveData().observe(this, observer)
        progressDialog?.setOnDismissListener { removeObserverOnDismiss(observer, it) }
        progressDialog?.setOnCancelListener { cancelAndRemoveObserver(observer, job, it) }
    }

    /**
     * Null label or error text falls back to generic strings. Retry only closes the dialog so the
     * user can resubmit.
     */
    private fun showErrorDialog(errorEvent: PricingState.ComplianceError) {
        dismissDialogs()
        AlertDialog.Builder(this)
            .setTitle(errorEvent.label ?: this.getString(R.string.err))
            .setMessage(errorEvent.error ?: this.getString(R.string.error_completing_request))
            .setPositiveButton(R.string.ob_view_scenarios_only) { _, _ ->
                runPricing(true)
                startSearch()
            }
            .setNegativeButton(R.string.retry) { dialog, _ -> dialog.dismiss() }
            .create()
            .show()
    }

    private fun observePricingResults() {
        // States other than these three errors are ignored here.
        getPricingEventLiveData().observe(this) { event ->
            when (event) {
                is PricingState.ComplianceError -> showErrorDialog(event)
                is PricingState.OBUnknownError -> showMessageDialog(event.label, event.error)
                is PricingState.GenericPricingError -> showErrorMessage(event.error)
                else -> {}
            }
        }
    }

    /**
     * Loading (questions were found) means they must be answered before the lock. Idle means the flow goes
     * straight to the lock request. In both cases the progress dialog closes.
     */
    private fun onLoanSubmitResult(state: PricingState) {
        if (state is PricingState.Loading) {
            navigateScenarioToCompliance()
        } else if (state is PricingState.Idle) {
            navigateScenarioToRequest()
        }
        progressDialog?.dismiss()
    }

    private fun navigateScenarioToCompliance() {
        navController.navigate(R.id.ob_scenario_to_compliance)
    }

    private fun navigateScenarioToRequest() {
        // Passes along the borrower name from the starting intent, which may be null.
        navController.navigate(
            R.id.ob_scenario_to_request,
            bundleOf("RATE_LOCK_BORROWER_NAME" to borrowerName)
        )
    }

    private fun navigateComplianceToRequest() {
        navController.navigate(
            R.id.ob_compliance_to_request,
            bundleOf("RATE_LOCK_BORROWER_NAME" to borrowerName)
        )
    }

    private fun navigateToQuote() {
        // Dismisses the progress dialog before the quote screen opens.
        cancelLoadJob()
        navController.navigate(R.id.OBQuoteFragment)
    }

    fun navigateToExtraInfo(updateLoan: Boolean) {
        // The spinner shown here stays until a later call such as setFormEnabled dismisses it.
        showProgressDialog()
        navController.navigate(
            R.id.ob_initial_search_to_extra_info,
            bundleOf(
                "MISSING_LOS_FIELDS" to updateLoan,
                "UPDATE_LOS_FIELDS_ENABLED" to userPermissions.isEnabled("push_updates_to_los_enabled")
            )
        )
    }

    private fun startOptimalBlueSearch(shouldSearch: Boolean) {
        // Loan fields are updated only when a search is requested and push_updates_to_los_enabled
        // is on. The form itself is always fetched with true.
        val updateLoan = shouldSearch && userPermissions.isEnabled("push_updates_to_los_enabled")
        showProgressDialog()
        val searchStream = pricingViewModel.fetchSearchForm(true, abstractLoanId)
        progressDialog?.setOnCancelListener { searchStream.cancel() }
        navController.navigate(
            R.id.OBSearchFragment,
            bundleOf("CAN_EDIT_FROM_SEARCH" to updateLoan)
        )
        // The loan id was already handed to fetchSearchForm. Clearing it makes later canLockRate
        // false, turns submitLockRequest into a new search, and makes navigateToPendingLock do
        // nothing.
        if (!updateLoan) {
            abstractLoanId = null
        }
    }

    private fun startMortechSearch(shouldSearch: Boolean) {
        showProgressDialog()

        // The loan id, if any, is read before being cleared below.
        val stream = legacyViewModel.getPricingForm(
            loanGuid = abstractLoanId?.value
        )

        progressDialog?.setOnCancelListener {
            stream.cancel()
        }
        navController.navigate(
            R.id.OBSearchFragment,
            bundleOf("CAN_EDIT_FROM_SEARCH" to false)
        )
        // This vendor's search never keeps the loan id, so locking is off afterward.
        abstractLoanId = null
    }

    private fun navigateToRateDetails() {
        // A locked loan's details need no search: they show without the spinner that onCreate showed.
        dismissDialogs()
        // Removes the current destination first, so back from rate details does not return to it.
        navController.popBackStack()
        navController.navigate(R.id.OBRateDetailsFragment)
    }

    fun navigateToRateLockResult(error: PricingState.RateLockErrorBase) {
        // A failed lock: the result screen gets a false success flag along with the error state.
        navController.navigate(
            R.id.OBRateLockResultFragment,
            bundleOf(
                "RATE_LOCK_SUCCESS" to false,
                "RATE_LOCK_ERROR" to error
            )
        )
    }

    fun navigatePendingToSuccess() {
        // Success while the lock is still pending: it carries the pending flag and no lock period.
        navController.navigate(
            R.id.ob_pending_to_success,
            bundleOf(
                "RATE_LOCK_SUCCESS" to true,
                "RATE_LOCK_PENDING" to true
            )
        )
    }

    /**
     * Success with a confirmed lock: it carries the lock period from the success state instead of
     * the pending flag.
     */
    fun navigatePendingToSuccessWithPeriod(status: PricingState.RateLockSuccess) {
        navController.navigate(
            R.id.ob_pending_to_success,
            bundleOf(
                "RATE_LOCK_SUCCESS" to true,
                "RATE_LOCK_PERIOD" to status.lockPeriod
            )
        )
    }
}
