/*
 * Refreshes the app's backend-held data as one RxJava Completable. A caller sets flags through the
 * chainable setters, which write into a Bundle, and then calls refresh. The returned Completable
 * first runs the optional session check. Only after that does it start all per-area updates
 * together. Each update step reads the flags or the user's permissions while refresh builds the
 * chain, and returns an already-complete Completable when its area is skipped.
 */
package utils

import android.os.Bundle
import app.contacts3.LinkRepository
import app.contacts3.SessionProfileRepository
import belnevik.CustomStringLoader
import valvono.DocRecommendationProvider
import app.factories.SettingsRepository
import io.reactivex.Completable
import kotlinx.coroutines.rx2.rxCompletable
import app.loans.LoanAppsRepository
import logging.Logger
import app.messages.MessageRepository
import prefs.PrefsStore
import app.session.PermissionChecker
import session.SessionUtils
import app.stats.LogUtils
import app.loans2.AssignmentRepository
import app.loans2.CountyLimitRepository
import app.loans2.LetterRepository
import app.loans2.SingleUtils

/*
* Updates all the backends data used in the app
* */
class Updater(
    private val profileProvider: SessionProfileRepository,
    private val userPermissions: PermissionChecker,
    private val logUtils: LogUtils,
    loanUtils: LetterRepository,
    private val loanAppsRepository: LoanAppsRepository,
    private val countyDatabase: CountyLimitRepository,
    private val linkUtils: LinkRepository,
    docRecommendationProvider: DocRecommendationProvider,
    private val customResources: CustomStringLoader,
    private val messageUtils: MessageRepository,
    private val assignmentProvider: AssignmentRepository,
    private val featureUtils: SettingsRepository,
    prefs: PrefsStore
) {

    /**
     * Absent keys read as false, so session and profile refresh both run until a setter stores a
     * value. Values stay on this instance across later refresh calls.
     */
    private val flags = Bundle()

    fun excludeSessionRefresh() : Updater {
        flags.putBoolean(Companion.EXCLUDE_SESSION_REFRESH, true)
        return this
    }

    fun enableProfileRefresh() : Updater {
        flags.putBoolean(Companion.EXCLUDE_PROFILE_REFRESH, false)
        return this
    }

    fun enableSessionRefresh() : Updater {
        flags.putBoolean(Companion.EXCLUDE_SESSION_REFRESH, false)
        return this
    }

    /**
     * Passing no SessionUtils skips the session step regardless of the flags.
     */
    fun refresh(sessionUtils: SessionUtils? = null) : Completable {
        // The list is built when refresh is called, so login and permission checks reflect that
        // moment, not subscription time. The pricing-vendor step is null for logged-out users and
        // dropped by listOfNotNull. merge subscribes to all steps at once, and an error from any
        // step fails the whole result.
        val result = refreshSession(sessionUtils)
            .andThen(Completable.merge(listOfNotNull(
                updateCustomResources(),
                updateMessageMetaData(),
                updateProfile(),
                updateCounties(),
                updateLinks(),
                updateDisclosures(),
                updateFeatures(),
                if (userPermissions.isLoggedIn()) updateFeatureSettings() else null,
                updateMultiLoanLoanApps()
                )))
        return result
    }


    /**
     * The null check comes first, so a missing SessionUtils is skipped even when the exclude flag
     * is false.
     */
    private fun refreshSession(sessionUtils: SessionUtils?): Completable = when {
        sessionUtils == null -> Completable.complete()
        flags.getBoolean(Companion.EXCLUDE_SESSION_REFRESH, false) -> Completable.complete()
        else -> {
            Logger.log("REFRESHING SESSION")
            // Only completion or error passes on; the login state value is dropped.
            sessionUtils.checkLoginState(true).ignoreElement()
        }
    }

    private fun updateDisclosures(): Completable =
        if (userPermissions.isLoggedIn() && userPermissions.hasPermission("user_has_disclosures"))
            /**
             * Runs only for logged-in users who hold user_has_disclosures. The fetched assignments
             * are discarded.
             */
            assignmentProvider.getIncompleteAssignments(true).ignoreElement()
        else Completable.complete()

    private fun updateCounties(): Completable =
        SingleUtils.completable {
            // Errors from the county update are printed and logged in this subscriber rather than
            // passed downstream.
            countyDatabase.updateCounties().subscribe(
                {
                    Logger.log("UPDATE_LOG UPDATING COUNTIES COMPLETE")
                },
                {
                    it.printStackTrace()
                    logUtils.logError(it)
                }
            )
        }

    private fun updateCustomResources(): Completable =
        customResources.loadBelneVik()

    private fun updateFeatures(): Completable {
        return featureUtils.loadFeatureSettings()
    }

    // The response itself is not needed here, only the request
    private fun updateLinks(): Completable =
        linkUtils.getLinksResponse(true).flatMapCompletable { Completable.complete() }


    /**
     * loadMessageMetaData runs on subscription, so anything it throws becomes this step's error.
     */
    private fun updateMessageMetaData(): Completable = Completable.fromAction {
        messageUtils.loadMessageMetaData()
    }

    private fun updateMultiLoanLoanApps(): Completable =
        if (userPermissions.isAppUser() && !userPermissions.hasPermission("loan_context"))
            /**
             * The suspend call runs when subscribed, and its returned value is not used.
             */
            rxCompletable { loanAppsRepository.getMultiLoanApps() }
        else Completable.complete()

    private fun updateFeatureSettings(): Completable =
        featureUtils.loadPricingVendor()

    private fun updateProfile(): Completable =
        if (flags.getBoolean(Companion.EXCLUDE_PROFILE_REFRESH, false)) Completable.complete()
        else profileProvider.loadDefaultProfile(true)
            .toSingle()
            .ignoreElement()

    companion object {
        // Bundle keys read by refreshSession and updateProfile.
        private const val EXCLUDE_SESSION_REFRESH = "exclude_session_refresh"
        private const val EXCLUDE_PROFILE_REFRESH = "exclude_profile_refresh"
    }
}
