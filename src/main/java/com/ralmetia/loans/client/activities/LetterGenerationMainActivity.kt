/*
 * Shows a loan letter form that is fetched for a letter type and loan id, sends the filled form to
 * generate the letter, and opens the returned PDF in a viewer with the email fields filled in.
 * onCreate reads the loan id and letter type from the intent and starts loading the form only when
 * online. The letter request goes out from showPageErrors, which decodes the Base64 PDF into the
 * app's shared folder and passes the file path and email details to PdfViewerActivity. The
 * progress and no-connection dialogs are kept in fields so that every path and onDestroy can
 * dismiss them.
 */
package com.ralmetia.loans.client.activities

import android.app.Dialog
import android.content.ActivityNotFoundException
import android.content.Intent
import android.os.Bundle
import android.util.Base64
import android.widget.TextView
import android.widget.Toast
import app.badges.LoanForm
import app.contacts3.SessionProfileRepository
import app.di.ScreenVisitor
import dialogs.LoadingDialog
import app.ext.isOnline
import app.ext.showNoConnectionDialog
import app.loan2.LetterEmail
import app.loan2.LoanId
import app.loans2.LetterRepository
import com.ralmetia.forms.controllers.AbstractCustomFormActivity
import com.ralmetia.loans.client.R
import com.ralmetia.pdf.PdfViewerActivity
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import javax.inject.Inject

class LetterGenerationMainActivity : AbstractCustomFormActivity() {

    private var loanId: LoanId? = null
    private var progressDialog: LoadingDialog? = null

    private var alertDialog: Dialog? = null

    /**
     * Empty when neither the intent nor saved state supplies a type; it picks both the form
     * request and the title text through actionText.
     */
    private lateinit var letterType: String

    @Inject lateinit var loanUtils: LetterRepository

    @Inject lateinit var profileProvider: SessionProfileRepository

    override fun injectComponent(appComponent: ScreenVisitor) {
        appComponent.visitLetterGenerationMainActivity(this)
    }

    /**
     * Pairs the saved PDF with the email response so that the subscriber gets both in one value.
     */
    private class LetterResult(val file: File,
                               val emailResponse: LetterEmail)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        loanId = intent.getParcelableExtra("abstract_loan_id")

        letterType = intent.getStringExtra("letter_type") ?: ""

        /**
         * Saved state is read only when the intent gave a blank type, so an intent value wins
         * after recreation.
         */
        if (savedInstanceState != null && letterType.isBlank()) {
            letterType = savedInstanceState.getString("letter_type", "")
        }

        if (isOnline(this)) {
            // Created only on the online path; both callbacks in loadLetterForm dismiss it.
            progressDialog = LoadingDialog.createDefault(this)
            loadLetterForm()
        } else {
            dismissAlertDialog()
            alertDialog = showNoConnectionDialog()
        }

        findViewById<TextView>(R.id.screenTitle).text = actionText
        logUtils.logEvent("letter_wizard_screen_displayed")
    }

    override fun onDestroy() {
        super.onDestroy()

        dismissAlertDialog()
        dismissProgressDialog()
    }

    override fun onResume() {
        super.onResume()
        overridePendingTransition(R.anim.fadein, R.anim.fadeout)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        if (!letterType.isBlank()) {
            outState.putString("letter_type", letterType)
        }
        super.onSaveInstanceState(outState)
    }

    override fun onPageChecked(form: LoanForm) {

    }

    override fun showPageErrors(form: LoanForm) {

        if (isOnline(this)) {
            // Replaces the field's earlier dialog reference; the message is built from the letter
            // term in actionText.
            progressDialog = LoadingDialog.factory.create(this, getString(R.string.progress_generating_letter, actionText))

            val email = form.getString("email")

            // map runs saveDocumentToFile before subscribe, so the file is written before
            // launchEmailIntent runs; errors go to handleFailure and completion dismisses the
            // progress dialog.
            addSubscription(loanUtils.sendLetterEmail(letterType, form, loanId)
                    .map { LetterResult(saveDocumentToFile(it.document), it) }
                    .subscribe({ result -> launchEmailIntent(email, result) }, { this.handleFailure(it) }, { this.dismissProgressDialog() }))

        } else {
            dismissAlertDialog()
            alertDialog = showNoConnectionDialog()
        }
    }

    private fun handleFailure(e: Throwable) {
        dismissProgressDialog()
        handleLoadError(e)
    }

    private fun loadLetterForm() {
        addSubscription(loanUtils.getFormRequest(letterType, loanId).subscribe(
                { container ->
                        dismissProgressDialog()
                        super.loadForm(container)
                },
                { e ->
                        dismissProgressDialog()
                        handleLoadError(e)
                }
        )
        )
    }

    private fun launchEmailIntent(email: String, letterResult: LetterResult) {
        dismissProgressDialog()
        try {
            val intent = Intent(this, PdfViewerActivity::class.java)
            intent.putExtra("FILE_PATH_EXTRA", letterResult.file.absolutePath)
            intent.putExtra("ALLOW_SHARE", true)
            intent.putExtra(Intent.EXTRA_EMAIL, arrayOf(email))
            intent.putExtra(Intent.EXTRA_CC, letterResult.emailResponse.ccEmails.toTypedArray())
            intent.putExtra(Intent.EXTRA_SUBJECT, letterResult.emailResponse.subject)
            intent.putExtra(Intent.EXTRA_TEXT, letterResult.emailResponse.text)
            intent.putExtra("LOAN_DOC_GUID", letterResult.emailResponse.docGuid)
            // The loan id and letter type are passed on so the viewer receives the same context
            // this screen was opened with.
            intent.putExtra("abstract_loan_id", loanId)
            intent.putExtra("letter_type", letterType)

            startActivity(intent)

            // The screen closes only after the viewer starts; if no activity matches, the catch
            // shows a toast and this screen stays open.
            finish()
        } catch (e: ActivityNotFoundException) {
            Toast.makeText(this, getString(R.string.no_email_clients), Toast.LENGTH_SHORT).show()
        }

    }

    private fun saveDocumentToFile(base64Document: String): File {
        val parentDirectory = application.filesDir.toString()
        val shareDir = File(parentDirectory + "/shared")

        if (!shareDir.exists()) {
            shareDir.mkdirs()
        }

        // The name comes from the letter term with spaces turned into hyphens, so a term "Payoff
        // Letter" gives "Payoff-Letter.pdf"; the same name is overwritten each time, since append
        // is false.
        val pdf = File(parentDirectory + "/shared", actionText.replace(" ", "-") + ".pdf")

        // On IOException the error is printed and logged, and the path is still returned.
        try {
            // Strip the data URI prefix before decoding
            val toDecode = base64Document.replace("data:application/pdf;base64,", "")
            // Base64.DEFAULT accepts line breaks inside the encoded text.
            val data = Base64.decode(toDecode, Base64.DEFAULT)
            FileOutputStream(pdf, false).write(data)
        } catch (e: IOException) {
            e.printStackTrace()
            logUtils.logError(e)
        }

        return pdf
    }

    private fun dismissAlertDialog() {
        // Dismisses only a dialog that is showing, so repeated calls from different paths do
        // nothing extra.
        if (alertDialog != null && alertDialog!!.isShowing) {
            alertDialog!!.dismiss()
        }
    }

    private fun dismissProgressDialog() {
        if (progressDialog != null && progressDialog!!.isShowing) {
            progressDialog!!.dismiss()
        }
    }

    /**
     * Recomputed from the repository on each access, using the current letterType.
     */
    private val actionText: String
        get() = loanUtils.getLetterTerm(letterType)
}
