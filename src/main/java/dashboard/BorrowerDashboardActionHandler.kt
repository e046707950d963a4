/*
 * Turns taps on borrower dashboard items into navigation or activity launches. handleItem picks a
 * handler by the item's subtype, and each handler then matches a string action or type. A string
 * with no matching branch does nothing. In-app screens go through the NavController, several with
 * launchSingleTop so repeated taps don't stack copies of the screen. Other flows start separate
 * activities from the passed activity.
 */
package dashboard

import android.content.Intent
import android.net.Uri
import android.widget.Toast
import app.loan2.LoanEntityType
import app.loan2.LoanId
import app.screens.BorrowerDestinations.Documents as ExpandLoanDetails
import app.screens.BorrowerDestinations.Payments as ExpandProgress
import app.screens.BorrowerDestinations.Loans as ViewCompletedTasks
import app.screens.BorrowerDestinations.Help as WebLink
import app.session.PermissionChecker
import com.ralmetia.borrower.dashboardCompose.controllers.BorrowerDashboardComposeActivity
import com.ralmetia.borrowerTasks.controllers.BorrowerTaskActivity
import com.ralmetia.loans.client.activities.EmbeddedLoanAppActivity
import com.ralmetia.loans.client.activities.VOABouncerActivity
import items.BorrowerDashboardItem
import items.BorrowerDashboardItem.BadgeItem
import items.BorrowerDashboardItem.ExpansionCardItem
import items.BorrowerDashboardItem.LinkItem
import items.BorrowerDashboardItem.TaskCardItem
import androidx.navigation.NavController

class BorrowerDashboardActionHandler(permissions: PermissionChecker) {

    /**
     * The activity serves as the Context for intents and toasts and is also the receiver of
     * openShareFlow; subtypes other than the four listed are ignored.
     */
    fun handleItem(context: BorrowerDashboardComposeActivity, item: BorrowerDashboardItem, navController: NavController) {
        when (item) {
            is BadgeItem -> handleCompletedTasksAction(item, navController)
            is TaskCardItem -> handleLoanAction(item, navController, context)
            is ExpansionCardItem -> handleExpandAction(item, navController)
            is LinkItem -> handleLinkAction(item, navController, context)
            else -> {}
        }
    }

    /**
     * The imported aliases map action names to destinations: "expandLoanDetails" opens Documents
     * and "expandProgress" opens Payments.
     */
    private fun handleExpandAction(item: ExpansionCardItem, navController: NavController) {
        when(item.action()) {
            "expandLoanDetails" -> navController.navigate(ExpandLoanDetails.route()) { launchSingleTop = true }
            "expandProgress" -> navController.navigate(ExpandProgress.route()) { launchSingleTop = true }
        }
    }

    private fun handleLinkAction(item: LinkItem, navController: NavController, activity: BorrowerDashboardComposeActivity) {
        when(item.type()) {
            "open_link" -> {
                // External URLs go to the system through ACTION_VIEW, while internal ones open the
                // Help destination in-app, with a null URL passed as an empty string.
                if (item.isExternal()) {
                  activity.startActivity(
                      Intent(Intent.ACTION_VIEW, Uri.parse(item.url()))
                  )
                } else {
                    navController.navigate(WebLink.route(item.url().orEmpty()))
                }
            }
            "share_flow" -> {
                activity.openShareFlow()
            }
            "voa" -> {
                // NO_ANIMATION suppresses the transition, and the two extras are fixed values
                // rather than data from the item.
                val intent = Intent(activity, VOABouncerActivity::class.java).apply {
                    addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION)
                    putExtra("page_number", 123)
                    putExtra("key", "verification_of_assets")
                }
                activity.startActivity(intent)
            }
        }
    }


    /**
     * Only "viewCompletedTasks" is handled, and it opens the Loans destination.
     */
    private fun handleCompletedTasksAction(item: BadgeItem, navController: NavController) {
        if (item.action() == "viewCompletedTasks") {
            navController.navigate(ViewCompletedTasks.route()) { launchSingleTop = true }
        }
    }

    /**
     * A message made only of whitespace counts as no message, so " " still falls through to the
     * action branch.
     */
    private fun handleLoanAction(item: TaskCardItem, navController: NavController, activity: BorrowerDashboardComposeActivity) {
        // A message replaces the action: it is shown instead of navigating
        if (item.message().isNullOrBlank()) {
            when(item.action()) {
                "borrowerTask" -> activity.startActivity(Intent(activity, BorrowerTaskActivity::class.java).apply {
                    putExtra("route", item.route())
                })
                "continueLoanApp" -> activity.startActivity(Intent(activity, EmbeddedLoanAppActivity::class.java).apply {
                    // The item's loan ID is wrapped with the LOAN_APP entity type, and a null ID
                    // becomes an empty string.
                    putExtra("abstract_loan_id", LoanId(LoanEntityType.LOAN_APP, item.loanId().orEmpty()))
                })
                "createNewLoanApp" -> activity.startActivity(Intent(activity, EmbeddedLoanAppActivity::class.java).apply {
                    // A new application carries no loan ID, only the multi-loan flag.
                    putExtra("for_multi_loan_app", true)
                })
            }
        } else {
            // The message is known to be non-blank here; orEmpty only satisfies the nullable type.
            Toast.makeText(activity, item.message().orEmpty(), Toast.LENGTH_SHORT).show()
        }
    }
}
