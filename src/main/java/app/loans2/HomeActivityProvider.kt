/*
 * Chooses the activity class the launcher base opens as the home screen, deciding only from
 * whether the user is an app user and from two permission flags.
 */
package app.loans2

import app.factories.ActivityLauncher
import app.session.PermissionChecker
import prefs.PrefsStore
import com.ralmetia.borrower.dashboard.controllers.BorrowerDashboardActivity
import com.ralmetia.borrower.dashboardCompose.controllers.BorrowerDashboardComposeActivity
import com.ralmetia.core.controllers.SNAppCompatActivity
import com.ralmetia.loans.client.activities.LoanListActivity
import com.ralmetia.loans.client.activities.NewMyLoanActivity

class HomeActivityProvider(loanAppStatusCache: KeyedCache, private val permissions: PermissionChecker, prefs: PrefsStore) :
    ActivityLauncher() {

    override fun getActivityClass(): Class<out SNAppCompatActivity> {
        // App users with borrower_dashboard get a dashboard, the Compose one when
        // borrower_dashboard_as_mobile_home_screen is also granted; other app users get
        // NewMyLoanActivity and everyone else gets the loan list.
        if (permissions.isAppUser() && permissions.hasPermission("borrower_dashboard")) {
            if (permissions.hasPermission("borrower_dashboard_as_mobile_home_screen")) {
                return BorrowerDashboardComposeActivity::class.java
            } else {
                return BorrowerDashboardActivity::class.java
            }
        } else if (permissions.isAppUser()) {
            return NewMyLoanActivity::class.java
        } else {
            return LoanListActivity::class.java
        }
    }

}
