/*
 * Shows a bottom sheet where the user can rename a document draft, send it now, open it for
 * editing or delete it. The show helper packs the name and document into the arguments under
 * "NAME" and "DRAFT", and bindViews reads them back to fill the title and attach the click
 * handlers. saveDraft asks the dashboard fragment's view model to rename the draft, but only when
 * the typed title is not blank; it also turns off the dashboard controls first. Before they act,
 * the dismiss button, cancelling the sheet, edit and send now each pass a non-null draft to
 * saveDraft. The edit option is hidden when there is no draft or the draft has an external path.
 */
package com.ralmetia.borrower.dashboard.views

import android.app.Dialog
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.fragment.app.FragmentManager
import app.di.ScreenVisitor
import app.document.Document
import app.ext.findLastChildFragment
import app.ext.setAllOnClickListener
import app.ext.setGone
import app.ui.binding.EditDocBottomSheetBinding
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.ralmetia.borrower.dashboard.controllers.BorrowerDashboardFolderFragment
import com.ralmetia.core.context.SNBottomSheet
import com.ralmetia.loans.client.dialogs.DeleteDocumentDialog
import com.ralmetia.scanner.controllers.DocReviewActivity
import items.BorrowerDashboardItem

class EditDocBottomSheet : SNBottomSheet() {
    private lateinit var binding: EditDocBottomSheetBinding

    companion object {
        fun show(
            manager: FragmentManager,
            docName: String,
            doc: Document?
        ): EditDocBottomSheet {
            return EditDocBottomSheet().apply {
                val docBundle = Bundle()
                // A null doc still stores an empty bundle under "DRAFT", so the key is always
                // present in the arguments.
                doc?.saveToBundle(docBundle)
                arguments = Bundle().apply {
                    putString("NAME", docName)
                    putBundle("DRAFT", docBundle)
                }
                show(manager, tag)
            }
        }
    }

    override fun injectComponent(appComponent: ScreenVisitor) {
        appComponent.visitEditDocBottomSheet(this)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // Throws when the fragment is not attached to an activity.
        val hostActivity = getActivity() ?: throw RuntimeException("Activity not found")
        binding = EditDocBottomSheetBinding.inflate(layoutInflater)

        return BottomSheetDialog(hostActivity).apply {
            setContentView(binding.root)
            show()
        }
    }

    override fun bindViews(isStart: Boolean) {
        // Returns early while there is no dialog, because binding is only set in onCreateDialog.
        if (dialog == null) return
        val draft = arguments?.getBundle("DRAFT")
            .let { Document.fromBundle(it) }
        val b = binding
        // A missing name shows an empty title.
        b.docTitleInput.setText(arguments?.getString("NAME") ?: "")
        b.dismissButton.setOnClickListener { view: View -> submitAndDismiss(draft, view) }
        b.clearDocTitleButton.setOnClickListener { view: View -> clearName(b, view) }
        b.sendNowGroup.setAllOnClickListener(SendNowClick(draft, this))
        // A draft with no document or with an external path cannot be edited, so the edit row and
        // its divider are removed.
        if (draft == null || draft.hasExternalPath()) {
            setGone(b.editGroup)
            setGone(b.divider)
        } else {
            b.editGroup.setAllOnClickListener(EditClick(draft, this))
        }
        b.deleteGroup.setAllOnClickListener(DeleteClick(draft, this))

    }

    /**
     * Cancelling the sheet, for example by tapping outside it, still keeps a changed title, as the
     * dismiss button does.
     */
    override fun onCancel(dialog: DialogInterface) {
        super.onCancel(dialog)
        arguments?.getBundle("DRAFT")
            .let { Document.fromBundle(it) }
            ?.run(::saveDraft)
    }

    override fun onResume() {
        super.onResume()
        // Each resume rebuilds the draft from the arguments and resets the title field to the
        // original name.
        bindViews(false)
    }

    fun saveDraft(docData: Document) {
        val text = binding.docTitleInput.text ?: ""
        // A blank title never triggers a rename.
        val shouldEdit = arguments?.getString("NAME") != text
                        && !text.isBlank()
        if (shouldEdit) {
            // Reaches the dashboard through the activity's fragment manager instead of holding a
            // reference passed in.
            val dashboardFragment = requireActivity().supportFragmentManager
                .findLastChildFragment() as BorrowerDashboardFolderFragment
            dashboardFragment.setControlsEnabled(false)
            dashboardFragment.dashboardViewModel.editDraftName(
                docData,
                binding.docTitleInput.text ?: ""
            )
        }
    }

    private fun clearName(b: EditDocBottomSheetBinding, view: View) {
        b.docTitleInput.setText("")
        b.docTitleInput.requestFocus()
    }

    private fun submitAndDismiss(docData: Document?, view: View) {
        if (docData != null) saveDraft(docData)
        // The sheet closes whether or not a draft existed.
        dismiss()
    }

    /**
     * The click handlers are Function1 objects so that setAllOnClickListener can take them, and
     * each one holds the draft and its sheet.
     */
    private class DeleteClick(
        private val doc: Document?,
        private val sheet: EditDocBottomSheet
    ) : Function1<View, Unit> {
        fun onDelete(view: View) {
            // With a null doc no delete dialog appears, but the sheet still closes.
            doc?.run { DeleteDocumentDialog.newInstance(this) }
                ?.show(sheet.requireActivity().supportFragmentManager, "DeleteDocumentDialog")
            sheet.dismiss()
        }

        override fun invoke(p1: View) = onDelete(p1)
    }

    private class EditClick(
        private val doc: Document?,
        private val sheet: EditDocBottomSheet
    ) : Function1<View, Unit> {
        private fun onEdit(view: View) {
            // Saves a changed title before opening the review screen, which gets the document
            // through the intent extras.
            doc?.run(sheet::saveDraft)
            sheet.startActivity(Intent(sheet.activity, DocReviewActivity::class.java).apply {
                doc?.putIntoIntent(this)
            })
        }

        override fun invoke(p1: View) = onEdit(p1)
    }

    private class SendNowClick(
        private val doc: Document?,
        private val sheet: EditDocBottomSheet
    ) : Function1<View, Unit> {

        private fun onSendNow(view: View) {
            // Saves a changed title before submitting, so the rename request is made first.
            doc?.run(sheet::saveDraft)
            val dashboardFragment = sheet.requireActivity().supportFragmentManager
                .findLastChildFragment() as BorrowerDashboardFolderFragment


            dashboardFragment.setControlsEnabled(false)
            dashboardFragment.dashboardViewModel.also { model ->
                // Falls back to an empty card when no draft matches this document.
                val item = model.drafts.value
                    ?.firstOrNull { it.document?.timestamp == doc?.timestamp }
                    ?: BorrowerDashboardItem.DocCardItem()

                // Submits only this one item, with completeFlow set to false.
                model.submitDrafts(listOf(item), completeFlow = false)
            }
            sheet.dismiss()
        }

        override fun invoke(p1: View) = onSendNow(p1)
    }
}
