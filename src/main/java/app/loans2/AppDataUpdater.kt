package app.loans2

import app.contacts3.LinkRepository
import app.contacts3.SessionProfileRepository
import app.factories.SettingsRepository
import app.loans.LoanAppsRepository
import app.messages.MessageRepository
import app.session.PermissionChecker
import app.stats.LogUtils
import belnevik.CustomStringLoader
import io.reactivex.Completable
import io.reactivex.Single
import prefs.PrefsStore
import valvono.DocRecommendationProvider

/**
 * Pulls the app's data from the server after sign-in, on a push "refresh" and on pull-to-refresh:
 * the profile, feature settings, links, loan apps, county limits, open tasks, messages and the servicer's
 * custom strings (as utils.Updater.refresh does).
 * Every part runs even when another fails; the first error is reported once all are done.
 */
class AppDataUpdater(
    private val sessionProfileRepository: SessionProfileRepository,
    private val permissionChecker: PermissionChecker,
    private val logUtils: LogUtils,
    private val letterRepository: LetterRepository,
    private val loanAppsRepository: LoanAppsRepository,
    private val countyLimitRepository: CountyLimitRepository,
    private val linkRepository: LinkRepository,
    private val docRecommendationProvider: DocRecommendationProvider,
    private val customStringLoader: CustomStringLoader,
    private val messageRepository: MessageRepository,
    private val assignmentRepository: AssignmentRepository,
    private val settingsRepository: SettingsRepository,
    private val prefsStore: PrefsStore
) {

    /** One refresh: the chosen parts, run together. */
    class Refresh(private val parts: List<() -> Completable>) {
        fun refresh(): Completable =
            Completable.mergeDelayError(parts.map { part -> Completable.defer { part() } })
    }

    /** Chooses the parts of a refresh; all are on unless switched off. */
    inner class Builder {
        var profile = true
        var settings = true
        var links = true
        var loanApps = true
        var counties = true
        var tasks = true
        var messages = true
        var customStrings = true

        fun build(): Refresh = Refresh(listOfNotNull(
            profilePart.takeIf { profile },
            settingsPart.takeIf { settings },
            linksPart.takeIf { links },
            loanAppsPart.takeIf { loanApps },
            countiesPart.takeIf { counties },
            tasksPart.takeIf { tasks },
            messagesPart.takeIf { messages },
            customStringsPart.takeIf { customStrings }
        ))
    }

    private val profilePart: () -> Completable = { sessionProfileRepository.loadDefaultProfile(true).ignoreElement() }
    private val settingsPart: () -> Completable = { settingsRepository.loadFeatureSettings() }
    private val linksPart: () -> Completable = { linkRepository.getLinksResponse(true).ignoreElement() }

    // A borrower's own loan comes with its loan apps.
    private val loanAppsPart: () -> Completable = {
        if (permissionChecker.isAppUser()) {
            loanAppsRepository.syncLoanApp().andThen(letterRepository.getLoan(true).ignoreElement())
        } else {
            loanAppsRepository.syncLoanApp()
        }
    }
    private val countiesPart: () -> Completable = { countyLimitRepository.updateCounties() }
    private val tasksPart: () -> Completable = { assignmentRepository.getIncompleteAssignments(true).ignoreElement() }
    private val messagesPart: () -> Completable = { Completable.fromAction { messageRepository.refreshMessages() } }
    private val customStringsPart: () -> Completable = { customStringLoader.loadBelneVik() }

    fun builder(): Builder = Builder()

    /** Refreshes everything. */
    fun update(): Completable = builder().build().refresh().doOnError { logUtils.logError(it) }

    /** Refreshes everything; true once done. */
    fun updateAll(): Single<Boolean> = update().toSingleDefault(true)

    /** The refresh of the open loan tasks (and the profile that counts them). */
    fun loanTasks(): Refresh = Refresh(listOf(tasksPart, profilePart))
}
