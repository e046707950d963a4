/*
 * Drives a VOIE screen for one loan or loan application, keeping one LiveData state slot per
 * borrower. setOwner must run first: it stores the owner and fetches the borrower and co-borrower,
 * which posts the borrower list and creates the slots. Later calls take a borrower index, send an
 * Apollo query or mutation, and post the resulting VOIEStateData into that index's slot, which the
 * screen reads through observeState. Failures of per-borrower requests go to that borrower's slot,
 * while failures of the borrower list or a reminder go through handleError.
 */
package verification.voie

import android.app.Application
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.apollographql.apollo.api.Input
import com.apollographql.apollo.coroutines.await
import com.ralmetia.GlobalApplication
import com.ralmetia.core.controllers.SNBaseViewModel
import com.ralmetia.verification.models.VOIEBorrower
import com.ralmetia.verification.models.VOIEOrder
import com.ralmetia.verification.models.VOIEOrderFormData
import com.ralmetia.verification.models.VOIEStateData
import app.ext.formatDate
import app.ext.hasValue
import app.ext.tryLaunch as launchCatching
import app.ext.set
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import app.loan2.LoanId as ContactId
import app.loan2.LoanDoc
import app.loan2.LoanEntityType
import unnamed.ApproveVOIEMutation
import unnamed.LoanDocQuery
import unnamed.toLoanDoc
import unnamed.OrderVOIEMutation
import unnamed.RefreshVOIEMutation
import unnamed.SendReminderEmailVOIEMutation
import unnamed.GetVOIELoanAppDetailsQuery
import unnamed.GetVOIELoanDetailsQuery
import unnamed.GetVOIEOrderFormDataQuery
import unnamed.GetVOIEOrdersQuery
import app.loan3.BorrowerRole
import app.loan3.OrderVOIEInput

class VOIEViewModel(app: Application) : SNBaseViewModel(app) {

    /**
     * Set only by setOwner. requestOrderFormFor, orderVoieFor and loadVoieOrderFor read it, so
     * calling them earlier throws UninitializedPropertyAccessException.
     */
    private lateinit var ownerID: ContactId

    init {
        GlobalApplication.component.inject(this)
    }

    /**
     * Index i holds the state of borrower i in the borrowers list, so 0 is the borrower and 1 the
     * co-borrower when both exist. The list stays empty until the borrower query finishes, and
     * indexing it before then throws IndexOutOfBoundsException.
     */
    private val orderStates: MutableList<MutableLiveData<VOIEStateData>> = mutableListOf()
    private val borrowersState: MutableLiveData<List<VOIEBorrower>> = MutableLiveData()
    val borrowers: LiveData<List<VOIEBorrower>> = borrowersState

    /**
     * Index 0 maps to BORROWER and every other index maps to CO_BORROWER. The result is the role
     * argument of each per-borrower query and mutation.
     */
    private fun borrowerTypeFor(index: Int) = if (index == 0) BorrowerRole.BORROWER else BorrowerRole.CO_BORROWER

    private fun loadBorrowersForOwner(ownerId: ContactId) {
        // Loans and remote loans share one query. Any other owner type loads no borrowers and so
        // creates no state slots.
        when (ownerId.type) {
            LoanEntityType.LOAN, LoanEntityType.REMOTE_LOAN -> getBorrowerListForLoan(ownerId.id)
            LoanEntityType.LOAN_APP -> getBorrowerListForLoanApp(ownerId.id)
            else -> {} // Other types not applicable
        }
    }
    private fun getBorrowerListForLoan(
        loanGuid: String
    ) {
        baseTryLaunch {
            val loan = snServiceProvider.apollo.query(GetVOIELoanDetailsQuery(loanGuid)).await()
                .data?.loan

            // Each side is null when the loan, the borrower or its fragment is missing. A missing
            // borrower is dropped below rather than leaving a gap.
            val borrower = loan?.borrower?.fragments?.vOIELoanBorrowerFragment?.let { VOIEBorrower.fromLoanFragment(it) }
            val coBorrower = loan?.co_borrower?.fragments?.vOIELoanBorrowerFragment?.let { VOIEBorrower.fromLoanFragment(it) }

            // filterNotNull keeps only the borrowers that are present. A loan with just a borrower
            // gives a one-item list and a single slot at index 0, and a loan with both gives two
            // slots.
            listOf(borrower,coBorrower).filterNotNull().apply {
                set(borrowersState, this)
                // Slots start with no value, so an observer sees nothing until a later request
                // posts a state.
                repeat(this.size) { orderStates.add(MutableLiveData()) }
            }
        }
    }

    private fun getBorrowerListForLoanApp(
        loanAppGuid: String
    ) {
        baseTryLaunch {
            val userLoanApp = snServiceProvider.apollo.query(GetVOIELoanAppDetailsQuery(loanAppGuid)).await()
                .data?.userLoanApp

            val borrower = userLoanApp?.borrower?.fragments?.vOIELoanAppBorrowerFragment?.let { VOIEBorrower.fromUserLoanAppFragment(it) }
            val coBorrower = userLoanApp?.coBorrower?.fragments?.vOIELoanAppBorrowerFragment?.let { VOIEBorrower.fromUserLoanAppFragment(it) }

            listOf(borrower,coBorrower).filterNotNull().apply {
                set(borrowersState, this)
                repeat(this.size) { orderStates.add(MutableLiveData()) }
            }
        }
    }

    /**
     * loadVoieOrderFor passes only one of loanGuid and loanAppGuid, so the other is null. The
     * orders are sorted newest first, and a null response becomes an empty list, which is handled
     * as having no order.
     */
    private fun getVOIEOrder(
            borrowerIndex: Int,
            loanGuid: String? = null,
            loanAppGuid: String? = null,
    ) {
        launchFor(borrowerIndex) {
            (snServiceProvider.apollo.query(GetVOIEOrdersQuery(Input.optional(loanGuid), Input.optional(loanAppGuid), borrowerTypeFor(borrowerIndex))).await()
                    .data?.voieOrders
                    ?.map { VOIEOrder.fragmentConverter(it.fragments.vOIEOrderFragment) }
                    ?.sortedWith(OrderDateComparator())
                    ?: emptyList())
                    .apply {
                        // maxByOrNull is null only for an empty list; otherwise it is the order
                        // with the greatest createdAt. The checks below run in order: no order,
                        // then a pending order anywhere in the list, then an error on the latest
                        // order, else a finished order. For example, orders A (latest, with an
                        // error) and B (older, pending) give VOIERefreshOrdered for A, because the
                        // pending test comes first.
                        val latestOrder = maxByOrNull { it.createdAt }
                        if (latestOrder == null) {
                            set(orderStates[borrowerIndex], VOIEStateData.VOIENoOrder)
                            // VOIENoOrder is posted first and then replaced by the form state or a
                            // breaking error once the form query ends.
                            requestOrderFormFor(borrowerIndex)
                        } else if (any { it.isPending }) {
                            set(orderStates[borrowerIndex], VOIEStateData.VOIERefreshOrdered(
                                    latestOrder.guid,
                                    borrowers.value?.get(borrowerIndex)?.getFullName(),
                                    formatDate(latestOrder.orderedAt)
                            ))
                        } else if (latestOrder.hasError) {
                          // When no order anywhere has a message, the generic error state is
                          // posted. If any order carries a message, the whole sorted list is shown
                          // as a summary.
                          if (all{ it.errorMessage == null}){
                                set(orderStates[borrowerIndex], VOIEStateData.VOIEOrderWithErrors )
                            }else {
                                set(orderStates[borrowerIndex], VOIEStateData.VOIEOrderSummary(this))
                            }
                        } else {
                            set(orderStates[borrowerIndex], VOIEStateData.VOIEOrdered(
                                    latestOrder.guid,
                                    borrowers.value?.get(borrowerIndex)?.getFullName(),
                                    formatDate(latestOrder.createdAt)
                            ))
                        }
                    }
        }
    }

    /**
     * Routes by owner type like loadVoieOrderFor. Other owner types leave the slot at VOIENoOrder.
     */
    private fun requestOrderFormFor(borrowerIndex: Int) {
        ownerID.let {
            when (it.type) {
                LoanEntityType.LOAN, LoanEntityType.REMOTE_LOAN -> getVOIEOrderFormData(borrowerIndex, loanGuid = it.id)
                LoanEntityType.LOAN_APP -> getVOIEOrderFormData(borrowerIndex, loanAppGuid = it.id)
                else -> {} // Do nothing
            }
        }
    }

    private fun getVOIEOrderFormData(
        borrowerIndex: Int,
        loanGuid: String? = null,
        loanAppGuid: String? = null,

    ) {
        // Runs on Dispatchers.IO. A thrown error and a missing form fragment both post the same
        // breaking error.
        launchCatching(Dispatchers.IO, {
            snServiceProvider.apollo.query(GetVOIEOrderFormDataQuery(Input.optional(loanGuid), Input.optional(loanAppGuid), borrowerTypeFor(borrowerIndex))).await()
                .data?.verificationBorrower?.fragments?.vOIEOrderFormDataFragment.let {
                    if (it != null) {
                        set(orderStates[borrowerIndex], VOIEStateData.VOIEOrderFormStateData(VOIEOrderFormData.fragmentConverter(it)))
                    } else {
                        set(orderStates[borrowerIndex], VOIEStateData.VOIEBreakingError("Unable to load form"))
                    }
                }
        }, {
            set(orderStates[borrowerIndex], VOIEStateData.VOIEBreakingError("Unable to load form"))
        })
    }

    private fun orderVOIE(
            borrowerIndex: Int,
            orderData: OrderVOIEInput,
            loanGuid: String? = null,
            loanAppGuid: String? = null,
    ) {
        // Read on the calling thread before moving to IO. The signed-in officer's contact guid is
        // the servicer profile's guid.
        val servicerGuid = userPermissions.getContact().guid
        // Both guids pass through orEmpty, so the one this owner type does not use is sent as an
        // empty string.
        launchCatching(Dispatchers.IO, {
            snServiceProvider.apollo.mutate(OrderVOIEMutation(servicerGuid,
                    loanGuid.orEmpty(),
                    loanAppGuid.orEmpty(),
                    borrowerTypeFor(borrowerIndex),
                    Input.optional(orderData)))
                    .await()
                    .data
                    ?.verificationVoieOrderReport
                    ?.apply {
                        // A false success flag, a missing report and a thrown error all end in the
                        // same "Order Failed" breaking error. Only success posts VOIEOrderSuccess
                        // with the borrower's name.
                        if (success) {
                            set(orderStates[borrowerIndex], VOIEStateData.VOIEOrderSuccess(
                                    borrowers.value?.get(borrowerIndex)?.getFullName()
                            )
                            )
                        } else {
                            set(orderStates[borrowerIndex], VOIEStateData.VOIEBreakingError("Order Failed"))
                        }
                    } ?: set(orderStates[borrowerIndex], VOIEStateData.VOIEBreakingError("Order Failed"))
        }, {
            set(orderStates[borrowerIndex], VOIEStateData.VOIEBreakingError("Order Failed"))
        })
    }

    /**
     * Posts VOIEApproved only when approved is present and hasValue accepts it. A present value
     * that hasValue rejects posts nothing, and a missing one posts VOIEError.
     */
    fun approveVOIE(
        borrowerIndex: Int,
        orderGuid: String,
    ) {
        launchFor(borrowerIndex) {
            snServiceProvider.apollo.mutate(ApproveVOIEMutation(orderGuid))
                .await()
                .data
                ?.approveVOIE
                ?.approved
                ?.apply {
                    if (hasValue(this)) {
                        set(orderStates[borrowerIndex], VOIEStateData.VOIEApproved)
                    }
                } ?: set(orderStates[borrowerIndex], VOIEStateData.VOIEError("Approval failed"))
        }
    }

    /**
     * Same shape as approveVOIE, using the refresh mutation and posting VOIERefreshed.
     */
    fun refreshVOIE(
        borrowerIndex: Int,
        orderGuid: String,
    ) {
        launchFor(borrowerIndex) {
            snServiceProvider.apollo.mutate(RefreshVOIEMutation(orderGuid))
                .await()
                .data
                ?.refreshVOIE
                ?.refreshed
                ?.apply {
                    if (hasValue(this)) {
                        set(orderStates[borrowerIndex], VOIEStateData.VOIERefreshed)
                    }
                } ?: set(orderStates[borrowerIndex], VOIEStateData.VOIEError("Approval failed"))
        }
    }

    fun sendReminderEmail(
        orderGuid: String
    ) {
        // The mutation's result is not read, so a success posts no state.
        baseTryLaunch {
            snServiceProvider.apollo.mutate(SendReminderEmailVOIEMutation(orderGuid)).await()
        }
    }

    fun getVOIEOrderPDF(
        index: Int,
        loanDocGuid: String
    ) {
        // index is the borrower slot that receives the PDF state. A missing document fragment
        // posts VOIEError, and a thrown error reaches the same slot through launchFor.
        launchFor(index) {
            snServiceProvider.apollo.query(LoanDocQuery(Input.optional(loanDocGuid))).await()
                .data?.document?.fragments?.loanDocFragment?.run {
                    set(orderStates[index], VOIEStateData.VOIEOrderPDF(toLoanDoc()))
            } ?: set(orderStates[index], VOIEStateData.VOIEError("Couldn't download PDF"))
        }
    }

    /**
     * Must be the first call: it stores the owner before loading borrowers, because the later
     * per-borrower methods route on this owner's type.
     */
    fun setOwner(ownerID: ContactId) {
        this.ownerID = ownerID
        loadBorrowersForOwner(ownerID)
    }

    fun observeState(
            borrowerIndex: Int,
            lifecycleOwner: LifecycleOwner,
            block: (VOIEStateData) -> Unit
    ) {
        // Index 0 or 1 observes that one slot, and any other index attaches the same block to
        // every slot, so it can fire once per borrower. Observing 0 or 1 before that slot exists
        // throws IndexOutOfBoundsException.
        when(borrowerIndex) {
            0 -> orderStates[0].observe(lifecycleOwner) { block(it) }
            1 -> orderStates[1].observe(lifecycleOwner) { block(it) }
           else -> orderStates.forEach { state -> state.observe(lifecycleOwner){block(it)} }
        }
    }

    fun orderVoieFor(borrowerIndex: Int, orderData: OrderVOIEInput) {
        // Routes the order to the owner's loan or loan application guid. Other owner types send
        // nothing and post no state.
        ownerID.let {
            when (it.type) {
                LoanEntityType.LOAN, LoanEntityType.REMOTE_LOAN -> orderVOIE(borrowerIndex, orderData, loanGuid = it.id)
                LoanEntityType.LOAN_APP -> orderVOIE(borrowerIndex,orderData,loanAppGuid =  it.id)
                else -> {} // other entity type not use in this case
            } }
    }

    fun loadVoieOrderFor(borrowerIndex: Int) {
        // Starts a borrower's order state, which may go on to load the order form when no order
        // exists.
        ownerID.let {
            when (it.type){
            LoanEntityType.LOAN,LoanEntityType.REMOTE_LOAN -> getVOIEOrder(borrowerIndex,loanGuid = it.id)
            LoanEntityType.LOAN_APP -> getVOIEOrder(borrowerIndex,loanAppGuid = it.id)
                else -> {} // other entity type not use in this case
            }
        }
    }

    /**
     * baseTryLaunch for a request of one borrower: its errors go to that borrower's slot.
     */
    private fun launchFor(borrowerIndex: Int, block: suspend CoroutineScope.() -> Unit) =
        launchCatching(block = block, onError = { set(orderStates[borrowerIndex], VOIEStateData.VOIEError(it.message ?: "Some error")) })

    /**
     * Errors from baseTryLaunch whose borrower is not known here (the borrower list, a reminder)
     * go to the last slot. With no slot yet the borrower list failed, and it is posted empty, which
     * the screen shows as unable to load.
     */
    override fun handleError(t: Throwable) {
        if (orderStates.isEmpty()) set(borrowersState, emptyList())
        else set(orderStates.last(), VOIEStateData.VOIEError(t.message ?: "Some error"))
    }

    companion object
}
