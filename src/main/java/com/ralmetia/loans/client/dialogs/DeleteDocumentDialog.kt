/*
 * Confirms deletion of one document. newInstance nests the document's saved Bundle under
 * "document_id", and onCreateDialog rebuilds the Document from it and shows a delete/cancel alert.
 * On delete, the dialog looks up the dashboard folder fragment's view model and calls deleteDraft
 * with the document.
 */
package com.ralmetia.loans.client.dialogs

import android.app.AlertDialog
import android.app.Dialog
import android.os.Bundle
import android.view.WindowManager
import com.ralmetia.borrower.dashboard.controllers.BorrowerDashboardActivity
import com.ralmetia.borrower.dashboard.controllers.BorrowerDashboardFolderFragment
import com.ralmetia.core.controllers.SNAppCompatActivity
import com.ralmetia.core.controllers.SNDialogFragment
import com.ralmetia.loans.client.R
import app.di.ScreenVisitor
import app.document.Document
import app.ext.findLastChildFragment

class DeleteDocumentDialog : SNDialogFragment() {

    /**
     * Read lazily, so the arguments are only touched when the dialog is built. The non-null
     * assertion requires the nested Bundle that newInstance puts there.
     */
    private val documentArgs: Bundle by lazy {
        arguments?.getParcelable<Bundle>("document_id")!!
    }

    override fun injectComponent(component: ScreenVisitor) {
        component.visitDeleteDocumentDialog(this)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // This may be null; delete then still hides the keyboard and dismisses, but deletes
        // nothing.
        val docData: Document? = Document.fromBundle(documentArgs)

        val builder = AlertDialog.Builder(activity)

        builder
                .setMessage(R.string.doc_delete)
                .setPositiveButton(R.string.delete) { dialog, id ->
                    (activity as? SNAppCompatActivity)?.hideKeyboard()

                    ((activity as? BorrowerDashboardActivity)?.supportFragmentManager?.findLastChildFragment()
                            as BorrowerDashboardFolderFragment).dashboardViewModel.run {
                        // Runs inside the folder fragment's view model, reached through the
                        // dashboard activity's last child fragment. The dialog must therefore be
                        // shown from a screen where that fragment is last, or the cast to
                        // BorrowerDashboardFolderFragment throws.
                        docData?.let { deleteDraft(it) }
                    }

                    dismiss()
                }
                .setNegativeButton(R.string.basic_cancel) { dialog, id ->
                    (activity as? SNAppCompatActivity)?.hideKeyboard()
                    dismiss()
                }

        val dialog = builder.create()
        if (dialog.window != null) {
            dialog.window!!.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE)
        }
        return dialog
    }

    companion object {
        /**
         * Creates the dialog with the document stored in its arguments.
         */
        fun newInstance(docData: Document): DeleteDocumentDialog {
            val dialog = DeleteDocumentDialog()
            val args = Bundle().also { docData.saveToBundle(it) }
            dialog.arguments = Bundle().also { it.putBundle("document_id", args) }
            return dialog
        }
    }
}
