/*
 * Runs the VOIE flow for one borrower, picked by a position argument, inside a child container. It
 * asks the activity-scoped view model to load that borrower's order and observes the state for the
 * same position, swapping child screens to match: form, report, ordered or success, and PDF. Child
 * screens call the public methods, which start view-model work and/or push a confirmation or
 * progress screen; results come back through the observer. System back and the home button pop the
 * child back stack, or finish the host activity once one child or none remains. It must live in a
 * VOIEActivity, or getHostActivity throws.
 */
package com.ralmetia.verification.controllers

import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.activity.OnBackPressedCallback
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.di.ScreenVisitor
import app.ext.isAccentDark
import app.loan2.LoanDoc
import app.loan3.OrderVOIEInput
import dialogs.LoadingDialog
import ui.SnackbarHelper
import com.ralmetia.core.controllers.SNFragment
import com.ralmetia.loans.client.R
import com.ralmetia.pdf.PdfViewerFragmentNew
import com.ralmetia.verification.models.VOIEBorrower
import com.ralmetia.verification.models.VOIEOrder
import com.ralmetia.verification.models.VOIEOrderFormData
import com.ralmetia.verification.models.VOIEStateData
import com.ralmetia.loans.client.R.id as ViewIds
import androidx.core.os.bundleOf
import verification.voie.VOIEViewModel

class VOIEPageFragment : SNFragment() {

    /**
     * Scoped to the activity, so other fragments of the same activity share this instance;
     * per-borrower state is selected by borrowerPosition.
     */
    private val viewModel: VOIEViewModel by activityViewModels()
    /**
     * Set only when a summary state arrives; the options menu passes it to the refresh bottom
     * sheet.
     */
    private lateinit var orders: List<VOIEOrder>
    private var loadingDialog: LoadingDialog? = null
    /**
     * Index into the host activity's borrowerList, read from the arguments in onViewCreated.
     */
    private var borrowerPosition: Int = 0
    private var borrower: VOIEBorrower? = null

    /**
     * With addToBackstack the fragment is added on top of the current one and recorded, so back
     * reveals the previous screen. Without it the container is replaced and nothing is recorded,
     * which makes state-driven screens the new base. Example: the report is shown by replace,
     * confirmApprove adds a screen on top, and back returns to the report.
     */
    private fun replaceContent(fragment: Fragment, b: Bundle= bundleOf(), addToBackstack: Boolean = true){
        fragment.arguments = b
        val ft = childFragmentManager.beginTransaction()
        // The same slide pair serves entering, exiting and popping.
        ft.setCustomAnimations(R.anim.slide_in_right,  R.anim.slide_out_left, R.anim.slide_in_right, R.anim.slide_out_left)
        if(addToBackstack) {
            ft.add(R.id.voie_main_fragment_container, fragment)
            ft.addToBackStack(fragment.javaClass.name)
        } else
            ft.replace(R.id.voie_main_fragment_container, fragment)
        ft.commit()
    }


    override fun injectComponent(appComponent: ScreenVisitor) {
        appComponent.visitVOIEPageFragment(this)
    }

    private fun initState() {
        // Bound to the view lifecycle; every state clears the pull-to-refresh spinner and ends by
        // dismissing the loading dialog.
        viewModel.observeState(borrowerPosition, viewLifecycleOwner) { it ->
            view!!.findViewById<SwipeRefreshLayout>(ViewIds.voie_swipe_refresh).isRefreshing = false
            when (it) {
                is VOIEStateData.VOIEOrderFormStateData -> {
                    openOrderForm(it.formData)
                }
                is VOIEStateData.VOIEOrderSummary -> {
                    orders = it.orders
                    openReport(it.orders)
                }
                is VOIEStateData.VOIEOrdered -> {
                    // An order that already exists, so fromForm is false and the order details are
                    // passed.
                    openOrdered(false, it.orderGuid, it.borrowerName, it.orderDate)
                }
                is VOIEStateData.VOIEOrderSuccess -> {
                    // Reached after placing an order from the form; only the name is passed.
                    openOrdered(true, borrowerName = it.borrowerName)
                }

                is VOIEStateData.VOIEApproved -> {
                    view?.let { view ->
                        val message = getString(com.ralmetia.loans.client.R.string.voie_report_has_been_approved)
                        SnackbarHelper
                            .make(view, message, null, 5000)
                            .show()
                    }
                    // After approval the order is reloaded, so a fresh summary replaces the
                    // current screen.
                    viewModel.loadVoieOrderFor(borrowerPosition)
                }

                is VOIEStateData.VOIEOrderPDF -> {
                    openPdf(it.loanDoc)
                }
                // The other states are shown by the activity (errors) or need no change here
                else -> {}
            }
            hideLoading()
        }
    }

    private fun openOrderForm(formData: VOIEOrderFormData) {
        replaceContent(
            fragment = VOIEFormFragment(),
            b = bundleOf(
                "formData" to formData
            ),
            false
        )
    }

    private fun openPdf(doc: LoanDoc) {
        replaceContent(PdfViewerFragmentNew(), bundleOf("loan_doc" to doc))
    }

    private fun openOrdered(
        fromForm: Boolean,
        orderGuid: String? = null,
        borrowerName: String?,
        orderDate: String? = null
    ) {
        replaceContent(
            fragment = VOIEOrderedFragment(),
            b = bundleOf(
                "fromForm" to fromForm,
                "orderGuid" to orderGuid,
                "borrowerName" to borrowerName,
                "orderDate" to orderDate
            ),
            false
        )

    }

    private fun openReport(orders: List<VOIEOrder>) {
        // Copied into an ArrayList so bundleOf receives a concrete list type it can store.
        val ordersArrayList = ArrayList<VOIEOrder>()
        ordersArrayList.addAll(orders)
        replaceContent(
            fragment = VOIEReportFragment(),
            b = bundleOf(
                "orders" to ordersArrayList
            ),
            false
        )
    }

    fun downloadPdf(loanDocGuid: String) {
        // The dialog is dismissed when the observer receives the next state, such as the PDF state
        // that opens the viewer.
        showLoading(getString(com.ralmetia.loans.client.R.string.voie_getting_pdf))
        viewModel.getVOIEOrderPDF(borrowerPosition, loanDocGuid)
    }

    fun confirmApprove(orderGuid: String) {
        // Pushed on the back stack so back returns to the report.
        replaceContent(
            fragment = VOIEConfirmApproveFragment(),
            b = bundleOf(
                "orderGuid" to orderGuid
            )
        )
    }

    fun confirmRefresh(updatedAt: String, orderGuid: String) {
        replaceContent(
            fragment = VOIEConfirmRefreshFragment(),
            b = bundleOf(
                "updatedAt" to updatedAt,
                "orderGuid" to orderGuid
            )
        )
    }

    fun sendEmail(orderGuid: String) {
        // The confirmation screen is pushed at once without waiting for the request; if no
        // borrower exists at this position, the name is null.
        viewModel.sendReminderEmail(orderGuid)
        replaceContent(
            fragment = VOIEEmailSentFragment(),
            b = bundleOf(
                "borrowerName" to borrower?.getFullName()
            )
        )
    }

    fun refreshOrder(orderGuid: String) {
        viewModel.refreshVOIE(borrowerPosition, orderGuid)
        // Not on the back stack, so back from here falls to popOrFinish's count check.
        replaceContent(
            fragment = VOIERefreshingFragment(),
            addToBackstack = false
        )
    }

    fun approveOrder(orderGuid: String) {
        viewModel.approveVOIE(borrowerPosition, orderGuid)
        // The next approved state reloads the order, and the replace that follows clears this
        // loading screen from the container.
        replaceContent(
            fragment = VOIELoadingFragment()
        )
    }

    private fun popOrFinish() {
        // The count covers every child fragment in the manager. Example: report plus a
        // confirmation makes 2, so back pops; the report alone makes 1, so the activity finishes.
        if (childFragmentManager.fragments.size <= 1)
            getHostActivity().finish()
        else
            childFragmentManager.popBackStack()
    }

    fun getHostActivity(): VOIEActivity {
        return requireActivity() as? VOIEActivity
            ?: throw IllegalStateException("Fragment created on wrong activity")
    }

    fun placeOrder(orderData: OrderVOIEInput) {
        showLoading(getString(com.ralmetia.loans.client.R.string.voie_ordering_voie))
        viewModel.orderVoieFor(borrowerPosition, orderData)

    }


    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.voie_page_fragment, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Defaults to 0 when there are no arguments.
        borrowerPosition = arguments?.getInt("VOIE_BORROWER_POSITION") ?: 0
        // getOrNull leaves borrower null for an out-of-range position, so names passed on become
        // null.
        borrower = getHostActivity().borrowerList.getOrNull(borrowerPosition)
        setHasOptionsMenu(true)

        // The callback is always enabled and is removed with the view lifecycle, so back goes
        // through popOrFinish while this view exists.
        getHostActivity().onBackPressedDispatcher.addCallback(viewLifecycleOwner, object: OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                popOrFinish()
            }
        })

        // init  view
        childFragmentManager.beginTransaction().apply {
            // Placeholder shown until the first state arrives; it is not on the back stack.
            add(R.id.voie_main_fragment_container, VOIELoadingFragment())
            commit()
        }
        // Observation starts before the first load request below.
        initState() // observe state changes

        viewModel.loadVoieOrderFor(borrowerPosition)
        // Pull-to-refresh repeats the load; the spinner is cleared in the observer.
        requireView().findViewById<SwipeRefreshLayout>(ViewIds.voie_swipe_refresh).setOnRefreshListener {
            viewModel.loadVoieOrderFor(borrowerPosition)
        }
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)
        // The refresh menu appears only when the container's current fragment is the report or the
        // PDF viewer.
        val currentFragment = childFragmentManager.findFragmentById(R.id.voie_main_fragment_container)
        if(currentFragment is VOIEReportFragment || currentFragment is PdfViewerFragmentNew) {
            inflater.inflate(R.menu.voie_menu, menu)
            // On a dark accent the icon is tinted white.
            if(getHostActivity().isAccentDark)
                menu.findItem(R.id.voie_menu).icon.setTint(ContextCompat.getColor(getHostActivity(), R.color.white))
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> {
                popOrFinish()
            }
            R.id.voie_menu -> {
                VOIEReportRefreshBottomSheet.show(
                    childFragmentManager,
                    orders,
                    borrower?.getFullName(),
                    borrower?.phone
                )
            }
        }
        // The superclass result is returned even for items handled here.
        return super.onOptionsItemSelected(item)
    }

    fun showLoading(message: String?) {
        // Any earlier dialog is dismissed first, so at most one is referenced.
        hideLoading()
        // A null or empty message falls back to the create overload that takes no text.
        loadingDialog = if (message.isNullOrEmpty()) {
            LoadingDialog.create(getHostActivity())
        } else {
            LoadingDialog.create(getHostActivity(), message)
        }
    }

    fun hideLoading() {
        LoadingDialog.dismiss(loadingDialog)
    }
}
