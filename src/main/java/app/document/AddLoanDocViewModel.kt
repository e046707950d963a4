/*
 * Collects a document name, a note and two flags (signature and approval required) from the
 * screen, then sends them as a new loan requirement. setNote seeds both flags from whether the
 * note is blank, until markInitialized is called; after that the LiveData flags change only
 * through the screen. submitRequest picks one of two interactor calls from the user's permissions.
 * It reports the outcome once through a message and the onComplete callback.
 */
package app.document

import android.app.Application
import androidx.lifecycle.MutableLiveData
import app.ext.LiveDataUtils
import app.factories.MessageDisplay
import app.loan2.LoanEntityType
import app.loan2.LoanId
import app.loan2.LoanRequirementRequest
import app.loans2.LoanInteractor
import logging.Logger
import app.session.SessionStorage
import app.ext.StringUtils
import com.ralmetia.GlobalApplication
import com.ralmetia.core.controllers.SNBaseViewModel
import com.ralmetia.loans.client.R
import io.reactivex.Completable
import io.reactivex.disposables.Disposable
import javax.inject.Inject

class AddLoanDocViewModel(app: Application) : SNBaseViewModel(app) {

    @Inject lateinit var loanRequestUtils: LoanInteractor
    @Inject lateinit var toaster: MessageDisplay
    @Inject lateinit var analytics: SessionStorage

    private var initialized: Boolean = false
    /**
     * Sent with the request and inserted into the success message.
     */
    var docName: String = ""
    private val approvalRequired = MutableLiveData<Boolean>()
    private val signatureRequired = MutableLiveData<Boolean>()

    private var note: String = ""

    init {
        GlobalApplication.appComponent().inject(this)
    }

    fun getSignatureRequiredState(): MutableLiveData<Boolean> {
        return signatureRequired
    }

    fun getApprovalRequiredState(): MutableLiveData<Boolean> {
        return approvalRequired
    }

    /**
     * A blank note forces false whatever the flag says; an unset flag also reads as false.
     */
    private fun isSignatureRequired(): Boolean {
        if(StringUtils.isBlank(note)) return false
        return signatureRequired.value ?: false
    }

    private fun isApprovalRequired(): Boolean {
        if(StringUtils.isBlank(note)) return false
        return approvalRequired.value ?: false
    }

    /**
     * Only the submitLoanRequest path uses this, so only there are the flags cleared for a blank
     * note.
     */
    private fun buildRequest(): LoanRequirementRequest {
        val isApprovalRequired = isApprovalRequired()
        val isSignatureRequired = isSignatureRequired()
        return LoanRequirementRequest(docName, note, isApprovalRequired, isSignatureRequired)
    }

    /**
     * Stops setNote from overwriting the flags. Nothing here resets it, so it lasts for the life
     * of this view model.
     */
    fun markInitialized() {
        initialized = true
    }

    /**
     * Formats doc_added_successfully with docName, shows it, then reports true.
     */
    private fun onSuccess(onComplete: (Boolean) -> Unit) {
        val string = app.getString(R.string.doc_added_successfully, docName)
        toaster.showMessage(string)
        onComplete(true)
    }

    /**
     * Logs the error and shows a generic message before reporting false.
     */
    private fun onFailure(onComplete: (Boolean) -> Unit, e: Throwable) {
        Logger.error(e)
        val string = app.getString(R.string.problem_adding_new_request)
        toaster.showMessage(string)
        onComplete(false)
    }

    fun submitRequest(loanID:LoanId, businessId:String?, onComplete: (Boolean) -> Unit) {

        // With create-task permission the raw flag values are sent even when the note is blank.
        // Otherwise buildRequest applies the blank-note rule.
        val requestSingle: Completable = if(userPermissions.canCreateTask()) {
            // The id fills exactly one of two slots: the loan slot for LOAN and the loan-app slot
            // for LOAN_APP. Any other entity type leaves both null.
            val loanId = if(loanID.entityType == LoanEntityType.LOAN) loanID.id else null
            loanRequestUtils.createTask(loanId,
                    this.docName,
                    if(businessId == null || StringUtils.isBlank(businessId)) null else businessId,
                    if(loanID.entityType == LoanEntityType.LOAN_APP) loanID.id else null,
                    note,
                    this.signatureRequired.value ?: false,
                    this.approvalRequired.value ?: false)
        } else {
            loanRequestUtils.submitLoanRequest(loanID, buildRequest())
        }

        val requestSub: Disposable = requestSingle.subscribe(
            { onSuccess(onComplete) }, { e -> onFailure(onComplete, e) })
        // The subscription is registered with addDisposable instead of being dropped.
        addDisposable(requestSub)
    }

    /**
     * Example: before markInitialized, "Please sign" sets both flags true and "" sets both false.
     * After markInitialized only the text is stored.
     */
    fun setNote(message: String) {
        this.note = message
        if (!initialized && !StringUtils.isBlank(message)) {
            LiveDataUtils.update(this.approvalRequired, true)
            LiveDataUtils.update(this.signatureRequired, true)
        } else if (!initialized && StringUtils.isBlank(message)) {
            LiveDataUtils.update(this.approvalRequired, false)
            LiveDataUtils.update(this.signatureRequired, false)
        }
    }
}
