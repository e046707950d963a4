package com.ralmetia.scanner.controllers

import android.app.Activity
import android.os.Bundle
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import app.contacts2.ContactRepository
import app.contacts3.ContactHistory
import app.contacts3.ContactsActivityProvider
import app.contacts3.SessionProfileRepository
import app.di.ScreenVisitor
import app.document.Document
import app.ext.showLongToast
import app.loan2.DocRequest
import app.loan2.LoanEntityType
import app.loan2.LoanId
import app.loans2.AssignmentRepository
import app.loans2.CryptoUtils
import app.loans2.LetterRepository
import app.session.SessionStorage
import com.ralmetia.core.controllers.SNAppCompatActivity
import com.ralmetia.loans.client.R
import com.ralmetia.scanner.utils.ScannerUtils
import dialogs.LoadingDialog
import io.reactivex.android.schedulers.AndroidSchedulers
import java.util.UUID
import prefs.PrefsStore
import progress.ProgressPublisher
import valvono.BorrowerAddress
import valvono.DocumentUploader

/**
 * Sends one document (scanned pages or a picked/shared file, passed as Document extras). The
 * user can rename it and pick the loan folder it goes to; "send" uploads it through the
 * DocumentUploader with a progress dialog. RESULT_OK means the document was sent.
 * FINISH_ON_CANCEL is the extra the launcher sets for a document shared into the app; the
 * launcher closes itself on whatever result this returns.
 */
class DocSendActivity : SNAppCompatActivity() {

    lateinit var assignmentRepository: AssignmentRepository
    lateinit var contactHistory: ContactHistory
    lateinit var contactsRepository: ContactRepository
    lateinit var contactsActivityResolver: ContactsActivityProvider
    lateinit var cryptoUtils: CryptoUtils
    lateinit var borrowerAddress: BorrowerAddress
    lateinit var letterRepository: LetterRepository
    lateinit var prefs: PrefsStore
    lateinit var sessionProfileRepository: SessionProfileRepository
    lateinit var progressStream: ProgressPublisher
    lateinit var scannerUtils: ScannerUtils
    lateinit var sessionStorage: SessionStorage
    lateinit var documentUploader: DocumentUploader

    private lateinit var document: Document
    private lateinit var nameInput: EditText
    private lateinit var destinationText: TextView
    private lateinit var sendButton: Button
    private var progressDialog: LoadingDialog? = null

    override fun injectComponent(injector: ScreenVisitor) {
        injector.inject(this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        document = Document.fromBundle(savedInstanceState) ?: Document.fromBundle(intent.extras) ?: run {
            // Nothing to send.
            setResult(Activity.RESULT_CANCELED)
            finish()
            return
        }
        setContentView(buildContent())
        title = getString(R.string.doc_send_file)
        showDocument()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        if (::document.isInitialized) {
            document.name = nameInput.text.toString()
            document.saveToBundle(outState)
        }
    }

    override fun onDestroy() {
        progressDialog?.takeIf { it.isShowing }?.dismiss()
        super.onDestroy()
    }

    @Deprecated("Deprecated in Java")
    override fun onBackPressed() = cancel()

    private fun buildContent(): ViewGroup {
        val padding = resources.displayMetrics.density.times(16).toInt()
        return LinearLayout(this).apply {
            orientation = LinearLayout.VERTICAL
            setPadding(padding, padding, padding, padding)
            addView(TextView(context).apply {
                setText(R.string.doc_send_title)
                textSize = 20f
            })
            addView(TextView(context).apply { setText(R.string.doc_send_name_label) }, label(padding))
            nameInput = EditText(context).also { addView(it) }
            addView(TextView(context).apply { setText(R.string.doc_send_destination_label) }, label(padding))
            destinationText = TextView(context).apply {
                setHint(R.string.doc_send_no_destination)
                textSize = 18f
                setPadding(0, 0, 0, padding / 2)
            }.also { addView(it) }
            addView(Button(context).apply {
                setText(R.string.select_a_destination)
                setOnClickListener { chooseDocType() }
            })
            sendButton = Button(context).apply {
                setText(R.string.send)
                setOnClickListener { send() }
            }.also { addView(it) }
            addView(Button(context).apply {
                setText(R.string.cancel)
                setOnClickListener { cancel() }
            })
        }
    }

    /** A field's label: a gap above it, as between the screen's fields. */
    private fun label(gap: Int) = LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT)
        .apply { topMargin = gap }

    private fun showDocument() {
        nameInput.setText(document.name)
        destinationText.text = document.folderName?.ifBlank { null } ?: document.loanId?.let { getString(R.string.doc_send_loan_destination, it) }
        // a folder given by its guid alone (a folder's Send a file): the loan's folder of that guid, as the server lists it now, names it
        if (document.folderName.isNullOrBlank() && !document.loanDocFolderGuid.isNullOrBlank()) addDisposable(letterRepository.loadLoan(document.loanId?.let { LoanId(LoanEntityType.LOAN, it) }, true)
            .subscribe({ loan -> (loan.loanDocFolders.orEmpty() + loan.loanDocs).firstOrNull { it.guid == document.loanDocFolderGuid }?.let { destinationText.text = it.name } }, { logUtils.logException(it) }))
    }

    private fun hasDestination() = !document.assignmentId.isNullOrBlank()
            || !document.loanDocFolderGuid.isNullOrBlank()
            || !document.loanDocGuid.isNullOrBlank()
            // a loan (or loan app) alone: the document goes to that loan
            || !document.loanId.isNullOrBlank() || !document.loanAppGuid.isNullOrBlank()

    /**
     * Picks the loan, then one of its folders or a recommended document type (DocTypeChooser): the
     * chosen name becomes the document's name and the folder it names (else the loan's "other"
     * folder) its destination.
     */
    private fun chooseDocType() {
        DocTypeChooser.showDocNameChooser(supportFragmentManager, nameInput.text.toString()) { name, request, _ ->
            nameInput.setText(name)
            // A name matching none of the loan's folders comes back without one: the document goes to the chosen
            // loan's "Other" folder (as LoanDocFolderChooser offers it), the loan being the one the chooser was given.
            val chosen = supportFragmentManager.findFragmentByTag("DocNameChooser")?.arguments
            (request ?: DocRequest(loanId = chosen?.getParcelable("SELECTED_LOAN"), loanAppId = chosen?.getParcelable("SELECTED_LOAN_APP"),
                name = getString(R.string.other)).takeIf { it.loanId != null || it.loanAppId != null })?.let { setDestination(it) }
        }
    }

    /**
     * Picks the loan (or loan app) and its folder; the chosen folder becomes the destination. A loan officer, or a
     * borrower whose company has no multi-loan choice, first picks one of his loans: the multi-loan chooser offers loans
     * to those app users only, and answers the others at once with no destination, which is not sent.
     */
    private fun chooseDestination(thenSend: Boolean = false) {
        val onChosen = { request: DocRequest ->
            setDestination(request)
            // The chooser's "Other" row names no loan (only a borrower context gives it one): it goes to the loan the chooser was given
            if (!hasDestination()) supportFragmentManager.findFragmentByTag("LoanDocFolderChooser")?.arguments?.getParcelable<LoanId>("abstract_loan_id")
                ?.let { if (it.type == LoanEntityType.LOAN_APP) document.loanAppGuid = it.value else document.loanId = it.value }
            if (thenSend && hasDestination()) send()
        }
        if (userPermissions.isAppUser() && userPermissions.hasMultiLoanAndDoc()) LoanDocFolderChooser.show(supportFragmentManager, onChosen)
        else LoanDocFolderChooser.showDestinationChooser(supportFragmentManager, letterRepository.getUserLetters(prefs.userGuid), userPermissions.isAppUser(), onChosen)
    }

    private fun setDestination(request: DocRequest) {
        val chosen = Document.fromDocument(request, nameInput.text.toString().ifBlank { null })
        document.name = chosen.name.ifBlank { nameInput.text.toString() }
        document.folderName = chosen.folderName
        document.loanDocFolderGuid = chosen.loanDocFolderGuid
        document.loanDocGuid = chosen.loanDocGuid
        document.rejected = chosen.rejected
        document.loanId = chosen.loanId
        document.loanAppGuid = chosen.loanAppGuid
        showDocument()
    }

    private fun send() {
        val name = nameInput.text.toString().trim()
        if (name.isEmpty()) {
            nameInput.error = getString(R.string.required)
            nameInput.requestFocus()
            return
        }
        document.name = name
        if (!hasDestination()) {
            chooseDestination(thenSend = true)
            return
        }
        sendButton.isEnabled = false
        logUtils.logEvent("SCAN_send_document")
        val requestId = UUID.randomUUID().toString()
        val dialog = LoadingDialog.create(this, R.string.sending).also { it.show() }
        progressDialog = dialog
        addDisposable(progressStream.eventsFor(requestId).subscribe({ event ->
            if (event.contentLength > 0) dialog.setMessage("${getString(R.string.sending)} ${event.percent}%")
        }, { }))
        addDisposable(documentUploader.upload(requestId, document)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                dialog.dismiss()
                setResult(Activity.RESULT_OK)
                finish()
            }, { error ->
                dialog.dismiss()
                sendButton.isEnabled = true
                logUtils.logException(error)
                showLongToast(getString(R.string.something_went_wrong))
            }))
    }

    private fun cancel() {
        setResult(Activity.RESULT_CANCELED)
        finish()
    }

    companion object {
        const val FINISH_ON_CANCEL = "FINISH_ON_CANCEL"
    }
}
