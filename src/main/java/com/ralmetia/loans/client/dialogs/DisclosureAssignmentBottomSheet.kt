/*
 * Shows one assignment in a bottom sheet, with its labels, an optional due date and a button for
 * each recognised action option, and reports the tapped action to a RequestHandler. The assignment
 * travels as a JSON string in the arguments, written by newInstance and parsed lazily.
 * onCreateDialog inflates the layout and settles the handler, and onResume then calls refreshViews
 * to fill the views. A button tap dismisses the sheet before passing the assignment and option to
 * the handler.
 */
package com.ralmetia.loans.client.dialogs

import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.fragment.app.FragmentManager
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.ralmetia.core.context.SNBottomSheet
import com.ralmetia.loans.client.fragments.DocHandlerFragment
import com.ralmetia.loans.client.R
import app.di.ScreenVisitor
import app.ext.StringUtils
import app.ext.findLastChildFragment
import app.ext.setGone
import app.ext.setVisible
import app.json.JsonConverters
import app.loan2.LoanId as AbstractLoanID
import app.loan2.ActionOption
import app.loan2.Assignment
import org.json.JSONObject
import com.ralmetia.loans.client.R.id as ViewIds

class DisclosureAssignmentBottomSheet : SNBottomSheet() {
    /**
     * Requires the "assignment" argument written by newInstance.
     */
    private val assignment: Assignment by lazy {
        Assignment.parser(JSONObject(arguments?.getString("assignment") ?: ""))
    }

    override fun injectComponent(appComponent: ScreenVisitor) {
        appComponent.visitDisclosureAssignmentBottomSheet(this)
    }

    interface RequestHandler {
        fun onActionSelected(assignment: Assignment, actionOption: ActionOption)
    }

    /**
     * Candidates are tried in order: the activity, the parent fragment, then the last fragment in
     * the activity's manager. The first one that implements RequestHandler is used, and
     * onCreateDialog searches again if none matched.
     */
    private var requestHandler: RequestHandler? = activity as? RequestHandler
        ?: parentFragment as? RequestHandler
        ?: activity?.supportFragmentManager?.fragments?.lastOrNull() as? RequestHandler

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // The fallback prefers the last child fragment and casts it directly; otherwise it casts
        // the last top-level fragment through DocHandlerFragment. Either cast throws if that
        // fragment is not a RequestHandler.
        if (requestHandler == null) {
            requestHandler = activity?.supportFragmentManager?.findLastChildFragment()?.let {
                activity?.supportFragmentManager?.findLastChildFragment() as RequestHandler
            }
                    ?: (activity?.supportFragmentManager?.fragments?.lastOrNull() as? DocHandlerFragment) as RequestHandler
        }

        val dialog = BottomSheetDialog(requireContext())
        val view = LayoutInflater.from(requireContext()).inflate(R.layout.disclosure_assignment_bottom_sheet, null)
        dialog.setContentView(view)

        dialog.show()

        return dialog
    }

    override fun onResume() {
        super.onResume()
        refreshViews(false)
    }

    override fun refreshViews(visible: Boolean) {

        // Does nothing until the dialog exists, so calls made before onCreateDialog are ignored.
        val dialog = dialog ?: return

        dialog.findViewById<TextView>(ViewIds.tv_assignmentLabel).text = assignment.label
        // The sub-label and type label are shown only when StringUtils.isMeaningful accepts them;
        // otherwise they are removed from the layout with setGone.
        if (StringUtils.isMeaningful(assignment.subLabel)) {
            dialog.findViewById<TextView>(ViewIds.tv_assignmentSubLabel).text = assignment.subLabel
            dialog.findViewById<TextView>(ViewIds.tv_assignmentSubLabel).setVisible()
        } else {
            dialog.findViewById<TextView>(ViewIds.tv_assignmentSubLabel).setGone()
        }
        if (StringUtils.isMeaningful(assignment.typeLabel)) {
            dialog.findViewById<TextView>(ViewIds.tv_assignmentTypeLabel).text = assignment.typeLabel
            dialog.findViewById<TextView>(ViewIds.tv_assignmentTypeLabel).setVisible()
        } else {
            dialog.findViewById<TextView>(ViewIds.tv_assignmentTypeLabel).setGone()
        }
        // The listed action buttons and the due date start hidden, so that only what this
        // assignment supplies is revealed below.
        dialog.findViewById<TextView>(ViewIds.bcb_actionAccept).setGone()
        dialog.findViewById<TextView>(ViewIds.bcb_actionView).setGone()
        dialog.findViewById<TextView>(ViewIds.bcb_actionEsign).setGone()
        dialog.findViewById<TextView>(ViewIds.bcb_actionPrint).setGone()
        dialog.findViewById<TextView>(ViewIds.bcb_actionScan).setGone()
        dialog.findViewById<TextView>(ViewIds.bcb_actionUpload).setGone()
        dialog.findViewById<TextView>(ViewIds.tv_assignmentDueDate).setGone()
        if (StringUtils.isMeaningful(assignment.dueDate)) {
            dialog.findViewById<TextView>(ViewIds.tv_assignmentDueDate).setVisible()
            dialog.findViewById<TextView>(ViewIds.tv_assignmentDueDate).text = getString(R.string.due,
                    StringUtils.formatDateShort(assignment.dueDate))
        }

        // Maps each option key to a button, and several keys can share one button. For example,
        // "upload_disclosure_doc" and "esign" reveal the upload and accept buttons carrying the
        // options' labels. An unknown key maps to null and is skipped, and when two options share
        // a button, the later label and listener win.
        assignment.actionOptions.forEach {
            val bcb: TextView? = when (it.key) {
                "view" -> dialog.findViewById<TextView>(ViewIds.bcb_actionView)
                "print" -> dialog.findViewById<TextView>(ViewIds.bcb_actionPrint)
                "upload", "upload_disclosure_doc" -> dialog.findViewById<TextView>(ViewIds.bcb_actionUpload)
                "scan", "scan_disclosure_doc" -> dialog.findViewById<TextView>(ViewIds.bcb_actionScan)
                "contact" -> dialog.findViewById<TextView>(ViewIds.bcb_actionContact)
                "accept", "esign" -> dialog.findViewById<TextView>(ViewIds.bcb_actionAccept)
                else -> null
            }
            bcb?.setVisible()
            bcb?.text = it.label
            bcb?.setOnClickListener { view ->
                onActionClicked(it, view)
            }
        }
    }

    private fun onActionClicked(actionOption: ActionOption, view: View) {
        // The sheet is dismissed before the handler is told; with a null handler the tap only
        // closes the sheet.
        dismiss()
        requestHandler?.onActionSelected(assignment, actionOption)

    }

    companion object {
        /**
         * Creates the bottom sheet for [assignment] and shows it in [fm].
         */
        fun newInstance(fm: FragmentManager, loanId: AbstractLoanID?, assignment: Assignment): DisclosureAssignmentBottomSheet {
            val dialog = DisclosureAssignmentBottomSheet()
            val args = Bundle().also {
                // The assignment is stored as a JSON string of its map, the form the lazy
                // assignment property parses back. The loan id is stored only when it is non-null.
                it.putString("assignment", JsonConverters.toJsonString(assignment.toMap()))
                loanId?.let { loanId ->
                    it.putParcelable("abstract_loan_id", loanId)
                }
            }
            dialog.arguments = args
            // Shown at once under this tag, so callers receive a sheet that is already showing.
            dialog.show(fm, "DisclosureAssignmentBottomSheet")

            return dialog
        }
    }
}
