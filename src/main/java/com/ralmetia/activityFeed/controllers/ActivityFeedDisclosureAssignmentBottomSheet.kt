/*
 * Shows one loan assignment in a bottom sheet and runs whichever action the user picks for it. The
 * factory serializes the assignment and an optional preselected action into the arguments and
 * shows the sheet. When a preselected action is present, onCreate runs it at once through
 * completeRequest instead of waiting for a tap. completeRequest branches on the action key: it
 * loads the assignment and navigates to two-factor, a PDF viewer, an external link or an e-sign
 * screen; it starts a file picker whose result returns through onActivityResult to
 * handleExternalDoc; or it hands off to the scan or contact sheets. The host must be an
 * ActivityFeedActivity, whose NavController and loading indicator every path shares.
 */
package com.ralmetia.activityFeed.controllers

import activityfeed.ActivityFeedViewModel
import android.app.Activity
import android.app.AlertDialog
import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.activityViewModels
import androidx.navigation.NavController
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.ralmetia.contacts.controllers.ContactBottomSheet
import com.ralmetia.core.context.SNBottomSheet
import com.ralmetia.loans.client.R
import com.ralmetia.scanner.controllers.NewScanFragment
import com.ralmetia.scanner.utils.ScannerUtils
import app.contact.ContactJsonHelper
import app.contact.ContactLink
import app.contact.Profile
import databinding.DisclosureAssignmentBottomSheetBinding
import app.di.ScreenVisitor
import app.document.Document
import app.ext.StringUtils
import app.ext.openContactLink
import app.ext.setGone
import app.ext.setVisible
import app.ext.showShortToast
import javax.inject.Inject
import kotlinx.coroutines.CompletableJob
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.coroutines.rx2.await
import kotlinx.coroutines.rx2.awaitSingleOrNull
import app.loan2.ActionOption
import app.loan2.Assignment
import app.loan2.DocRequest
import app.loan2.LoanId
import org.json.JSONObject
import app.loans2.AssignmentRepository
import app.json.toJson
import app.session.PermissionChecker
import app.stats.LogUtils
import kotlin.coroutines.CoroutineContext

/**
 * Acts as its own CoroutineScope on the main thread, backed by the job below; only
 * handleExternalDoc launches in it, while the other actions run through the view model.
 */
class ActivityFeedDisclosureAssignmentBottomSheet : SNBottomSheet(), CoroutineScope {

    /**
     * Assigned in onCreateDialog, so bindViews returns early while there is no dialog rather than
     * touching it uninitialized.
     */
    private lateinit var binding: DisclosureAssignmentBottomSheetBinding
    @Inject
    lateinit var logUtils: LogUtils
    @Inject
    lateinit var scannerUtils: ScannerUtils
    @Inject
    lateinit var assignmentsProvider: AssignmentRepository
    @Inject
    lateinit var extraUtils: PermissionChecker
    /**
     * Copied from the host activity in onCreate; all navigation goes through it and is skipped
     * while it is null.
     */
    var navController: NavController? = null
    val viewModel: ActivityFeedViewModel by activityViewModels()
    /**
     * Set in onAttach and cleared in onDetach, so a callback that runs after the sheet detaches
     * skips the loading calls.
     */
    var feedActivity: ActivityFeedActivity? = null
        private set

    /**
     * A SupervisorJob keeps a failed child coroutine from cancelling the scope for later launches.
     */
    private val job: CompletableJob = SupervisorJob()
    override val coroutineContext: CoroutineContext
        get() = job + Dispatchers.Main

    /**
     * Parsed once, on first access, from the JSON string that newInstance stored under
     * "assignment".
     */
    private val assignment by lazy { Assignment.CREATOR.parser(JSONObject(arguments?.getString("assignment") ?: "")) }
    /**
     * Null when no "actionOption" key was stored, which means the sheet only shows its buttons and
     * runs nothing by itself.
     */
    private val actionOption by lazy { if(arguments?.containsKey("actionOption") == true) ActionOption.CREATOR.parser(JSONObject(arguments?.getString("actionOption") ?: "")) else null }

    override fun injectComponent(appComponent: ScreenVisitor) {
        appComponent.visitActivityFeedDisclosureAssignmentBottomSheet(this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The cast throws ClassCastException if the sheet is hosted by any other activity.
        navController = (context as ActivityFeedActivity).navController

        // A preselected action runs before the dialog is built; the branches that call dismiss
        // close the sheet as part of that action.
        actionOption?.let {
            completeRequest(assignment, it)
        }
    }

    /**
     * Inflates and binds the layout by hand, so binding exists before onResume calls bindViews.
     */
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = BottomSheetDialog(requireContext())

        val contentView = LayoutInflater.from(requireContext()).inflate(R.layout.disclosure_assignment_bottom_sheet, null)

        binding = DisclosureAssignmentBottomSheetBinding.bind(contentView)

        dialog.setContentView(contentView)
        dialog.show()

        return dialog
    }

    override fun onResume() {
        super.onResume()

        // Rebinds on every resume, rebuilding visibility from the assignment each time.
        bindViews(false)
    }

    override fun bindViews(loading: Boolean) {
        if(dialog == null) {
            return
        }

        binding.title.setText(assignment.label)
        // A sub label that is not meaningful hides the view, so no empty row is left behind.
        if (StringUtils.isMeaningful(assignment.subLabel)) {
            binding.subLabel.setText(assignment.subLabel)
            binding.subLabel.setVisible()
        }
        else {
            binding.subLabel.setGone()
        }
        if(StringUtils.isMeaningful(assignment.typeLabel)) {
            binding.typeLabel.setText(assignment.typeLabel)
            binding.typeLabel.setVisible()
        }
        else {
            binding.typeLabel.setGone()
        }

        // Hides each of these first, so the loop below shows only the buttons the assignment's
        // options name; a key not in the when maps to null and shows nothing.
        binding.acceptButton.setGone()
        binding.viewButton.setGone()
        binding.extraOption.setGone()
        binding.printButton.setGone()
        binding.scanButton.setGone()
        binding.uploadButton.setGone()

        binding.dueDate.setGone()
        if (StringUtils.isMeaningful(assignment.dueDate)) {
            binding.dueDate.setVisible()
            // For example, a dueDate present on the assignment becomes the R.string.due text
            // wrapped around its short-format date; without one the view stays hidden.
            binding.dueDate.text = getString(R.string.due, StringUtils.formatDateShort(assignment.dueDate))
        }

        // Two keys can share a button: "accept" and "esign" both use acceptButton, so if both are
        // present the later option's label and click handler win.
        for(actionOption in assignment.actionOptions) {
            val view = when (actionOption.key) {
                "accept" -> binding.acceptButton
                "esign" -> binding.acceptButton
                "view" -> binding.viewButton
                "print" -> binding.printButton
                "contact" -> binding.contactButton
                "scan" -> binding.scanButton
                "scan_disclosure_doc" -> binding.scanButton
                "upload" -> binding.uploadButton
                "upload_disclosure_doc" -> binding.uploadButton
                else -> null
            }
            view?.let {
                it.setVisible()
                it.text = actionOption.label
                // The click passes this option, so completeRequest branches on its key exactly as
                // for a preselected action.
                it.setOnClickListener { completeRequest(assignment, actionOption) }
            }

        }
    }

    /**
     * Each branch either finishes with dismiss or, for upload, leaves the sheet open until the
     * picker result arrives.
     */
    fun completeRequest(assignment: Assignment, actionOption: ActionOption) {
        when (actionOption.key) {
            "accept", "view", "print" -> {
                viewModel.baseTryLaunch(Dispatchers.Main) {
                    // Turned on here; onDetach turns it off after dismiss detaches the sheet.
                    feedActivity?.loading(true)
                    val response = assignmentsProvider.loadAssignment(assignment).awaitSingleOrNull()
                    if (response != null) {
                        navController?.let {
                            // The two-factor dialog receives both the assignment and the option,
                            // so it has what it needs to repeat the same action.
                            if (response.isTwoFactorNeeded) {
                                val args = Bundle().apply {
                                    putParcelable("assignment", assignment)
                                    putParcelable("actionOption", actionOption)
                                    putInt("origin", 102)
                                    putBoolean("from_activity_feed", true)
                                }
                                navController?.navigate(R.id.twoFactorAuthDialog, args)
                            } else {
                                val pdfViewerArgs = Bundle().apply {
                                    putString("URL_EXTRA", response.url)
                                    putBoolean("URL_DIRECT", true)
                                    // "accept" opens the viewer with acceptance on and sharing
                                    // off; "view" and "print" allow sharing without acceptance.
                                    if(actionOption.key == "accept") {
                                        putBoolean("ALLOW_SHARE", false)
                                        putBoolean("ACCEPT_EXTRA", true)
                                    }
                                    else {
                                        putBoolean("ALLOW_SHARE", true)
                                        putBoolean("ACCEPT_EXTRA", false)
                                    }
                                }
                                navController?.navigate(
                                    R.id.pdfViewerActivity,
                                    pdfViewerArgs
                                )
                            }
                        }
                    }
                    // Reached in every outcome, including a null response, which dismisses without
                    // navigating.
                    dismiss()
                }
            }
            "esign" -> {
                viewModel.baseTryLaunch(Dispatchers.Main) {
                    feedActivity?.loading(true)
                    val response = assignmentsProvider.loadAssignment(assignment).awaitSingleOrNull()

                    if (response != null) {
                        navController?.let {
                            if(response.isTwoFactorNeeded) {
                                val args = Bundle().apply {
                                    putParcelable("assignment", assignment)
                                    putParcelable("actionOption", actionOption)
                                    putInt("origin", 102)
                                    putBoolean("from_activity_feed", true)
                                }
                                navController?.navigate(R.id.twoFactorAuthDialog, args)
                            } else {
                                // When the document cannot be completed on mobile, a
                                // non-cancelable alert with only an OK button is shown instead of
                                // navigating.
                                if(response.allowOnMobile) {
                                    // "pdf" and "view" open the in-app viewer, "docmagic" opens a
                                    // fullscreen link, and any other type goes to the e-sign
                                    // screen.
                                    when(response.urlType) {
                                        "pdf", "view" -> {
                                            val pdfViewerArgs = Bundle().apply {
                                                putString("URL_EXTRA", response.url)
                                                putBoolean("URL_DIRECT", true)
                                                putBoolean("ALLOW_SHARE", true)
                                                putBoolean("ACCEPT_EXTRA", false)
                                            }
                                            navController?.navigate(
                                                R.id.pdfViewerActivity,
                                                pdfViewerArgs
                                            )
                                        }
                                        "docmagic" -> {
                                            // This branch and the next dismiss before returning,
                                            // because return@baseTryLaunch skips the dismiss at
                                            // the end of the block.
                                            val context = context ?: run { dismiss(); return@baseTryLaunch }
                                            context.openContactLink(
                                                ContactLink(
                                                    url = response.url,
                                                    fullscreen = true
                                                ), false
                                            )
                                            dismiss()
                                            return@baseTryLaunch
                                        }
                                        else -> {
                                            val esignArgs = Bundle().apply {
                                                putString("esign_url", response.url)
                                                putString("title", assignment.label)
                                            }

                                            val navController = navController ?: run { dismiss(); return@baseTryLaunch }
                                            navController.navigate(
                                                R.id.esignActivity,
                                                esignArgs
                                            )
                                            dismiss()
                                            return@baseTryLaunch
                                        }
                                    }
                                }
                                else {
                                    // requireContext throws if the sheet has already detached by
                                    // the time the response arrives.
                                    val builder = AlertDialog.Builder(requireContext())
                                    builder.setTitle(R.string.unable_to_complete_on_mobile)
                                    builder.setMessage(R.string.unable_to_complete_on_mobile_message)
                                    builder.setPositiveButton(R.string.basic_ok, null)
                                    builder.setCancelable(false)
                                    builder.show()
                                }
                            }
                        }
                    }

                    dismiss()
                }
            }
            "upload_disclosure_doc", "upload" -> {
                // Tracked before the picker opens, so the event is logged even if the user
                // cancels.
                logUtils.track("SCAN_chose_send_file")
                val intent = scannerUtils.pickPdfIntent()
                // Request code 9 must match the check in onActivityResult. The picked file is
                // handled there, so the sheet stays until then (a dismissed sheet gets no result).
                startActivityForResult(intent, 9)
            }
            "scan_disclosure_doc", "scan" -> {
                scanDocument(assignment)
            }
            "contact" -> {
                // An assignee whose contactID has a guid opens the contact by id; otherwise the
                // assignee object is passed; with no assignee nothing opens, but the sheet is
                // still dismissed.
                if(assignment.assignee?.contactID != null && ContactJsonHelper.hasGuid(assignment.assignee.contactID)) {
                    ContactBottomSheet.newInstance(assignment.assignee.contactID).show(childFragmentManager, "ContactBottomSheet")
                }
                else if(assignment.assignee != null) {
                    ContactBottomSheet.newInstance(assignment.assignee).show(childFragmentManager, "ContactBottomSheet")
                }
                dismiss()
            }
            else -> {}
        }
    }

    /**
     * Hands the scan to NewScanFragment with the assignment's guid and label, so the scanned
     * document is linked to this assignment.
     */
    private fun scanDocument(assignment: Assignment) {
        val profile: Profile? = viewModel.profile.value
        // The borrower id is null while the view model has no profile loaded.
        val borrowerId = if (profile == null) null else profile.contactID
        val guid = assignment.guid
        // Shown in the sheet's parent manager: the sheet's own manager goes with the dismissed sheet.
        NewScanFragment.newInstance(
            parentFragmentManager,
            assignment.label,
            borrowerId, // contactId
            assignmentId = guid,
            filter = null
        )

        dismiss()
    }

    /**
     * Only an OK result for request code 9 with non-null data is handled; a cancelled pick returns
     * here and leaves the sheet open.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 9) {
                if (data != null) {
                    handleExternalDoc(data, resultCode, assignment, null);
                }
            }
        }
    }

    /**
     * Builds a document for the assignment, has the scanner process the picked file, and on
     * success opens the send screen with the result saved into its arguments.
     */
    private fun handleExternalDoc(data: Intent, resultCode: Int, assignment: Assignment, requestDoc: DocRequest?) {
        launch {
            // Read before the try, so a detached sheet throws here instead of reaching the error
            // toasts below.
            val iContext: Context = requireContext()
            // There is no DocRequest on this path, so the document starts from null and is then
            // tied to the assignment's guid and label.
            val document: Document = Document.fromDocument(requestDoc)
            document.assignmentId = assignment.guid
            document.name = assignment.label
            try {
                val processingResult = scannerUtils.processExternal(
                    iContext,
                    data,
                    resultCode,
                    document
                ).await()
                val activityArguments = Bundle()
                // The processing result writes itself into the bundle that the send screen
                // receives as its arguments.
                processingResult.saveToBundle(activityArguments)
                if (navController != null) {
                    navController!!.navigate(R.id.docSendActivity, activityArguments)
                }
            } catch (e: Exception) {
                // Each known failure gets its own toast: a non-PDF file or a locked document; any
                // other exception is logged first and then reported as a loading problem.
                if (e is ScannerUtils.NotAPdfException) {
                    // The context is fetched again and may be null by now, in which case the toast
                    // is skipped.
                    var iContext = getContext()
                    if (iContext != null) {
                        showShortToast(
                            iContext,
                            getString(R.string.file_must_be_pdf)
                        )
                    }
                } else if (e is SecurityException) {
                    var iContext = getContext()
                    if (iContext != null) {
                        showShortToast(
                            iContext,
                            getString(R.string.cant_send_locked_doc)
                        )
                    }
                } else {
                    logUtils.logError(e)
                    var iContext = getContext()
                    if (iContext != null) {
                        showShortToast(
                            iContext,
                            getString(R.string.problem_loading_file)
                        )
                    }
                }
            }
            // Runs after success or any caught failure, so the sheet closes once the picked file
            // is handled.
            dismiss()
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)

        // The cast requires the host activity type, and loading is reset in case an earlier action
        // left it on.
        feedActivity = context as ActivityFeedActivity
        feedActivity?.loading(false)
    }

    override fun onDetach() {
        super.onDetach()

        // Clears the indicator a request turned on, since every request path ends by dismissing
        // the sheet.
        if(feedActivity != null) feedActivity!!.loading(false)
        feedActivity = null
    }

    companion object Factory {
        /**
         * Creates the sheet, stores its arguments and shows it straight away under a fixed tag.
         */
        fun newInstance(fm: FragmentManager, abstractLoanId: LoanId?, assignment: Assignment, actionOption: ActionOption? = null): ActivityFeedDisclosureAssignmentBottomSheet {
            val fragment = ActivityFeedDisclosureAssignmentBottomSheet()
            val arguments = Bundle()
            // The assignment travels as a JSON string, which the lazy property parses back when it
            // is first used.
            arguments.putString("assignment", assignment.toMap().toJson())
            // Stored only when given; its presence makes onCreate run the action immediately.
            if(actionOption != null) arguments.putString("actionOption", actionOption.json.toString())
            if (abstractLoanId != null) arguments.putParcelable("abstract_loan_id", abstractLoanId)

            fragment.arguments = arguments

            // Shown inside the factory, so callers get an instance that is already on screen.
            fragment.show(fm, "DisclosureAssignmentBottomSheet")

            return fragment
        }
    }
}
