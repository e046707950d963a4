/*
 * Supplies navigation directions from the borrower dashboard's main fragment to its loan details,
 * loan progress and completed tasks fragments; each is an action-only direction carrying just its
 * action id, so no arguments travel.
 */
package app.borrower

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.ralmetia.loans.client.R

class BorrowerDashboardDirections {
    companion object {
        fun loanDetailsAction(): NavDirections = ActionOnlyNavDirections(R.id.action_BorrowerDashboardMainFragment_to_BorrowerDashboardLoanDetailsFragment)
        fun loanProgressAction(): NavDirections = ActionOnlyNavDirections(R.id.action_BorrowerDashboardMainFragment_to_BorrowerDashboardLoanProgressFragment)
        fun completedTasksAction(): NavDirections = ActionOnlyNavDirections(R.id.action_BorrowerDashboardMainFragment_to_BorrowerDashboardCompletedTasksFragment)
    }
}
