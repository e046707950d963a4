/*
 * Chooses the screen the app opens to, using the last deep link passed to resolve. resolve stores
 * the link, and open or resolveIntent uses it once, so a link counts only if resolve is called
 * before them. For disclosure and form-request links, an app user goes to the loan screen, and the
 * loan may be saved as the borrower context in the background. Other users go to a documents
 * screen or a form screen. Path links open the main screen and, when the user is not signed in,
 * fetch an activation code first. With no link, permissions choose between the activity feed, the
 * context picker and home.
 */
package app.session

import android.content.Context
import android.content.Intent
import app.auth2.DynamicLinkAction
import borrower.AppDatabase
import borrower.BorrowerContext
import app.loan2.LoanId
import app.loan2.LoanEntityType
import prefs.PrefsStore
import app.stats.LogUtils
import api.ApiClientManager
import com.apollographql.apollo.api.toInput
import com.apollographql.apollo.coroutines.await
import com.ralmetia.GlobalApplication
import com.ralmetia.activityFeed.controllers.ActivityFeedActivity
import com.ralmetia.auth.controllers.BorrowerContextPickerActivity
import com.ralmetia.auth.controllers.RalmeTiaMain
import com.ralmetia.contacts.controllers.HomeActivity
import com.ralmetia.core.data.StringPreference
import com.ralmetia.forms.controllers.CustomFormRequestActivity
import com.ralmetia.loans.client.activities.NewMyLoanActivity
import com.ralmetia.loans.client.activities.RequestedDocsActivity
import unnamed.ActivationCodeQuery
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class BiometricGate(
    private val logUtils: LogUtils,
    private val sessionStorage: SessionStorage,
    private val permissions: PermissionChecker,
    private val prefs: PrefsStore,
    private val snServiceProvider: ApiClientManager,
    private val application: GlobalApplication
) {
    /**
     * The link followed last; the next resolveIntent takes it (and clears it), so a later start
     * opens the usual first screen.
     */
    private var pendingRequest: DynamicLinkAction? = null

    /**
     * Replaces any link that has not yet been used, so only the latest one counts.
     */
    fun resolve(linkRequest: DynamicLinkAction) { pendingRequest = linkRequest }

    /**
     * Uses the default showPicker = false, so this path never opens the context picker.
     */
    fun open(context: Context) = context.startActivity(resolveIntent(context))

    /**
     * showPicker only matters in the branch with no link.
     */
    fun resolveIntent(context: Context, showPicker: Boolean = false): Intent {
        // also runs after the value is captured, so the when sees the link while the field is
        // already null.
        val intent = when (val linkRequest = pendingRequest.also { pendingRequest = null }) {
            is DynamicLinkAction.Disclosures -> {
                logUtils.logEvent("DISCLOSURES_open_app_from_link")
                // Any account_type other than "app_user", including a missing one, takes the else
                // branch.
                if (sessionStorage.getString("account_type") == "app_user") {

                    // The context is saved only when both checks pass; otherwise the loan screen
                    // opens without changing the saved context.
                    if (permissions.isAppUser() && permissions.hasPermission("loan_context")) {
                        // Not awaited: the Intent is returned at once, so the loan screen can
                        // start before the context is saved.
                        GlobalScope.launch {
                            val db = AppDatabase.getInstance(application)
                            db.saveContext(BorrowerContext(
                                kind = BorrowerContext.ContextKind.LOAN,
                                loanId = linkRequest.loanId ?: ""
                            ))
                        }
                    }


                    Intent(context, NewMyLoanActivity::class.java).apply {
                        putExtra("force_loan_reload", true)
                    }
                } else {
                    Intent(context, RequestedDocsActivity::class.java).apply {
                        putExtra(
                            "abstract_loan_id",
                            LoanId(LoanEntityType.LOAN, linkRequest.loanId ?: "")
                        )
                        putExtra("force_loan_reload", true)
                        putExtra("FOR_CURRENT_USER_PARAM", true)
                    }
                }
            }

            is DynamicLinkAction.FormRequest -> {
                logUtils.logEvent("FORM_REQUEST_open_app_from_link")
                // App users are handled as in the disclosures branch; only the non-app-user screen
                // differs.
                if (sessionStorage.getString("account_type") == "app_user") {

                    if (permissions.isAppUser() && permissions.hasPermission("loan_context")) {
                        GlobalScope.launch {
                            val db = AppDatabase.getInstance(application)
                            db.saveContext(BorrowerContext(
                                kind = BorrowerContext.ContextKind.LOAN,
                                loanId = linkRequest.loanId ?: ""
                            ))
                        }
                    }

                    Intent(context, NewMyLoanActivity::class.java).apply {
                        putExtra("force_loan_reload", true)
                    }
                } else {
                    Intent(context, CustomFormRequestActivity::class.java).apply {
                        putExtra("REQUEST_GUID", linkRequest.guid)
                    }
                }
            }
            is DynamicLinkAction.Path -> {
                // The activation code is looked up only when no one is signed in.
                if (!sessionStorage.isAuthenticated()) {
                    GlobalScope.launch {
                        // If the response has no data, activation code or loan reference, an empty
                        // string is recorded.
                        prefs.recordEvent(
                            StringPreference.ACTIVATION_CODE,
                            snServiceProvider.graphQlClient
                                .query(ActivationCodeQuery(linkRequest.sacCode.toInput()))
                                .await()
                                .data?.activationCode?.loanRef?.id
                                ?: ""
                        )
                    }
                }

                // The main screen opens without waiting for the query to finish.
                Intent(context, RalmeTiaMain::class.java)
            } else -> {
                // The order of checks matters: the activity-feed permission wins. The picker needs
                // both loan_context and showPicker, so open() with only loan_context yields
                // HomeActivity.
                if (permissions.hasPermission("hasActivityFeed")) {
                    Intent(context, ActivityFeedActivity::class.java)
                } else if (permissions.hasPermission("loan_context") && showPicker) {
                    Intent(context, BorrowerContextPickerActivity::class.java)
                } else {
                    Intent(context, HomeActivity::class.java)
                }
            }
        }
        return intent
    }
}
