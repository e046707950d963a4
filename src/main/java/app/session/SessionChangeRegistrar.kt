package app.session

import android.annotation.SuppressLint
import android.app.NotificationManager
import android.content.Context.NOTIFICATION_SERVICE
import android.util.Log
import api.ApiClientManager
import app.chat.input.ChannelSummaryCache
import app.contacts2.ContactRepository
import app.contacts3.LinkRepository
import app.ext.AppUtils
import app.loans.LoanAppsRepository
import app.loans2.AppDataUpdater
import app.loans2.AssignmentRepository
import app.loans2.CountyLimitRepository
import app.loans2.KeyedCache
import app.loans2.LetterRepository
import app.loans2.ScreenshotManager
import app.messages.PushTokenRepository
import app.stats.LogUtils
import com.ralmetia.GlobalApplication
import com.ralmetia.auth.utils.PinPolicy
import session.SessionUtils
import com.ralmetia.auth.utils.PasscodeStorage
import com.ralmetia.chat.utils.SNChatServiceProvider
import com.ralmetia.pricing.utils.OBUtils
import com.ralmetia.scanner.utils.ScannerUtils
import disclosures.DisclosurePackageDao2
import feed.RssCache
import form.request.FormRequestRepository
import messages.MessagesDao
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.TimeUnit
import dagger.Lazy
import loans.cache.LoanCacheDao
import borrower.AppDatabase
import prefs.PrefsStore

// Registers the handlers that run on session state changes: wiping the app data on logout
// and refreshing it after login.
class SessionChangeRegistrar(
        sessionChanges: PinPolicy,
        loanUtils: Lazy<LetterRepository>,
        messagesDao: Lazy<MessagesDao>,
        contactsDatabase: Lazy<ContactRepository>,
        passcodeStore: Lazy<PasscodeStorage>,
        sessionStorage: Lazy<SessionStorage>,
        sessionUtils: Lazy<SessionUtils>,
        pushTokenUtils: Lazy<PushTokenRepository>,
        countyDatabase: Lazy<CountyLimitRepository>,
        serviceProvider: ApiClientManager,
        snChatServiceProvider: SNChatServiceProvider,
        updater: Lazy<AppDataUpdater>,
        prefs: Lazy<PrefsStore>,
        logUtils: Lazy<LogUtils>,
        scannerUtils: Lazy<ScannerUtils>,
        screenshotUtils: Lazy<ScreenshotManager>,
        obUtils: Lazy<OBUtils>,
        rssCache: Lazy<RssCache>,
        loanAppsRepository: Lazy<LoanAppsRepository>,
        disclosurePackageDAO: Lazy<DisclosurePackageDao2>,
        assignmentProvider: Lazy<AssignmentRepository>,
        cfrRepo: Lazy<FormRequestRepository>,
        linkUtils: Lazy<LinkRepository>,
        loanAppStatusCache: Lazy<KeyedCache>,
        channelSummaryCache: Lazy<ChannelSummaryCache>,
        chatDao: Lazy<LoanCacheDao>,
        app: Lazy<GlobalApplication>
) {

    init {

        // The database instance is looked up once here and captured by the logout handler, which
        // closes that same instance.
        val database = AppDatabase.getInstance(app.get())

        // Handle logged out event
        sessionChanges.register("LOGGED OUT HANDLER", true, PinPolicy.Event.LOGGED_OUT, {

            // used below to determine whether we should notify the server that we're
            // logging out.
            val wasAuthenticated = sessionStorage.get().isAuthenticated()
            // read before prefs.clearAll below wipes it, so the logout call names this device
            val deviceId = prefs.get().getPushDeviceId()

            // wasAuthenticated is read before the wipe list runs, because
            // sessionStorage.invalidate near its end would otherwise erase the state this flag
            // preserves.
            if (wasAuthenticated) {
                logUtils.get().logSessionRestore()
            }

            // Order matters: the DAO and cache wipes come before database::close, and the logout
            // call reads the push token before sessionStorage is invalidated (the device id was read
            // above, before prefs.clearAll). The last entry is null when the session was not
            // authenticated, so purgeAuthStream is skipped.
            AppUtils.runAllSafely(

                    // Wipe all the app data.
                    loanUtils.get()::clearLoanCache,
                    messagesDao.get()::deleteAll,
                    contactsDatabase.get()::deleteAllContacts,
                    countyDatabase.get()::clearCounties,
                    passcodeStore.get()::clearAll,
                    screenshotUtils.get()::clearProfileScreenshots,
                    prefs.get()::clearAll,
                    obUtils.get()::clearCache,
                    rssCache.get()::refreshAll,
                    loanAppsRepository.get()::reset,
                    disclosurePackageDAO.get()::evictAll,
                    assignmentProvider.get()::clearCache,
                    cfrRepo.get()::clearCache,
                    linkUtils.get()::resetCaches,
                    loanAppStatusCache.get()::clear,
                    channelSummaryCache.get()::clear,
                    chatDao.get()::clearAll,
                    database::close,

                    {
                        if (wasAuthenticated) {
                            // Chat session state and the server logout are handled only for a
                            // session that was authenticated; an unauthenticated session has
                            // nothing to end on the server.
                            snChatServiceProvider.clearSessionState()

                            // Ping logout endpoint. We don't care about the result.
                            val api = serviceProvider.service
                            // A missing push token is sent to the logout endpoint as an empty
                            // string rather than null.
                            val pushToken = sessionStorage.get().getString("push_token") ?: ""
                            api.logout(pushToken, deviceId)
                                    .subscribeOn(Schedulers.io())
                                    .blockingAwait(500, TimeUnit.MILLISECONDS)
                        }
                    },

                    sessionStorage.get()::invalidate,
                    if (wasAuthenticated) sessionUtils.get()::clearAuthGuid else null
            )

            (app.get().getSystemService(NOTIFICATION_SERVICE) as NotificationManager).cancelAll()
        })

        // Scanned documents are deleted only on a manual logout, not on every logged-out event.
        sessionChanges.register("MANUAL LOGGED OUT HANDLER", false, PinPolicy.Event.MANUAL_LOGGED_OUT,
                scannerUtils.get()::deleteAllDocs)



        // Handle logged in event
        sessionChanges.register("LOGGED IN HANDLER", true, PinPolicy.Event.LOGGED_IN, {

            // Login work runs only if the stored session is authenticated at the moment the event
            // is handled.
            if (sessionStorage.get().isAuthenticated()) {
                // A push token is fetched only when none is stored yet, and a failed fetch is
                // logged instead of being thrown.
                if (sessionStorage.get().getString("push_token") == null) {
                    pushTokenUtils.get().getOrFetchToken().subscribe({}, {
                        logUtils.get().logError(it)
                    })
                }

                // pull all the app data.
                updater.get().builder().build().refresh()
                        .onErrorComplete {
                            // Refresh errors are printed and logged here, and the handler returns
                            // true.
                            it.printStackTrace()
                            logUtils.get().logError(it)
                            true
                        }
                        .blockingAwait(60, TimeUnit.SECONDS)
            }
        })

    }

    // Called to make sure the handlers above have been registered.
    @SuppressLint("LogNotTimber")
    fun ensureRegistered() {
        // The log call is incidental. Calling this method requires an instance, so the init block
        // and all its registrations have already run.
        Log.d("SESSION_CHANGE_LISTENER", "Registration Insured")
    }

}
