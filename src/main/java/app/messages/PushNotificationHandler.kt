/*
 * Takes the data map of an incoming push message and does one of two things for a logged-in user:
 * it uploads a device snapshot, or it builds and posts a notification. For the "appy_snappy"
 * command, handlePushData builds a DeviceSnapshot from session storage, preferences, build info,
 * buildPermissionMap and getEmailAppPackage, then sends it through the API client. For any other
 * command it may start a data update, logs the payload, and loads the default profile.
 * buildPushNotification then picks the screen to open, wraps it in a PendingIntent, loads the
 * profile image and posts the notification through postNotification. When "review_voa" is set, it
 * also loads the owning loan app or loan and broadcasts a reload request once that load succeeds.
 */
package app.messages

import android.annotation.SuppressLint
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.os.Build
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import api.ApiClientManager
import app.chat.input.ChatUtils
import app.contact.Profile
import app.contacts3.SessionProfileRepository
import app.ext.getDeviceName
import app.ext.hasValue
import app.loan2.LoanEntityType
import app.loan2.LoanId
import app.loan2.Loan
import app.loan2.LoanApp
import app.loans.LoanAppsRepository
import app.loans2.AppDataUpdater
import app.loans2.HomeActivityProvider
import app.loans2.LetterRepository
import app.loans2.RedirectImageLoader
import app.loans2.SingleUtils
import app.session.PermissionChecker
import app.session.SessionStorage
import app.stats.LogUtils
import prefs.PrefsStore
import com.ralmetia.GlobalApplication
import com.ralmetia.activityFeed.controllers.ActivityFeedActivity
import com.ralmetia.chat.utils.SNChatServiceProvider
import com.ralmetia.core.data.StringPreference
import com.ralmetia.loans.client.activities.RequestedDocsActivity
import com.ralmetia.loans.client.R
import com.ralmetia.messages.controllers.MessagesActivity
import com.ralmetia.underwriting.views.AUSActivity
import io.reactivex.SingleEmitter
import io.reactivex.Observable
import messaging2.DeviceSnapshot
import java.io.IOException
import java.util.Calendar
import javax.inject.Inject
import timber.log.Timber

/**
 * Handles incoming push notification payloads by launching the appropriate activities
 * @property application The Global application
 * @property prefs Preferences storage for secure preferences
 * @property picassoUtils Picasso helper class for bitmap loading
 * @property profileProvider Repository for loading profile data
 * @property updater Abstract Loan Updater class for running database updates
 * @property sessionStorage Provides access to the current users secure session storage
 * @property serviceProvider Provider for network calls to our API
 * @property logUtils Utility for logging
 * @property userPermissions The current user permission helper class
 */
class PushNotificationHandler @Inject constructor(
        private val application : GlobalApplication,
        private val prefs : PrefsStore,
        private val picassoUtils: RedirectImageLoader,
        private val profileProvider: SessionProfileRepository,
        private val updater: dagger.Lazy<AppDataUpdater>,
        private val sessionStorage : SessionStorage,
        private val serviceProvider: ApiClientManager,
        private val logUtils: LogUtils,
        private val userPermissions: PermissionChecker,
        private val chatUtils: ChatUtils,
        private val loanUtils: LetterRepository,
        private val loanAppRepository: LoanAppsRepository,
        private val snChatServiceProvider: SNChatServiceProvider,
        private val myLoanActivityResolver: HomeActivityProvider
) {

    /**
     * Sends a broadcast to everyone listening for the reload request action
     * Purpose: force a reload from our loan broadcast receivers
     */
    private fun sendReloadBroadcast() {
        // LocalBroadcastManager delivers only inside this app's process. Only receivers registered
        // for "RELOAD_REQUEST_BROADCAST_RECEIVER" get this intent, and it carries a boolean extra
        // set to false. The two VOA success callbacks use it after their load completes.
        val broadcastManager = LocalBroadcastManager.getInstance(application)
        broadcastManager.sendBroadcast(Intent("RELOAD_REQUEST_BROADCAST_RECEIVER").apply { putExtra("RELOAD the bottom sheet?", false) })
    }

    /**
     * Builds a map of permissions for our device manifest
     * @return Returns a map of permission keys from [SessionStorage] to it's given value
     */
    private fun buildPermissionMap(): Map<String, Boolean> {
        // Each entry copies one session boolean under a readable label, giving 17 entries in all.
        // A HashMap keeps no insertion order, so whoever reads the snapshot must look entries up
        // by label, not by position.
        val permissions : MutableMap<String, Boolean> = HashMap()
        permissions.put("Has 1003", sessionStorage.getBoolean("user_has_1003"))
        permissions.put("Allow Unassociated Prequal", sessionStorage.getBoolean("user_has_unassociated_prequal"))
        permissions.put("Require Passcode", sessionStorage.getBoolean("company_requires_authentication"))
        permissions.put("Has Education", sessionStorage.getBoolean("user_has_education"))
        permissions.put("Allow Loan App Access", sessionStorage.getBoolean("user_has_loan_app_access"))
        permissions.put("Allow Loan App Create", sessionStorage.getBoolean("user_has_loan_app_create"))
        permissions.put("Has Pre Approval", sessionStorage.getBoolean("user_has_pre_approval"))
        permissions.put("Has Scanner", sessionStorage.getBoolean("user_has_scanner"))
        permissions.put("Has Prequal", sessionStorage.getBoolean("user_has_prequal"))
        permissions.put("Has Calculator", sessionStorage.getBoolean("user_has_calculator"))
        permissions.put("Cobrand Permission", sessionStorage.getBoolean("user_has_cobrand"))
        permissions.put("Allow Create Partner", sessionStorage.getBoolean("allowCreatePartner"))
        permissions.put("Allow OB Search", sessionStorage.getBoolean("user_has_ob_search"))
        permissions.put("Has MMG", sessionStorage.getBoolean("user_has_mmg"))
        permissions.put("Has VOA", sessionStorage.getBoolean("hasVoa"))
        permissions.put("Has My Loan", sessionStorage.getBoolean("user_has_myloan"))
        permissions.put("Has App Users", sessionStorage.getBoolean("user_has_app_users"))
        return permissions
    }

    //region NOTIFICATIONS

    /**
     * Gets the package of the default email app on the device
     * @return Either a string of the package or an empty string if none is found
     */
    private fun getEmailAppPackage(context: Context): String {
        // This asks the package manager for the activity that answers MAIN with the APP_EMAIL
        // category. MATCH_DEFAULT_ONLY limits the match to activities that accept the default
        // category.
        val intent = Intent(Intent.ACTION_MAIN)
        intent.addCategory(Intent.CATEGORY_APP_EMAIL)
        val resolved = context.packageManager.resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY)
        // When nothing resolves, the result is an empty string rather than null, so the snapshot's
        // email_client field always has a value.
        return resolved?.activityInfo?.packageName ?: ""
    }

    /**
     * Handles the data of an incoming push message.
     * Sends a device snapshot for the appy_snappy command, otherwise builds a notification
     * @param data The map of data we wish to form
     */
    @SuppressLint("CheckResult")
    fun handlePushData(data: Map<String, String>) {
        // Logged-out users get nothing from this method: no snapshot, no refresh, no notification.
        if (!userPermissions.isLoggedIn()) return
        // A payload without "cmd" gives null here and falls through to the else branch, as any
        // unknown command does.
        when (data["cmd"]) {

            //\AppySnappy/
            "appy_snappy" -> {
                // Nullable session strings default to "" and the numeric user id is turned into a
                // string. The estimate, credit score and birth date fields are fixed at -1 rather
                // than read from anywhere.
                val manifest = DeviceSnapshot(
                        device = getDeviceName(application),
                        platform = "Android",
                        platform_version = Build.VERSION.RELEASE,
                        manufacturer = "${Build.MANUFACTURER} ${Build.MODEL}",
                        email_client = getEmailAppPackage(application),
                        preferred_otp_medium = sessionStorage.getString("default_activation_code") ?: "",
                        preferred_verification_option = prefs.getPreferredVerificationOption(),
                        login_username = sessionStorage.getString("user_email") ?: "",
                        login_user_id = sessionStorage.getInt("user_id")?.toString() ?: "",
                        login_user_first_name = sessionStorage.getString("first_name") ?: "",
                        login_user_last_name = sessionStorage.getString("last_name") ?: "",
                        login_app_package_id = application.packageName,
                        login_account_type = sessionStorage.getString("account_type") ?: "",
                        login_user_active = sessionStorage.getBoolean("active"),
                        disabled_for_policy = sessionStorage.getBoolean("accountLocked"),
                        snn_permissions = buildPermissionMap(),
                        est_prop_val = -1,
                        est_mortgage_bal = -1,
                        est_equity = -1,
                        credit_score = -1,
                        date_of_birth = -1,
                        uuid = sessionStorage.getString("token") ?: ""
                )
                // The snapshot is uploaded once through flatMapCompletable, and doOnError logs any
                // failure. The empty error consumer in subscribe then swallows it, so it is not
                // reported as unhandled. The Disposable is dropped, which is why CheckResult is
                // suppressed, so the upload cannot be cancelled.
                Observable.just(manifest)
                        .flatMapCompletable { serviceProvider.service.sendDeviceSnapshot(it) }
                        .doOnError { it.printStackTrace(); logUtils.logError(it) }
                        .subscribe({}, {})
            }
            else -> {
                // Only the presence of "refresh" matters; its value is ignored. The update runs
                // only when an activation code is stored, and it runs alongside the notification
                // path without being awaited.
                if (data.containsKey("refresh") && prefs.get(StringPreference.ACTIVATION_CODE) != null) {
                    val loanApps = updater.get().update()
                    // A successful update result is ignored; a failure is logged and its stack
                    // trace printed.
                    loanApps.subscribe({}, { handleError(it)})
                }

                //Log all pushed keys and values
                Timber.d("\u250c\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500")
                // Every key and its value is logged on its own line between the box-drawing lines
                // above and below, for debugging payloads.
                for (key in data.keys) {
                    Timber.d("\u2502 \"$key\" \u2192 \"${data[key]}\"")
                }
                Timber.d("\u2514\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500")

                // The notification is built only after the profile arrives. If the profile fails
                // to load, the error is logged and no notification is posted.
                profileProvider.loadDefaultProfile(false).subscribe(
                        { profile ->
                            buildPushNotification(data, profile)
                        },
                        { logAndTrace(it) }
                )
            }
        }
    }

    /**
     * This is the error handler for the refresh update started in handlePushData.
     */
    private fun handleError(it: Throwable) {
        logUtils.logError(it)
        it.printStackTrace()
    }

    /**
     * Builds a push notification from the provided data and user profile
     * @param data The data to provide activities with if required
     * @param profile Provides the current [SessionStorage] user profile
     */
    private fun buildPushNotification(data: Map<String, String>, profile: Profile) {
        // The title falls back to the profile's full name when the payload has no "title". The
        // text is null when "msg" is missing. On Android 8 and later, the notification shows only
        // if a channel with this id exists.
        val userInfo = profile
        val builder = NotificationCompat.Builder(application, "sn_main_channel")
                .setSmallIcon(R.drawable.notification_img)
                .setContentTitle(data["title"] ?: userInfo.fullName)
                .setContentText(data["msg"])
                .setAutoCancel(true)
                .setGroup("com.ralmetia.STANDARD_NOTIFICATIONS")
                .setStyle(NotificationCompat.BigTextStyle())
        // intent stays null unless a branch below sets it, and the fallback further down then
        // opens MessagesActivity.
        var intent : Intent? = null
        // A loan-task flag takes precedence over any "cmd", and only the exact string "true"
        // counts. It opens the activity feed with fragmentNumber 1.
        if (data.containsKey("sent_for_loan_task") && data["sent_for_loan_task"] == "true"){
            intent = Intent(application, ActivityFeedActivity::class.java)
            intent.putExtra("fragmentNumber", 1)
        }
        else if (data.containsKey("cmd")) {
            // "appy_snappy" never reaches this point, because handlePushData already handled it
            // before loading the profile.
            when (data["cmd"]) {
                "chat_message_action" -> {
                    // A chat notification is shown only when getChatService() returns null. When
                    // it returns a service, nothing is shown for this message here.
                    if(snChatServiceProvider.getChatService() == null) {
                        val msgGuid = data["chat_message_guid"] ?: ""
                        val channelGuid = data["chat_channel_guid"] ?: ""
                        val senderGuid = data["from_user_guid"] ?: ""
                        val senderName = data["msg"] ?: ""
                        chatUtils.showChatNotification(msgGuid, channelGuid, senderGuid, senderName)
                    }
                    // This early return skips the standard notification, the message refresh
                    // broadcast and the VOA handling for chat commands.
                    return
                }
                else -> {
                    // Without either permission, intent stays null and the message screen fallback
                    // is used, but the refresh broadcast below is still sent.
                    if (userPermissions.hasPermission("user_has_myloan") || userPermissions.canViewMyLoan()) {
                        // With loan_guid "abc", the type is LOAN and the id is "abc". With no
                        // loan_guid and loan_app_guid "xyz", the type is LOAN_APP and the id is
                        // "xyz". An empty loan_guid gives LOAN_APP but borrowerGuid "", because
                        // the elvis chain falls through only on null, so no borrower_context is
                        // attached.
                        val entityType = if (data["loan_guid"].isNullOrBlank()) LoanEntityType.LOAN_APP else LoanEntityType.LOAN
                        val borrowerGuid = data["loan_guid"] ?: data["loan_app_guid"] ?: ""
                        when (data["cmd"]) {
                            "view_loan_app", "view_documents", "view_milestones" -> {
                                // The three view commands open the activity class from
                                // myLoanActivityResolver and force a loan reload there.
                                intent = Intent(application, myLoanActivityResolver.getActivityClass())
                                intent.putExtra("force_loan_reload", true)
                                if (borrowerGuid.isNotBlank()) {
                                    intent.putExtra("borrower_context", LoanId(entityType, borrowerGuid))
                                }
                            }
                            "view_custom_form" -> {
                                // The custom form command opens the same screen with the same
                                // extras as the view commands above.
                                intent = Intent(application, myLoanActivityResolver.getActivityClass())
                                intent.putExtra("force_loan_reload", true)
                                if (borrowerGuid.isNotBlank()) {
                                    intent.putExtra("borrower_context", LoanId(entityType, borrowerGuid))
                                }
                            }
                            "view_disclosure_package" -> {
                                // Users whose account type is "app_user" open the my-loan screen
                                // with the disclosure assignment guid, which may be null. Other
                                // account types open RequestedDocsActivity with a LOAN id built
                                // from loan_guid, or from "" when it is missing.
                                if (sessionStorage.getString("account_type") == "app_user") {
                                    intent = Intent(application, myLoanActivityResolver.getActivityClass())
                                    intent.putExtra("force_loan_reload", true)
                                    intent.putExtra("open_disclosure", data["disclosure_assignment_guid"])
                                } else {
                                    intent = Intent(application, RequestedDocsActivity::class.java)
                                    intent.putExtra("abstract_loan_id", LoanId(LoanEntityType.LOAN, data["loan_guid"] ?: ""))
                                    intent.putExtra("force_loan_reload", true)
                                    intent.putExtra("FOR_CURRENT_USER_PARAM", true)
                                }
                                // Both branches of the disclosure case get borrower_context when a
                                // non-blank guid is available.
                                if (borrowerGuid.isNotBlank()) {
                                    intent.putExtra("borrower_context", LoanId(entityType, borrowerGuid))
                                }
                            }
                            "view_du_findings" -> {
                                // For DU findings, the loan identifier comes from "detail" instead
                                // of loan_guid, and no borrower_context is set. Commands not
                                // listed in this when leave intent null.
                                val loanIdentifier = data["detail"]
                                intent = Intent(application, AUSActivity::class.java)
                                intent.putExtra("AUS_TYPE", "DESKTOP_UNDERWRITER")
                                intent.putExtra("LOAN_GUID", loanIdentifier)
                                intent.putExtra("CAN_REQUEST_DU", true)
                            }
                        }
                    }
                    // Ask the message screens to refresh
                    val refreshIntent = Intent("sn_message")
                    // This is sent for every non-chat command that reaches this branch, whether or
                    // not the user has the permissions checked above.
                    refreshIntent.putExtra("refresh", true)
                    LocalBroadcastManager.getInstance(application).sendBroadcast(refreshIntent)
                }
            }
        }
        // The fallback covers payloads with no loan-task flag, no usable command, or no
        // permission; FROM_PUSH marks where the launch came from.
        if(intent == null) {
            intent = Intent(application, MessagesActivity::class.java)
            intent.putExtra("FROM_PUSH", true)
        }
        // NEW_TASK is needed because the activity is started from the application context, not
        // from an activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        // The request code is the current time in milliseconds truncated to Int, so successive
        // notifications get distinct PendingIntents rather than FLAG_UPDATE_CURRENT overwriting
        // one shared intent's extras. Two calls within the same millisecond would share a request
        // code.
        val pending = PendingIntent.getActivity(
                application, Calendar.getInstance().timeInMillis.toInt(), intent,
                PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_MUTABLE
        )
        builder.setContentIntent(pending)
        // The builder already holds its content intent here, because the post happens inside this
        // Single's callbacks. Only an IOException from the image request is turned into onError.
        SingleUtils.create { singleObserver: SingleEmitter<Bitmap> ->
            try {
                // get() fetches the profile image synchronously inside the Single's body.
                val bitmap: Bitmap = picassoUtils.createRequestCreator(userInfo.imageUrl).get()
                singleObserver.onSuccess(bitmap)
            } catch (e: IOException) {
                singleObserver.onError(e)
            }
        }.subscribe({
            // Success posts the notification with the bitmap as its large icon; failure still
            // posts it without one.
            showLargeIconNotification(builder, it)
        }, {
            showDefaultNotification(builder, it)
        })

        // VOA
        val hasValue = data["review_voa"]?.toBoolean()
        if (hasValue.hasValue()) {
            // The notification has already been set up above, so a throw here cannot stop it from
            // posting.
            val ownerGuid = data["owner_guid"] ?: throw NullPointerException(application.getString(R.string.review_voa_owner_guid_null))
            // The owner type picks the repository: "UserLoanApp" loads a loan app and "Loan" loads
            // a loan, both with true as the second argument. Success triggers the reload broadcast
            // and errors are logged.
            when (data["owner_type"]) {
                "UserLoanApp" -> {
                    loanAppRepository.getLoanApp(LoanId(LoanEntityType.LOAN_APP, ownerGuid), true)
                        .subscribe( { onVoaOwnerSuccess(it) }, { onVoaOwnerError(it)} )
                }
                "Loan" -> {
                    loanUtils.loadLoan(LoanId(LoanEntityType.LOAN, ownerGuid), true)
                        .subscribe( { onVoaLoanSuccess(it) }, { onTokenError(it)})
                }
                // A missing owner_type throws with the review_voa_owner_null message. Any other
                // unknown value throws a plain Exception with the invalid_code message.
                null -> throw NullPointerException(application.getString(R.string.review_voa_owner_null))
                else -> throw Exception(application.getString(R.string.invalid_code))
            }
        }
    }

    /**
     * This logs a failed VOA loan load; nothing is retried.
     */
    private fun onTokenError(it: Throwable) {
        logUtils.logError(it)
    }

    /**
     * The loaded loan app is not used; only its successful load matters, because that triggers the
     * reload broadcast.
     */
    private fun onVoaOwnerSuccess(it: LoanApp) {
        sendReloadBroadcast()
    }

    private fun onVoaOwnerError(it: Throwable) {
        logUtils.logError(it)
    }

    /**
     * As with the loan app, the loaded Loan only signals that receivers should reload.
     */
    private fun onVoaLoanSuccess(it: Loan) {
        sendReloadBroadcast()
    }

    /**
     * Displays the notification with a large icon
     */
    private fun showLargeIconNotification(builder: NotificationCompat.Builder, bitmap: Bitmap) {
        // setLargeIcon changes the shared builder before it is posted, with postNotification's
        // default time-based id.
        postNotification(application, builder.setLargeIcon(bitmap))
    }

    /**
     * Displays the default notification if the large icon fails to load
     */
    private fun showDefaultNotification(builder: NotificationCompat.Builder, it: Throwable) {
        // The image failure is only printed, and the notification is still posted without a large
        // icon.
        it.printStackTrace()
        postNotification(application, builder)
    }

    /**
     * This handles profile load failures, where no notification is posted.
     */
    private fun logAndTrace(it: Throwable) {
        logUtils.logError(it)
        it.printStackTrace()
    }

    /**
     * Singleton object for displaying notifications
     */
    companion object NotificationHelper {

        /**
         * The id defaults to the current time in milliseconds as an Int, so each call adds a new
         * notification unless the caller passes an id that is already showing.
         */
        fun postNotification(context: Context, builder: NotificationCompat.Builder, id: Int = Calendar.getInstance().timeInMillis.toInt()) {
            val notificationManager = NotificationManagerCompat.from(context)

            //Default channel required notification
            val defaultNotification = NotificationCompat.Builder(context, "sn_main_channel")
                    .setSmallIcon(R.drawable.notification_img)
                    .setGroup("com.ralmetia.STANDARD_NOTIFICATIONS")
                    .setGroupSummary(true)
                    .setStyle(NotificationCompat.BigTextStyle())
                    .setAutoCancel(true)
            // The group summary always uses the fixed id Int.MAX_VALUE, so each call replaces the
            // previous summary instead of stacking another. It shares the group key with the
            // custom notification posted after it, so the system can bundle them.
            notificationManager.notify(Int.MAX_VALUE, defaultNotification.build())

            //Custom notification
            notificationManager.notify(id, builder.build())
        }

    }

//endregion

}
