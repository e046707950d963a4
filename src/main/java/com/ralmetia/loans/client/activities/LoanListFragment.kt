/*
 * Shows one tab of a loan list, holding either paged loans or loan applications, depending on the
 * FilterSource name that newInstance stores in the arguments. onCreateView reads that source and
 * inflates the binding. onViewCreated then picks the adapter and its data feed: a Paging flow plus
 * load-state, count and filter observers for LOANS, or LiveData for LOAN_APPS. Swipe-to-refresh
 * and a "REFRESH_LOAN_LIST_FRAGMENT" broadcast both go through reloadLoans, which refreshes the
 * filters, the list and the totals. Errors go to the host's listener, and tab titles need the host
 * activity to be a LoanListActivity.
 */
package com.ralmetia.loans.client.activities

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.lifecycleScope
import androidx.paging.LoadState
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.contacts3.SessionProfileRepository
import app.di.ScreenVisitor
import app.ext.connectivityMessage
import app.ext.isConnected
import app.ext.setGone
import app.ext.showShortToast
import app.loan2.FilterSource
import app.loan2.Loan
import app.loan2.LoanApp
import app.loans.LoanAppsRepository
import app.loans.PagedLoansHistory
import app.loans.list.LoanAppAdapter
import app.loans.list.LoanListAdapter
import app.loans.ui.LoansViewModel
import app.loans.ui.PaginatedLoansViewModel
import app.loans2.FiltersCache
import app.loans2.LetterRepository
import app.loans2.LoanFiltersRepo
import app.loans2.LoanInteractor
import app.session.PermissionChecker
import app.ui.binding.LoanListTabBinding
import prefs.PrefsStore
import com.ralmetia.core.controllers.SNAppCompatActivity
import com.ralmetia.core.controllers.SNFragment
import com.ralmetia.loans.client.dialogs.LoanAppBottomSheet
import com.ralmetia.loans.client.dialogs.LoanBottomSheet
import javax.inject.Inject
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch

class LoanListFragment : SNFragment() {

    @Inject
    lateinit var letterRepository: LetterRepository

    @Inject
    lateinit var loanAppsRepository: LoanAppsRepository

    @Inject
    lateinit var loanFiltersRepo: LoanFiltersRepo

    @Inject
    lateinit var filtersCache: FiltersCache

    @Inject
    lateinit var userProfileRepository: SessionProfileRepository

    @Inject
    lateinit var prefsStore: PrefsStore

    @Inject
    lateinit var pagedLoansHistory: PagedLoansHistory

    @Inject
    lateinit var permissions: PermissionChecker

    @Inject
    lateinit var loanRequestUtils: LoanInteractor

    private lateinit var binding: LoanListTabBinding
    /**
     * Stays null until setErrorListener is called, and then showError only stops the refresh
     * spinner.
     */
    private var onErrorCallback: ((Throwable) -> Unit)? = null
    private var onLoadingCallback: ((Boolean) -> Unit)? = null
    /**
     * Assigned in onCreateView, so reading it earlier throws UninitializedPropertyAccessException.
     */
    private lateinit var source: FilterSource
    /**
     * Both view models are scoped to the host activity, so they are shared with its other
     * fragments and outlive this fragment's view.
     */
    private val appsViewModel: LoansViewModel by activityViewModels()
    private val loansViewModel: PaginatedLoansViewModel by activityViewModels()

    override fun injectComponent(appComponent: ScreenVisitor) {
        appComponent.visitLoanListFragment(this)
    }

    fun setErrorListener(callback: (Throwable) -> Unit) {
        this.onErrorCallback = callback
    }

    fun setLoadingListener(callback: (Boolean) -> Unit) {
        this.onLoadingCallback = callback
    }

    /**
     * The cast needs the host to be an SNAppCompatActivity. The broadcast shows the spinner before
     * reloading, the same way a user swipe does.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        (context as SNAppCompatActivity).registerReceiver("REFRESH_LOAN_LIST_FRAGMENT") {
            binding.swipeContainer.isRefreshing = true
            reloadLoans()
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // An unknown name makes valueOf throw IllegalArgumentException, so the fragment must be
        // built through newInstance.
        source = FilterSource.valueOf(arguments?.getString("LOANS_SOURCE") ?: "")
        binding = LoanListTabBinding.inflate(inflater, container, false)
        return binding.root
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Both checks must pass for the new partner adapter mode. openLoanDetails repeats the same
        // test when it picks a details screen.
        val enableNewPartnerExperience = permissions.isPartner() && permissions.hasPermission("enable_new_partner_loan_experience")
        when (source) {
            FilterSource.LOANS -> {
                val adapter = LoanListAdapter(context, enableNewPartnerExperience, loanRequestUtils)
                setupRecyclerView(binding.loanList, adapter)
                addDisposable(adapter.getClickStream().subscribe {
                    openLoanDetails(it)
                })
                viewLifecycleOwner.lifecycleScope.launch {
                    // collectLatest cancels a pending submitData when a newer PagingData arrives.
                    // Each emission also ends a swipe refresh.
                    loansViewModel.getPagedLoans().collectLatest {
                        if (binding.swipeContainer.isRefreshing){
                            binding.swipeContainer.isRefreshing = false
                        }
                        adapter.submitData(it)
                    }
                }
                // Scoped to the view, so collection stops when the view is destroyed and a new view
                // starts a fresh collector.
                viewLifecycleOwner.lifecycleScope.launch {
                    adapter.loadStateFlow.collectLatest {
                        // Only refresh and append loading show the indicator; a loading prepend
                        // does not.
                        binding.loadingIndicator.visibility = if (it.refresh is LoadState.Loading || it.append is LoadState.Loading)
                            View.VISIBLE else View.GONE
                        // Each error state is reported on its own, so an error in both refresh and
                        // append calls showError twice.
                        listOf(it.refresh, it.append, it.prepend).forEach { state ->
                            if (state is LoadState.Error) {
                                showError(state.error)
                            }
                        }
                    }
                }
                // A null total is shown as 0 in the tab title.
                loansViewModel.totalCount.observe(viewLifecycleOwner) { onCountUpdated(it ?: 0) }
                loansViewModel.searchQuery.observe(viewLifecycleOwner, ::onFilterChanged )
                // The filter map's contents are ignored. Any change to it just triggers the same
                // refresh as a new search query.
                loanFiltersRepo.getLoansLiveData().observe(viewLifecycleOwner, ::onFiltersChanged )
            }
            FilterSource.LOAN_APPS -> {
                val adapter = LoanAppAdapter(requireContext())
                setupRecyclerView(binding.loanList, adapter)
                addDisposable(adapter.clicks.subscribe {
                    openLoanAppDetails(it)
                })
                appsViewModel.loanApps.observe(viewLifecycleOwner) {
                    onLoanAppsLoaded(adapter, it)
                }
                // Hidden at first, then driven by isLoadingFor for this tab's source.
                binding.loadingIndicator.setGone()
                appsViewModel.isLoadingFor(FilterSource.LOAN_APPS).observe(viewLifecycleOwner) {
                    setLoadingVisible(it)
                }

                appsViewModel.getErrorFor(FilterSource.LOAN_APPS).observe(viewLifecycleOwner) {
                    showError(it)
                }
            }
            else -> {
            }
        }

        binding.swipeContainer.setOnRefreshListener(::onSwipeRefresh)
        logUtils.logEvent("LOAN_list_view")
    }


    private fun onCountUpdated(count: Int) {
        (activity as LoanListActivity).updateTabTitleWithCount(source, count)
    }

    /**
     * The query argument is unused. The safe cast makes refresh a no-op when the adapter is a
     * LoanAppAdapter. getFilteredTotal recomputes the count, which comes back through totalCount
     * to onCountUpdated.
     */
    private fun onFilterChanged(query: String?) {
        (binding.loanList.adapter as? LoanListAdapter)?.refresh()
        loansViewModel.getFilteredTotal()
    }

    private fun onFiltersChanged(map: Map<*, *>?) {
        onFilterChanged(null)
    }


    /**
     * Here the tab count is the list size, so 7 loan applications give a count of 7, with no
     * separate total.
     */
    private fun onLoanAppsLoaded(adapter: LoanAppAdapter, loanApps: List<LoanApp>) {
        if (binding.swipeContainer.isRefreshing){
            binding.swipeContainer.isRefreshing = false
        }
        adapter.setLoanApps(loanApps)
        (activity as LoanListActivity).updateTabTitleWithCount(source, loanApps.size)
    }

    private fun setLoadingVisible(isLoading: Boolean) {
        binding.loadingIndicator.visibility = if (isLoading) View.VISIBLE else View.GONE
    }

    /**
     * The spinner stops before the callback runs, so a refresh always ends even when no error
     * listener is set.
     */
    override fun showError(e: Throwable?) {
        binding.swipeContainer.isRefreshing = false
        e?.let { onErrorCallback?.invoke(it) }
    }

    private fun onSwipeRefresh() {
        reloadLoans()
    }

    /**
     * With the partner flag set, LoanDetailsV2 opens as an activity keyed by the loan's GUID.
     * Otherwise a bottom sheet opens in the parent fragment manager.
     */
    private fun openLoanDetails(clickedItem: Loan) {
        if (permissions.isPartner() && permissions.hasPermission("enable_new_partner_loan_experience")) {
            val intent = Intent(context, LoanDetailsV2::class.java)
            intent.putExtra(LoanDetailsV2.LOAN_GUID_KEY, clickedItem.loanId.id)
            startActivity(intent)
        } else {
            LoanBottomSheet.newInstance(parentFragmentManager, clickedItem.loanId)
        }
    }

    private fun openLoanAppDetails(clickedItem: LoanApp) {
        LoanAppBottomSheet.newInstance(parentFragmentManager, clickedItem.loanId)
    }

    /**
     * Does nothing once the fragment is detached and context is null.
     */
    private fun reloadLoans() {
        context?.let { context ->
            if (context.isConnected()) {
                binding.swipeContainer.isRefreshing = true
                // The filter refresh result is not awaited; its effect arrives through
                // loansLiveData, which refreshes the list again.
                addDisposable(loanFiltersRepo.refreshFilters().subscribe())
                (binding.loanList.adapter as? LoanListAdapter)?.refresh()
                loansViewModel.getFilteredTotal()
                // Re-enables syncing for this tab's source only, so the LOAN_APPS tab reloads
                // through LoansViewModel.
                appsViewModel.setSyncEnabled(source, true)
            } else {
                // When offline, the spinner is stopped and a toast is shown, and no data is
                // requested.
                binding.swipeContainer.isRefreshing = false
                context.showShortToast(context.connectivityMessage())
            }
        }
    }

    companion object Factory {
        /**
         * Stores the enum's name, which onCreateView turns back into a FilterSource with valueOf.
         */
        fun newInstance(source: FilterSource): LoanListFragment {
            val bundle = Bundle()
            bundle.putString("LOANS_SOURCE", source.name)

            val fragment = LoanListFragment()
            fragment.arguments = bundle
            return fragment
        }
    }

    /**
     * Gives either adapter the same vertical, linear layout.
     */
    private fun setupRecyclerView(view: RecyclerView, adapter: RecyclerView.Adapter<*>) {
        with(view) {
            val lm = LinearLayoutManager(context)
            layoutManager = lm
            lm.orientation = LinearLayoutManager.VERTICAL
            this.adapter = adapter
        }
    }

}
