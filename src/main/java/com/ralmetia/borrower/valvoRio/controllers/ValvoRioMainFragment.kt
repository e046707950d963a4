/*
 * Shows a loan's document list and starts the screen for whichever action the borrower picks on a
 * document. When the fragment is created or resumed, and on pull-to-refresh, it asks the
 * activity-scoped view model to validate the borrower context. A missing context raises a blocking
 * dialog that leads to the context picker. A valid context becomes the selected loan, and the item
 * list the model then publishes is rebuilt into views. Actions from the disclosure bottom sheet
 * load the assignment through the repository and open two-factor authentication, a viewer, an
 * e-sign screen or a contact sheet.
 */
package com.ralmetia.borrower.valvoRio.controllers

import android.app.AlertDialog
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.children
import androidx.fragment.app.activityViewModels
import app.ui.binding.ValvoRioMainBinding
import borrower.BorrowerContext
import com.ralmetia.auth.controllers.BorrowerContextPickerActivity
import com.ralmetia.contacts.controllers.ContactBottomSheet
import com.ralmetia.loans.client.activities.EsignActivity
import com.ralmetia.loans.client.R
import com.ralmetia.loans.client.dialogs.DisclosureAssignmentBottomSheet
import com.ralmetia.loans.client.fragments.DocHandlerFragment
import com.ralmetia.pdf.PdfViewerActivity
import com.ralmetia.twoFactorAuth.controllers.TwoFactorAuthDialog
import app.contact.ContactJsonHelper
import app.contact.ContactLink
import app.di.ScreenVisitor
import app.valvorio.models.DocumentListItem
import app.valvorio.utils.DocumentItemViewFactory
import app.valvorio.utils.ValvoRioViewModel
import app.ext.SwipeRefreshStyler
import app.ext.openContactLink
import app.ext.setGone
import app.ext.setVisible
import javax.inject.Inject
import app.loan2.ActionOption
import app.loan2.Assignment
import app.loan2.LoanEntityType
import app.loan2.LoanId
import app.loans2.AssignmentRepository
import dialogs.LoadingDialog

class ValvoRioMainFragment : DocHandlerFragment(), DisclosureAssignmentBottomSheet.RequestHandler {

    /**
     * Not injected: it is assigned in onViewCreated, so any use before that throws
     * UninitializedPropertyAccessException.
     */
    lateinit var valvoRioViewHandler: DocumentItemViewFactory
    @Inject
    lateinit var assignmentsProvider: AssignmentRepository
    /**
     * Scoped to the host activity, so the instance survives this fragment's view being recreated.
     */
    val valvoRioViewModel: ValvoRioViewModel by activityViewModels()

    /**
     * Set in onCreateView; onResume and every observer read it, so they must run after the view
     * exists.
     */
    private lateinit var binding: ValvoRioMainBinding

    override fun injectComponent(appComponent: ScreenVisitor) {
        appComponent.visitValvoRioMainFragment(this)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = ValvoRioMainBinding.inflate(layoutInflater, container, false)
        return binding.root
    }

    override fun onResume() {
        super.onResume()
        // Validation is skipped while a refresh is already showing, so resuming during a
        // pull-to-refresh does not start a second one.
        if (!binding.swipeContainer.isRefreshing) {
            valvoRioViewModel.validateContext()
        }
        (requireActivity() as ValvoRioActivity).setToolbarTitle(getString(R.string.documents))
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        valvoRioViewHandler = DocumentItemViewFactory(requireActivity() as ValvoRioActivity)
        SwipeRefreshStyler.applyRefreshColors(binding.swipeContainer)
        binding.swipeContainer.setOnRefreshListener { valvoRioViewModel.validateContext() }
        valvoRioViewModel.loading.observe(viewLifecycleOwner) { loading ->
            binding.swipeContainer.isRefreshing = loading
        }
        // A null context offers only one way out, the picker, because the dialog cannot be
        // cancelled. Otherwise a LOAN kind maps to LoanId(LOAN, id) and every other kind to
        // LoanId(LOAN_APP, id).
        valvoRioViewModel.loanContext.observe(viewLifecycleOwner) { ctx ->
            if (ctx == null) {
                AlertDialog.Builder(requireContext())
                    .setTitle(getString(R.string.context_validation_failed_title))
                    .setMessage(getString(R.string.context_validation_failed_subject))
                    .setPositiveButton(getString(R.string.context_validation_failed_action)) { _, _ ->
                        startActivity(Intent(requireActivity(), BorrowerContextPickerActivity::class.java))
                    }
                    .setCancelable(false)
                    .show()
            } else {
                (requireActivity() as ValvoRioActivity).valvoRioViewModel.setSelectedLoan(
                    if (ctx.kind == BorrowerContext.ContextKind.LOAN) LoanId(LoanEntityType.LOAN, ctx.id)
                    else LoanId(LoanEntityType.LOAN_APP, ctx.id)
                )
            }
        }
        // Each emission replaces the whole list rather than patching it.
        valvoRioViewModel.valvoRioItems.observe(viewLifecycleOwner, { items -> showDocuments(items)})
    }

    private fun showDocuments(items: MutableList<DocumentListItem>) {
        // Views are cleared first so repeated emissions do not stack. An empty list leaves the
        // container empty, but the bottom bar is still synced below.
        binding.valvoRioList.removeAllViews()
        if (items.isNotEmpty()) {
            // The list always ends with a spacer
            if (items.last() !is DocumentListItem.SpacerItem) {
                // The spacer is appended to the passed list itself, so a later call with the same
                // list finds it already last and adds nothing.
                items.add(DocumentListItem.SpacerItem(8.0))
            }
            items.forEach {
                val view = valvoRioViewHandler.createView(it)
                binding.valvoRioList.addView(view)
                val activity = requireActivity() as ValvoRioActivity
                if (it !is DocumentListItem.DocumentRowItem) {
                    // children.last() is the view added just above. Only items other than document
                    // rows get the activity's styling.
                    activity.applyItemStyle(binding.valvoRioList.children.last(), it)
                }
            }
        }

        // Copies the visibility of the first bottom_bar_include view found from the activity onto
        // this fragment's bottom bar.
        if (requireActivity().findViewById<View>(R.id.bottom_bar_include).visibility == View.VISIBLE) {
            binding.bottomBarInclude.root.setVisible()
        } else {
            binding.bottomBarInclude.root.setGone()
        }
    }

    /**
     * The forced flag is not read; every request revalidates the context the same way.
     */
    override fun onRefreshRequested(forced: Boolean) {
        valvoRioViewModel.validateContext()
    }

    override fun onActionSelected(assignment: Assignment, option: ActionOption) {
        // Upload and scan actions, plain or disclosure, go to the inherited uploadDoc and scanDoc.
        // An action matching no branch does nothing.
        when (option.action) {
            "upload", "upload_disclosure_doc" -> uploadDoc(assignment)
            "scan", "scan_disclosure_doc" -> scanDoc(assignment)
            "esign" -> {
                // The loading dialog is closed on success and also before the error path goes to
                // handleLoadError.
                val loadingDialog = LoadingDialog.create(requireContext(), R.string.disclosures_loading_esign)
                addToViewModel(assignmentsProvider
                    .loadAssignment(assignment)
                    .subscribe({ response ->
                        loadingDialog.dismiss()
                        // When two-factor auth is needed, the assignment and option travel with
                        // the intent, with origin 103 and request code 11, instead of opening the
                        // document.
                        if (response.isTwoFactorNeeded) {
                            val intent = Intent(requireContext(), TwoFactorAuthDialog::class.java)
                            intent.putExtra("assignment", assignment)
                            intent.putExtra("actionOption", option)
                            intent.putExtra("origin", 103)
                            startActivityForResult(intent, 11)
                        } else {
                            if (response.allowOnMobile) {
                                // urlType chooses the screen: "view" or "pdf" open the PDF viewer
                                // with sharing allowed and accept off. One other named type opens
                                // the URL fullscreen through openContactLink with no request code.
                                // Any other value opens EsignActivity titled with the assignment
                                // label.
                                when (response.urlType) {
                                    "view", "pdf" -> {
                                        val intent = Intent(context, PdfViewerActivity::class.java)
                                        intent.putExtra("URL_EXTRA", response.url)
                                        intent.putExtra("URL_DIRECT", true)
                                        intent.putExtra("ALLOW_SHARE", true)
                                        intent.putExtra("ACCEPT_EXTRA", false)
                                        // For the esign action this is request code 8.
                                        startActivityForResult(intent, toRequestCode(option))
                                    }
                                    "docmagic" -> openContactLink(requireActivity(), ContactLink(url = response.url, fullscreen = true), false)
                                    else -> {
                                        val intent = Intent(requireContext(), EsignActivity::class.java)
                                        intent.putExtra("esign_url", response.url)
                                        intent.putExtra("title", assignment.label)
                                        startActivityForResult(intent, toRequestCode(option))
                                    }
                                }
                            } else
                                AlertDialog.Builder(requireContext())
                                    .setTitle(R.string.unable_to_complete_on_mobile)
                                    .setMessage(R.string.unable_to_complete_on_mobile_message)
                                    .setPositiveButton(R.string.basic_ok, null)
                                    .setCancelable(false)
                                    .show()
                        }
                    }, dismissAndHandleLoadError(loadingDialog)))
            }
            "print","view", "accept" -> {
                // Unlike esign, no loading dialog is shown, so errors go straight to
                // handleLoadError.
                addToViewModel(assignmentsProvider
                    .loadAssignment(assignment)
                    .subscribe({ response ->
                        if (response.isTwoFactorNeeded) {
                            val intent = Intent(requireContext(), TwoFactorAuthDialog::class.java)
                            intent.putExtra("assignment", assignment)
                            intent.putExtra("actionOption", option)
                            intent.putExtra("origin", 103)
                            startActivityForResult(intent, 11)
                        } else {
                            val intent = Intent(requireContext(), PdfViewerActivity::class.java)
                            intent.putExtra("URL_EXTRA", response.url)
                            intent.putExtra("URL_DIRECT", true)
                            // Accept turns off sharing and sets the accept extra, so the viewer is
                            // used for accepting. Print and view allow sharing without accept.
                            if (option.action == "accept") {
                                intent.putExtra("ALLOW_SHARE", false)
                                intent.putExtra("ACCEPT_EXTRA", true)
                            } else {
                                intent.putExtra("ALLOW_SHARE", true)
                                intent.putExtra("ACCEPT_EXTRA", false)
                            }
                            // The request codes here are 6 for accept, 7 for print and 5 for view.
                            startActivityForResult(intent, toRequestCode(option))
                        }
                    }, ::handleLoadError))
            }
            "contact" ->
                assignment.assignee?.let { assignee ->
                    if (assignee.contactID != null && ContactJsonHelper.hasGuid(assignee.contactID)) {
                        ContactBottomSheet.newInstance(assignee.contactID).show(childFragmentManager, "ContactBottomSheet")
                    } else {
                        ContactBottomSheet.newAssignmentSheet(assignee).show(childFragmentManager, "ContactBottomSheet")
                    }
                }
        }
    }

    // Maps an action to the request code used for its activity result
    private fun toRequestCode(option: ActionOption): Int {
        // Example: "print" gives 7, while "scan" or "contact" fall to -1. "custom_form_request"
        // gives 10, though onActionSelected has no branch for it.
        return when (option.action) {
            "accept" -> 6
            "custom_form_request" -> 10
            "upload" -> 1
            "view" -> 5
            "esign" -> 8
            "print" -> 7
            "upload_disclosure_doc" -> 9
            else -> -1
        }
    }

}
