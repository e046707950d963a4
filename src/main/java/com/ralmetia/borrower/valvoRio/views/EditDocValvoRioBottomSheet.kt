/*
 * Bottom sheet for one document draft: it receives a display name and a serialized draft in its
 * arguments, shows the name in an editable field, and offers send, edit, delete and dismiss
 * actions. Dismissing, sending, editing and cancelling first call saveDocument, while delete does
 * not. saveDocument passes a changed, non-blank name to the view model of the activity's last
 * child fragment, cast to ValvoRioFolderFragment. onCreateDialog inflates the binding, and
 * updateContent rebuilds the draft from the arguments and rewires every listener on each resume.
 */
package com.ralmetia.borrower.valvoRio.views

import android.app.Dialog
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.fragment.app.FragmentManager
import com.google.android.material.bottomsheet.BottomSheetDialog
import app.di.ScreenVisitor
import app.document.Document
import app.valvorio.models.DocumentListItem
import app.ext.ViewUtils
import app.ext.findLastChildFragment
import app.ext.setGone
import app.ui.binding.EditDocBottomSheetBinding
import com.ralmetia.borrower.valvoRio.controllers.ValvoRioFolderFragment
import com.ralmetia.core.context.SNBottomSheet
import com.ralmetia.scanner.controllers.DocReviewActivity

class EditDocValvoRioBottomSheet : SNBottomSheet() {
    private lateinit var binding: EditDocBottomSheetBinding

    override fun injectComponent(appComponent: ScreenVisitor) {
        appComponent.visitEditDocValvoRioBottomSheet(this)
    }

    fun saveDocument(docData: Document) {
        val oldDocName = arguments?.getString("NAME")
        val name = binding.docTitleInput.text ?: ""

        // Blank input never renames, so clearing the field and leaving keeps the old name.
        if (oldDocName != name && !name.isBlank()) {
            val fragmentManager = requireActivity().supportFragmentManager
            val folderFragment = fragmentManager.findLastChildFragment() as ValvoRioFolderFragment
            folderFragment.valvoRioViewModel.editDraftName(docData, binding.docTitleInput.text ?: "")
        }
    }

    override fun updateContent(isValvoRioScreen: Boolean) {
        // Listeners need the binding and views that onCreateDialog creates, so nothing is wired
        // before the dialog exists.
        if (dialog == null) return

        val draftBundle = arguments?.getBundle("DRAFT")
        val draft = Document.fromBundle(draftBundle)

        binding.docTitleInput.setText(arguments?.getString("NAME") ?: "")
        binding.dismissButton.setOnClickListener { saveAndDismiss(draft, this, it) }
        binding.clearDocTitleButton.setOnClickListener { clearNameAndFocus(this, it) }

        ViewUtils.setClickListener(binding.sendNowGroup) {
            if (draft != null) {
                saveDocument(draft)
            }
            val fragmentManager = requireActivity().supportFragmentManager
            val folderFragment = fragmentManager.findLastChildFragment() as ValvoRioFolderFragment
            val drafts = folderFragment.valvoRioViewModel.drafts.value
            // The draft is matched against the view model's list by timestamp, not by identity,
            // because the draft here is a fresh copy rebuilt from the bundle.
            val draftDocument = drafts?.find { it is DocumentListItem.DocumentItem && it.document?.timestamp == draft?.timestamp }
                ?: DocumentListItem.DocumentItem() // Create a new empty DocumentItem if the draft is not found (Edge Case)
            // If no item matches, an empty DocumentItem is submitted instead.
            folderFragment.valvoRioViewModel.submitDraft(draftDocument)
            dismiss()
        }

        // With no draft, or a draft that has an external path, the edit row and its divider are
        // hidden, leaving only send and delete.
        if (draft == null || draft.hasExternalPath()) {
            setGone(binding.editGroup)
            setGone(binding.divider)
        } else {
            ViewUtils.setClickListener(binding.editGroup) {
                if (draft != null) {
                    saveDocument(draft)
                }
                val intent = Intent(activity, DocReviewActivity::class.java)
                // The edit activity gets the draft through the intent, after any rename has been
                // saved.
                draft?.putIntoIntent(intent)
                startActivity(intent)
            }
        }

        ViewUtils.setClickListener(binding.deleteGroup) {
            draft?.let {
                // The confirm dialog is shown on the activity's fragment manager so that it
                // survives this sheet being dismissed on the next line.
                val dialog = DeleteDocumentValvoRioDialog.newInstance(it)
                dialog.show(requireActivity().supportFragmentManager, "DeleteDocumentDialog")
            }
            dismiss()
        }
    }

    /**
     * Swiping the sheet away or tapping outside it still saves a changed name.
     */
    override fun onCancel(dialog: DialogInterface) {
        super.onCancel(dialog)

        val draftBundle = arguments?.getBundle("DRAFT")
        val draft = Document.fromBundle(draftBundle)
        draft?.let {
            saveDocument(it)
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // This must run before onResume, because updateContent reads the binding set here.
        val contextThemeWrapper = activity ?: throw RuntimeException("Activity not found")
        binding = EditDocBottomSheetBinding.inflate(contextThemeWrapper.layoutInflater)

        val dialog = BottomSheetDialog(contextThemeWrapper)
        dialog.setContentView(binding.root)
        dialog.show()
        return dialog
    }

    override fun onResume() {
        super.onResume()
        updateContent(false)
    }

    private fun saveAndDismiss(draft: Document?, editDocBottomSheet: EditDocValvoRioBottomSheet, view: View?) {
        draft?.let {
            editDocBottomSheet.saveDocument(it)
        }
        editDocBottomSheet.dismiss()
    }

    private fun clearNameAndFocus(editDocBottomSheet: EditDocValvoRioBottomSheet, view: View?) {
        editDocBottomSheet.binding.docTitleInput.setText("")
        editDocBottomSheet.binding.docTitleInput.requestFocus()
    }

    companion object {
        fun newInstance(
            manager: FragmentManager,
            docName: String,
            draft: Document?
        ): EditDocValvoRioBottomSheet {
            val instance = EditDocValvoRioBottomSheet()
            val draftBundle = Bundle().apply {
                // A null draft leaves an empty bundle under the DRAFT key.
                draft?.saveToBundle(this)
            }
            val bundle = Bundle().apply {
                putString("NAME", docName)
                putBundle("DRAFT", draftBundle)
            }
            instance.arguments = bundle
            // The sheet shows itself here, so callers get an instance that is already displayed.
            instance.show(manager, instance.tag)
            return instance
        }
    }
}
