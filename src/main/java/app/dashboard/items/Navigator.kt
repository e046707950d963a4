/*
 * Turns a tapped dashboard item into an action on the activity that shows it. handleClick picks a
 * handler by the item's class, and the handlers then pick by the item's action string. The
 * activity supplies everything used: its navController, fragment manager, open folder guid and
 * borrower context. Navigator keeps no state between taps, and items or action strings it does not
 * know are ignored.
 */
package app.dashboard.items

import android.content.Intent
import android.net.Uri
import android.widget.Toast
import androidx.core.os.bundleOf
import app.borrower.BorrowerDashboardDirections
import app.loan2.LoanEntityType
import app.loan2.LoanId
import borrower.BorrowerContext
import com.ralmetia.borrower.dashboard.controllers.BorrowerDashboardActivity
import com.ralmetia.borrower.dashboard.views.AddDocumentBottomSheet
import com.ralmetia.borrower.dashboard.views.EditDocBottomSheet
import com.ralmetia.borrowerTasks.controllers.BorrowerTaskActivity
import com.ralmetia.loans.client.R
import com.ralmetia.loans.client.activities.EmbeddedLoanAppActivity
import com.ralmetia.loans.client.dialogs.DisclosureAssignmentBottomSheet
import items.BorrowerDashboardItem

/**
 * Handles a tap on a View borrower dashboard item (BorrowerDashboardActivity.onDashboardItemClicked):
 * tasks start their flow, badges and expansion cards open the dashboard's other screens, the add
 * pane adds a document to the open folder and document cards open their folder, draft or link.
 */
class Navigator {
    /**
     * A null folderGuid is passed to the add-document sheet as an empty string. A link item whose
     * url is null does nothing, and any other item class falls to the empty branch.
     */
    fun handleClick(activity: BorrowerDashboardActivity, item: BorrowerDashboardItem) {
        when (item) {
            is BorrowerDashboardItem.TaskCardItem -> handleTask(activity, item)
            is BorrowerDashboardItem.BadgeItem -> handleAction(activity, item.action())
            is BorrowerDashboardItem.ExpansionCardItem -> handleAction(activity, item.action())
            is BorrowerDashboardItem.IconItem -> AddDocumentBottomSheet.newInstance(
                activity.supportFragmentManager, activity.folderGuid ?: "", item.suffix, item.prefix
            )
            is BorrowerDashboardItem.DocCardItem -> handleDocument(activity, item)
            is BorrowerDashboardItem.LinkItem -> item.url()?.let { openUrl(activity, it) }
            else -> {}
        }
    }

    /**
     * Badges and expansion cards share these action names; a null or unlisted action does nothing.
     */
    private fun handleAction(activity: BorrowerDashboardActivity, action: String?) {
        when (action) {
            "viewCompletedTasks" -> activity.navController.navigate(BorrowerDashboardDirections.completedTasksAction())
            "expandLoanDetails" -> activity.navController.navigate(BorrowerDashboardDirections.loanDetailsAction())
            "expandProgress" -> activity.navController.navigate(BorrowerDashboardDirections.loanProgressAction())
        }
    }

    /**
     * Unknown actions do nothing, and startDisclosureAssignment does nothing when the item has no
     * assignment.
     */
    private fun handleTask(activity: BorrowerDashboardActivity, item: BorrowerDashboardItem.TaskCardItem) {
        // A message replaces the action: it is shown instead of starting the task.
        if (!item.message().isNullOrBlank()) {
            Toast.makeText(activity, item.message(), Toast.LENGTH_SHORT).show()
            return
        }
        // continueLoanApp sends a LOAN_APP id built from the item's loanId, empty if that is null.
        // createNewLoanApp sends only the multi-loan-app flag, and openFolder passes the item's
        // guid under the key guid.
        when (item.action()) {
            "borrowerTask" -> activity.startActivity(Intent(activity, BorrowerTaskActivity::class.java).putExtra("route", item.route()))
            "continueLoanApp" -> activity.startActivity(Intent(activity, EmbeddedLoanAppActivity::class.java)
                .putExtra("abstract_loan_id", LoanId(LoanEntityType.LOAN_APP, item.loanId().orEmpty())))
            "createNewLoanApp" -> activity.startActivity(Intent(activity, EmbeddedLoanAppActivity::class.java).putExtra("for_multi_loan_app", true))
            "openFolder" -> activity.navController.navigate(R.id.BorrowerDashboardFolderFragment, bundleOf("guid" to item.guid))
            "startDisclosureAssignment" -> item.assignment?.let {
                val context = activity.borrowerContext
                // The sheet gets the borrower context's guid only when that context is a loan;
                // with no context, or with another kind, the LOAN id is built from an empty
                // string.
                val loanId = if (context?.kind == BorrowerContext.ContextKind.LOAN) context.guid else ""
                DisclosureAssignmentBottomSheet.newInstance(activity.supportFragmentManager, LoanId(LoanEntityType.LOAN, loanId), it)
            }
        }
    }

    private fun handleDocument(activity: BorrowerDashboardActivity, item: BorrowerDashboardItem.DocCardItem) {
        // The first matching branch wins: a draft opens the edit sheet even if it also has
        // openFolder or a url. openFolder passes documentGUID rather than the guid that tasks use.
        // A non-draft with neither openFolder nor a url does nothing.
        when {
            item.isDraft -> EditDocBottomSheet.show(activity.supportFragmentManager, item.name.orEmpty(), item.document)
            item.action == "openFolder" -> activity.navController.navigate(R.id.BorrowerDashboardFolderFragment, bundleOf("guid" to item.documentGUID))
            !item.url.isNullOrBlank() -> openUrl(activity, item.url)
        }
    }

    private fun openUrl(activity: BorrowerDashboardActivity, url: String) {
        // Hands the url to whichever app handles ACTION_VIEW for it.
        activity.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
    }
}
