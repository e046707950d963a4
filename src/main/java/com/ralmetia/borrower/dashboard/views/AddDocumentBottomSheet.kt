/*
 * Shows a bottom sheet with three ways to add a document: take a picture, pick a file or pick a
 * photo. newInstance packs the target folder and loan ids into a DocRequest argument and shows the
 * sheet. onCreateDialog then resolves the document handler and the fragment manager, and onResume
 * wires the three taps. Without fromPortal the taps hand the stored DocRequest to the handler,
 * either directly or after a folder choice. With fromPortal they open the folder chooser and
 * scanner, or ask a ValvoRioActivity host to pick a file or start a camera scan.
 */
package com.ralmetia.borrower.dashboard.views

import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import androidx.fragment.app.FragmentManager
import app.di.ScreenVisitor
import app.ext.ViewUtils
import app.ext.findLastChildFragment
import app.loan2.DocRequest
import app.loan2.LoanEntityType
import app.loan2.LoanId
import app.loans2.DocActionListener as DocHandler
import app.ui.binding.DashboardAddDocumentBottomSheetBinding
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.ralmetia.borrower.valvoRio.controllers.ValvoRioActivity
import com.ralmetia.core.context.SNBottomSheet
import com.ralmetia.core.controllers.SNAppCompatActivity
import com.ralmetia.scanner.controllers.LoanDocFolderChooser
import com.ralmetia.scanner.controllers.NewScanFragment
import com.ralmetia.scanner.utils.ScannerUtils

class AddDocumentBottomSheet : SNBottomSheet() {
    /**
     * Receives the scan and upload requests, and is replaced in onCreateDialog by the activity's
     * last child fragment; every call on it is null-safe, so with no handler those taps only
     * dismiss the sheet.
     */
    private var docHandler: DocHandler? = null
    /**
     * Set in onCreateDialog from the host activity and passed to NewScanFragment by the portal
     * take-picture flow, so it must not be read before the dialog is created.
     */
    lateinit var _fragmentManager: FragmentManager
    /**
     * Set by newInstance and read on every tap in setUpClicks to choose between the portal flows
     * and the handler flows.
     */
    var fromPortal: Boolean = false

    companion object {

        /**
         * Each nullable id becomes a LoanId of its own entity type only when given, and a null
         * docName becomes an empty name. A DocRequest is stored under FOLDER in every case, so a
         * sheet built here always has a folder to pass on.
         */
        fun newInstance(
            manager: FragmentManager,
            loanDocFolderGuid: String = "",
            loanAppGuid: String? = null,
            loanGuid: String? = null,
            docName: String? = null,
            fromPortal: Boolean = false
        ): AddDocumentBottomSheet {
            val addDocumentBottomSheet = AddDocumentBottomSheet()
            addDocumentBottomSheet.fromPortal = fromPortal
            val args = Bundle()
            args.putParcelable(
                "FOLDER",
                DocRequest(
                    guid =  loanDocFolderGuid,
                    name = docName ?: "",
                    loanAppId = loanAppGuid?.let { LoanId(LoanEntityType.LOAN_APP, it) },
                    loanId = loanGuid?.let { LoanId(LoanEntityType.LOAN, it) },
                )
            )
            addDocumentBottomSheet.arguments = args
            // The sheet is shown before it is returned, so callers get an instance already being
            // added to manager.
            addDocumentBottomSheet.show(manager, "ADD_DOCUMENT_BOTTOM_SHEET")
            return addDocumentBottomSheet
        }
    }

    init {
        // Look for a handler on the activity, then the parent fragment, then the activity's fragments
        docHandler = (activity as? DocHandler)
            ?: (parentFragment as? DocHandler)
                    ?: (activity?.supportFragmentManager?.fragments?.firstOrNull() as? DocHandler)
    }

    lateinit var scannerUtils: ScannerUtils
    private lateinit var binding: DashboardAddDocumentBottomSheetBinding

    private fun onCloseClicked(view: View) {
        dismiss()
    }

    override fun injectComponent(appComponent: ScreenVisitor) {
        appComponent.visitAddDocumentBottomSheet(this)
    }

    /**
     * Uploads to the given folder at once. With null it first shows LoanDocFolderChooser on the
     * host activity, which must be an SNAppCompatActivity or the cast throws, and then uploads to
     * whichever folder is picked. Both paths send the same event tag.
     */
    fun sendToFolder(loanDocFolder: DocRequest?) {
        if (loanDocFolder != null) {
            docHandler?.onUploadSelected(loanDocFolder,
                "DOCS_add_new_send_file"
            )
        } else {
            val activity = context as SNAppCompatActivity
            LoanDocFolderChooser.show(activity.supportFragmentManager) {
                docHandler?.onUploadSelected(it,
                    "DOCS_add_new_send_file"
                )
            }
        }
    }

    /**
     * Returns early while no dialog exists, because binding is only inflated in onCreateDialog.
     */
    override fun setUpClicks(isVisible: Boolean) {
        if (dialog == null) return
        // Read on each call, so every listener below shares the DocRequest that newInstance
        // stored.
        val folder = arguments?.getParcelable<DocRequest>("FOLDER")
        binding.bottomSheetDismiss.setOnClickListener { onCloseClicked(it) }
        ViewUtils.setOnClick(binding.takePictureGroup) {
            if (fromPortal) {
                val activity = context as SNAppCompatActivity
                // The callback fires only after the user picks a folder, and by then the sheet has
                // been dismissed below. It therefore opens the scanner through _fragmentManager,
                // keyed to the chosen folder's guid.
                LoanDocFolderChooser.show(activity.supportFragmentManager) { scanFolder: DocRequest ->
                    NewScanFragment.newInstance(_fragmentManager, scanFolder.guid, null, null, selectedFolder = scanFolder)
                }
            } else {
                docHandler?.onScanCompleted(
                    folder,
                    "DOCS_add_new_take_picture"
                )
            }
            // The sheet is dismissed on every path as soon as the request starts, not when it
            // finishes.
            dismiss()
        }
        ViewUtils.setOnClick(binding.selectFileGroup) {
            if (fromPortal) {
                // Outside a ValvoRioActivity this tap does nothing but dismiss the sheet.
                if (context is ValvoRioActivity) {
                    (context as ValvoRioActivity).startFilePicker()
                }
            } else
                sendToFolder(folder)
            dismiss()
        }
        // Outside the portal this tap does the same as selecting a file: both send the argument
        // folder through sendToFolder.
        ViewUtils.setOnClick(binding.selectPhotoGroup) {
            if (fromPortal) {
                if (context is ValvoRioActivity) {
                    (context as ValvoRioActivity).startCameraScan()
                }
            } else
                sendToFolder(folder)
            dismiss()
        }
    }

    /**
     * Requires a context that is an SNAppCompatActivity and an activity whose last child fragment
     * implements DocHandler; otherwise the casts throw before any view is inflated.
     */
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        _fragmentManager = (context as SNAppCompatActivity).supportFragmentManager
        val lastChild = activity?.supportFragmentManager?.findLastChildFragment()
        docHandler = (lastChild) as DocHandler
        val activity = this.activity ?: throw RuntimeException("Activity not found");
        binding = DashboardAddDocumentBottomSheetBinding.inflate(LayoutInflater.from(activity))
        // The binding root becomes the dialog's content, and these are the views that setUpClicks
        // later wires.
        return BottomSheetDialog(activity).also { model ->
            model.setContentView(binding.root)
            model.show()
        }
    }

    /**
     * Clicks are wired at resume, when the dialog and binding from onCreateDialog already exist.
     */
    override fun onResume() {
        super.onResume()
        setUpClicks(false)
    }
}
