/*
 * Carries out the actions offered by the activity feed screen. Each method takes that screen and a
 * task, link or id, then does one of these: starts an activity, navigates through the screen's nav
 * controller, shows a bottom sheet, dialog or toast, or fetches data first. A task item holds a
 * typed argument, and toLoanApp turns its type string and value into the loan id used by the
 * credit order, loan app and loan sheet actions. The two suspend fetchers switch the screen's
 * loading state around a remote call, and rejectDocument opens a dialog whose success callback
 * feeds rejectLoanDoc.
 */
package activityFeed.utils

import kotlinx.coroutines.rx2.awaitFirstOrNull
import android.content.Intent
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.core.os.bundleOf
import androidx.lifecycle.MutableLiveData
import LoanTasksQuery
import api.ApiClientManager
import app.contact.ContactKey
import app.contact.ContactLink
import app.contact.ContactType
import app.contact.Profile
import app.factories.MessageDisplay
import app.loan2.LoanDoc
import app.loan2.VoaAccount as Account
import app.loan2.ActionOption
import app.loan2.Appraisal
import app.loan2.Assignment
import app.loan2.LoanEntityType
import app.loan2.LoanId
import app.loans2.LoanInteractor
import app.session.PermissionChecker
import app.settings.TaskItem
import app.stats.LogUtils
import prefs.PrefsStore
import com.apollographql.apollo.coroutines.await
import com.ralmetia.activityFeed.controllers.ActivityFeedActivity
import com.ralmetia.activityFeed.controllers.ActivityFeedDisclosureAssignmentBottomSheet
import com.ralmetia.auth.utils.PasscodeUtils
import com.ralmetia.contacts.controllers.ContactBottomSheet
import com.ralmetia.loans.client.R
import com.ralmetia.loans.client.activities.VOABouncerActivity
import com.ralmetia.loans.client.dialogs.LoanBottomSheet
import com.ralmetia.loans.client.dialogs.RejectLoanDocDialog
import com.ralmetia.pricing.controllers.OBActivity
import com.ralmetia.share.controllers.UnifiedShareFlowActivity
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.rx2.await
import kotlinx.coroutines.withContext
import share.ShareRequest
import unnamed.ActivityFeedVOAQuery
import app.json.JsonConverters

/**
 * Every collaborator comes in through the constructor; prefs is set later and must be assigned
 * before any read, since reading an unset lateinit property throws.
 */
class ActionUtils(
    private val logUtils: LogUtils,
    private val toaster: MessageDisplay,
    private val userPermissions: PermissionChecker,
    private val loanRequestUtils: LoanInteractor,
    private val snServiceProvider: ApiClientManager,
    private val passcodeUtils: PasscodeUtils
) {
    lateinit var prefs: PrefsStore


    companion object {

    }

    /**
     * Maps the argument's type string to an entity type: "UserLoanApp" gives LOAN_APP,
     * "RemoteLoan" gives REMOTE_LOAN, and any other string falls back to LOAN. For example, type
     * "RemoteLoan" with value "abc" yields LoanId(REMOTE_LOAN, "abc").
     */
    fun toLoanApp(action: TaskItem): LoanId {
        // The cast throws ClassCastException when the argument value is not a String, so only
        // tasks whose value is an id string can be passed here.
        val value = action.taskArgument.value as String
        val type = when(action.taskArgument.type) {
            "UserLoanApp" -> LoanEntityType.LOAN_APP
            "RemoteLoan" -> LoanEntityType.REMOTE_LOAN
            else -> LoanEntityType.LOAN
        }
        return LoanId(type, value)
    }

    suspend fun handleDisclosures(
        guid: String,
        loanId: LoanId?,
        activity: ActivityFeedActivity
    ) {
        // Runs on the main thread so the loading indicator and the fragment transaction happen
        // there; waiting for the request suspends rather than blocks.
        withContext(Dispatchers.Main) {
            activity.setLoading(true)

            try {
                activity.run {

                    // When the request completes with no assignment, the elvis branch clears the
                    // loading flag; when one arrives, the sheet is created and handed the screen's
                    // nav controller instead.
                    snServiceProvider.service.getAssignment(guid).awaitFirstOrNull()?.let { assignment ->
                        ActivityFeedDisclosureAssignmentBottomSheet
                            .newInstance(supportFragmentManager, loanId, assignment)
                            .navController = navController
                    } ?: setLoading(false)
                }
            } catch (e: Exception) {
                activity.setLoading(false)
                // The loading flag is cleared before cancellation is rethrown, so the coroutine
                // still cancels; any other failure goes to the screen's error handler.
                if (e is CancellationException) throw e
                activity.handleLoadError(e)
            }
        }
    }

    /**
     * An empty typeId skips the numeric check and goes straight to openLink.
     */
    fun handleLink(link: ContactLink, context: ActivityFeedActivity) {
        // Page 72 opens the verification-of-assets flow
        if (link.typeId.isNotEmpty() && link.typeId.toInt() == 72) {
            val intent = Intent(context, VOABouncerActivity::class.java).apply {
                addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION)
                putExtra("page_number", 123)
                putExtra("key", "verification_of_assets")
            }
            context.startActivity(intent)
        } else {
            context.openLink(link)
        }
    }

    fun openOnboarding(context: ActivityFeedActivity) {
        logUtils.logEvent("HOME_quickactions_ob")
        val intent = Intent(context, OBActivity::class.java)
        context.startActivity(intent)
    }

    /**
     * Both branches log the same start event, and the unified_share_flow_enabled permission picks
     * the branch.
     */
    fun share(profile: Profile, context: ActivityFeedActivity) {
        logUtils.logEvent("SHARE_via_main_page")
        logUtils.logEvent("HOME_quickactions_share")
        if (userPermissions.hasPermission("unified_share_flow_enabled")) {
            logUtils.logEvent("SHARE_flow_start")
            val intent = Intent(context, UnifiedShareFlowActivity::class.java)
            // Started for a result so the screen can receive the outcome under request code 123.
            context.startActivityForResult(intent, 123)
        } else {
            // Without the permission, a share request is built from the user's contact id and the
            // partner's, which is null when there is no partner.
            ShareRequest(
                profile.contactID,
                profile.partner?.contactID,
                ).apply {
                    logUtils.logEvent("SHARE_flow_start")
                    startShare(context, userPermissions)
            }
        }
    }

    /**
     * Passes the loan id under "abstract_loan_id", the same key openLoanApp uses.
     */
    fun openCreditOrder(action: TaskItem, context: ActivityFeedActivity) {
        val loanId = toLoanApp(action)
        context.navController.navigate(R.id.creditOrderActivity, bundleOf("abstract_loan_id" to loanId))
    }

    /**
     * Shows the assignment sheet with no loan id and the chosen action option.
     */
    fun openAssignment(assignment: Assignment, actionOption: ActionOption, context: ActivityFeedActivity) {
        context.setLoading(true)
        with (context) {
            ActivityFeedDisclosureAssignmentBottomSheet.newInstance(supportFragmentManager, null, assignment, actionOption)
        }
    }

    /**
     * Sends the rejection with no loan given; a successful result is ignored and only a failure
     * shows a message.
     */
    fun rejectLoanDoc(docId: String?, msg: String, context: ActivityFeedActivity) {
        try {
            // The catch only sees exceptions thrown while building or subscribing. Errors the
            // stream emits later are handled by the error callback.
            loanRequestUtils.rejectLoan(null, docId, msg).subscribe({ }, { e ->
                e.printStackTrace()
                // The error callback can run off the main thread, so the message is posted to the
                // UI thread.
                context.runOnUiThread {
                    toaster.showMessage(context.getString(R.string.failed_to_reject_document))
                }
            })

        } catch (e: Exception) {
            e.printStackTrace()
            toaster.showMessage(context.getString(R.string.failed_to_reject_document))
        }
    }

    /**
     * Opens the dialog on the main thread and returns it; the rejection is sent only when the
     * dialog reports success, using the text the user entered.
     */
    suspend fun rejectDocument(docId: String, activity: ActivityFeedActivity): RejectLoanDocDialog {
        return withContext(Dispatchers.Main) {
            RejectLoanDocDialog.open(activity.supportFragmentManager, docId) { success, rejectionText ->
                if (success) rejectLoanDoc(docId, rejectionText, activity)
            }
        }
    }

    fun openLoanApp(action: TaskItem, context: ActivityFeedActivity) {
        val loanId = toLoanApp(action)
        context.navController.navigate(R.id.loanAppDetailsActivity, bundleOf("abstract_loan_id" to loanId))
    }

    fun showToast(text: String, context: ActivityFeedActivity) {
        Toast.makeText(context, text, Toast.LENGTH_LONG).show()
    }

    /**
     * The app user's guid fills both parts of the contact key.
     */
    fun showContact(data: LoanTasksQuery.AppUser, context: ActivityFeedActivity) {
        val key = ContactKey(ContactType.APP_USER, data.guid, data.guid)
        ContactBottomSheet.newInstance(key).show(context.supportFragmentManager, "ContactBottomSheet")
    }

    fun openAppraisal(action: TaskItem, context: ActivityFeedActivity) {
        // This type check guards the cast below: a value of any other type shows an error message
        // and leaves the view model untouched.
        if (action.taskArgument.value !is Appraisal) {
            toaster.showMessage(context.getString(R.string.invalid_appraisal_data))
            return
        }
        val appraisal = action.taskArgument.value as Appraisal
        (context.vm.appraisal as MutableLiveData<Appraisal>).value = appraisal
        context.vm.isLoading.value = false

        // The appraisal also travels to the fragment as a JSON string of its map form.
        context.navController.navigate(R.id.activityFeedAppraisalFragment, bundleOf("APPRAISAL" to JsonConverters.toJsonString(appraisal.toMap())))
    }

    /**
     * Credit reports open only once a passcode exists; otherwise an alert asks the user to create
     * one, and its OK button just dismisses it.
     */
    fun viewCreditReport(guid: String, context: ActivityFeedActivity) {
        if (passcodeUtils.hasPasscode()) {
            context.navController.navigate(R.id.pdfViewerActivity, bundleOf("URL_EXTRA" to "/app_api/v1/view_doc/credit_report/$guid"))
        } else {
            val builder: AlertDialog.Builder = AlertDialog.Builder(context)
            builder.setTitle(context.getString(R.string.sorry))
            builder.setMessage(context.getString(R.string.create_passcode_first))
            builder.setPositiveButton(R.string.basic_ok
            ) { dialog, which ->
                dialog.dismiss()
            }
            builder.create()
            builder.show()
        }
    }

    /**
     * Dispatches on the argument type: a LoanDoc value opens that document, a CreditReport value
     * is taken as the report guid, and any other type does nothing.
     */
    fun handleDocument(action: TaskItem, context: ActivityFeedActivity) {
        if (action.taskArgument.type == "LoanDoc") {
            openLoanDoc(action.taskArgument.value as LoanDoc, context)
        } else if (action.taskArgument.type == "CreditReport") {
            viewCreditReport(action.taskArgument.value as String, context)
        }
    }

    /**
     * REJECT_EXTRA is false only for the document whose name matches the credit authorization
     * string, compared ignoring case, and true for every other document.
     */
    fun openLoanDoc(loanDoc: LoanDoc, context: ActivityFeedActivity) {
        context.navController.navigate(R.id.pdfViewerActivity, bundleOf(
            "URL_EXTRA" to "/app_api/v1/view_doc/loan_doc/${loanDoc.id}",
            "REJECT_EXTRA" to !loanDoc.name.equals(
                context.resources.getString(R.string.credit_authorization_document),
                true
            ),
            "from_activity_feed" to true,
            "LOAN_DOC_ID" to loanDoc.guid
            )
        )
    }

    /**
     * Shows the loan sheet for the id derived from the task's argument.
     */
    fun openLoanSheet(action: TaskItem, context: ActivityFeedActivity) {
        LoanBottomSheet.newInstance(context.supportFragmentManager, toLoanApp(action))
    }

    /**
     * Queries the report over GraphQL on the IO dispatcher, then either navigates to the viewer or
     * shows a short toast.
     */
    suspend fun viewVOAReport(guid: String, activity: ActivityFeedActivity) {
        withContext(Dispatchers.IO) {
            activity.setLoading(true)

            try {
                val response = snServiceProvider.apolloClient.query(ActivityFeedVOAQuery(guid = guid)).await()
                // A null anywhere in the data, order, detail, report chain yields null here, which
                // leads to the not-ready toast.
                val voaReport = response.data?.order?.detail?.voa

                // Accounts are converted with the account parser, and a missing wrapper or list
                // becomes an empty list.
                if (voaReport != null && voaReport.isReady) {
                    // Navigation happens only for a report that is both present and ready. Review
                    // is allowed exactly when the report does not require it. The navigation runs on the main thread.
                    withContext(Dispatchers.Main) { activity.navController.navigate(R.id.VOAViewerActivity, bundleOf(
                        Pair("from_activity_feed", true),
                        Pair("ALLOW_VOA_REVIEW", !voaReport.isReviewRequired),
                        Pair("accounts", voaReport.accountsWrapper?.accountList?.map { acc -> Account.PARSER.converter(acc) } ?: emptyList()),
                        Pair("orderGuid", voaReport.orderGuid),
                        Pair("voaType", voaReport.voaType)
                    )) }
                } else {
                    activity.runOnUiThread {
                        Toast.makeText(activity, activity.getString(R.string.voa_not_ready), Toast.LENGTH_SHORT).show()
                    }
                }
            } catch (e: Exception) {
                // Any exception from the query or the navigation shows the error toast instead of
                // propagating.
                activity.runOnUiThread {
                    Toast.makeText(activity, activity.getString(R.string.error_loading_voa), Toast.LENGTH_SHORT).show()
                }
            }

            // Reached after either branch and after a caught error, so the indicator is cleared on
            // all of these paths.
            activity.setLoading(false)
        }
    }
}
