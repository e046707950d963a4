/*
 * Shows a confirmation dialog for deleting a draft document and passes a confirmed deletion to the
 * folder screen's view model. newInstance saves the Document into a nested Bundle stored under
 * "document_id". onCreateDialog rebuilds the Document from that Bundle and connects the positive
 * and negative buttons to the two click handlers. Both handlers hide the keyboard and then dismiss
 * the dialog.
 */
package com.ralmetia.borrower.valvoRio.views

import android.app.AlertDialog
import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import android.view.WindowManager
import app.di.ScreenVisitor
import app.document.Document
import app.ext.findLastChildFragment
import com.ralmetia.borrower.valvoRio.controllers.ValvoRioActivity
import com.ralmetia.borrower.valvoRio.controllers.ValvoRioFolderFragment
import com.ralmetia.core.controllers.SNAppCompatActivity
import com.ralmetia.core.controllers.SNDialogFragment
import com.ralmetia.loans.client.R

class DeleteDocumentValvoRioDialog : SNDialogFragment() {
    /**
     * This is read lazily, on first use in onCreateDialog. The !! throws if the arguments or the
     * "document_id" entry are missing, so the dialog has to be created through newInstance.
     */
    private val documentIdArgs: Bundle by lazy {
        arguments?.getParcelable<Bundle>("document_id")!!
    }

    override fun injectComponent(component: ScreenVisitor) {
        component.visitDeleteDocumentValvoRioDialog(this)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val docData = Document.fromBundle(documentIdArgs)
        // Use the Builder class for convenient dialog construction
        val builder = AlertDialog.Builder(activity)
            .setMessage(R.string.doc_delete)
            .setPositiveButton(R.string.delete) { di, i -> onDeleteClicked(docData, di, i) }
            .setNegativeButton(R.string.basic_cancel) { di, i -> onCancelClicked(di, i) }

        // Create the AlertDialog object and return it
        val dialog = builder.create()
        // This asks for the soft keyboard to be shown when the dialog window takes focus. If the
        // window is null, the mode is not set.
        dialog.window?.let {
            it.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE)
        }
        return dialog
    }

    private fun onDeleteClicked(document: Document?, di: DialogInterface, i: Int) {
        (activity as? SNAppCompatActivity)?.hideKeyboard()
        // Assumes the top visible child fragment is a ValvoRioFolderFragment; the cast on
        // the next line throws if the host is not a ValvoRioActivity or another fragment is
        // on top.
        val fragmentToDelete = ((activity as? ValvoRioActivity)?.supportFragmentManager?.findLastChildFragment())
        fragmentToDelete as ValvoRioFolderFragment
        val viewModel = fragmentToDelete.valvoRioViewModel
        // A null document skips the deletion, but the dialog is still dismissed.
        if (document != null) {
            viewModel.deleteDraft(document)
        }
        dismiss()
    }

    private fun onCancelClicked(di: DialogInterface, i: Int) {
        (activity as? SNAppCompatActivity)?.hideKeyboard()
        dismiss()
    }

    companion object {
        /**
         * The document is written into its own Bundle and then nested inside the arguments Bundle,
         * which is the shape that documentIdArgs and Document.fromBundle expect.
         */
        fun newInstance(docData: Document): DeleteDocumentValvoRioDialog {
            val dlg = DeleteDocumentValvoRioDialog()
            val b = Bundle()
            docData.saveToBundle(b)
            val args = Bundle()
            args.putBundle("document_id", b)
            dlg.arguments = args
            return dlg
        }
    }
}
