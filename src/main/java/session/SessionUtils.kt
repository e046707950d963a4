/*
 * Keeps the app's sign-in session in step with the server. Parameter maps pushed through
 * emitRequest, starting with one built from saved prefs, are debounced and sent to the auth
 * endpoint, or turned locally into an offline or error attempt. Any authenticated session an
 * attempt carries is saved before the attempt reaches authAttemptSubject, where screens observe
 * it. Separate calls handle single sign-on, registration activation codes, context switching and
 * rechecks of the stored token, and each writes its results into SessionStorage and PrefsStore.
 * The pipeline subscribes in init, so building the object already queues a first request.
 */
package session

import android.os.Build
import api.ApiClientManager
import app.auth2.AuthAction
import app.auth2.AuthPingResponse
import app.auth2.AuthPrompt
import app.auth2.AuthenticationAttempt
import app.auth2.Session
import app.auth2.SwitchContext
import com.ralmetia.GlobalApplication
import com.ralmetia.auth.utils.PinPolicy
import com.ralmetia.core.data.StringPreference as StringKey
import com.ralmetia.loans.client.R
import io.reactivex.Maybe
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.BehaviorSubject
import io.reactivex.subjects.PublishSubject
import kotlinx.coroutines.rx2.await
import kotlinx.coroutines.rx2.awaitSingle
import logging.Logger
import app.stats.LogUtils
import org.json.JSONObject
import prefs.PrefsStore
import app.contacts2.ProfileCache
import app.session.SessionStorage
import baseurl.DefaultResult
import retrofit2.HttpException
import app.loans2.SingleUtils
import app.ext.AppUtils
import app.ext.JsonUtils
import app.ext.logMessage
import app.ext.setCrashlyticsKey
import java.util.concurrent.TimeUnit
import io.reactivex.CompletableTransformer
import io.reactivex.CompletableSource
import io.reactivex.Completable

/**
 * Besides owning the auth pipeline, this acts as a CompletableTransformer, so any refresh chain
 * can be composed with a session recheck.
 */
class SessionUtils(
    private val application: GlobalApplication,
    private val logUtils: LogUtils,
    val storage: SessionStorage,
    private val prefs: PrefsStore,
    private val sessionChanges: PinPolicy,
    private val serviceProvider: ApiClientManager,
    private val profileCache: ProfileCache
) : CompletableTransformer {

    /**
     * Refreshes composed with the session: once the refresh completes the stored session is checked
     * again, so an expired session is noticed by the screen that refreshed.
     */
    override fun apply(upstream: Completable): CompletableSource =
        upstream.andThen(checkLoginState(false).ignoreElement())
    /** The stored session (user fields and flags), as the settings screen reads it. */
    fun prefs(): SessionStorage = storage

    /**
     * This must stay declared above the init block, because Kotlin runs initializers in textual
     * order and init subscribes to it.
     */
    private val requestSubject = PublishSubject.create<Map<String, String>>()
    /**
     * A BehaviorSubject, so a screen that subscribes late still gets the latest attempt.
     * purgeAuthStream and resetAuthAttempts swap in a new instance, so observers must read the
     * property again after those calls instead of keeping the old reference.
     */
    var authAttemptSubject = BehaviorSubject.create<AuthenticationAttempt>()
        get
        private set

    init {
        // debounce keeps only the last map of a burst: two emitRequest calls 100 ms apart send
        // just the second, 250 ms after it. flatMap is used, so an older response still in flight
        // is delivered too.
        requestSubject
                .startWith(buildRequestParams())
                .observeOn(Schedulers.io())
                .subscribeOn(Schedulers.io())
                .debounce(250L, TimeUnit.MILLISECONDS)
                .flatMap { serviceRequest(it) }
                .flatMap { resolveAuthAttempt(it) }
                .subscribe({ onAuthSuccess(it) }, { onAuthError(it) })
    }

    /**
     * Starts from the attempt's values when an attempt is given, otherwise from the saved auth
     * guid alone. The device and config fields below are then set on every call, replacing
     * whatever the attempt held.
     */
    private fun buildRequestParams(authAttempt: AuthenticationAttempt? = null): MutableMap<String, String> {
        val params: MutableMap<String, String>
        if (authAttempt != null) params = authAttempt.values
        else {
            params = mutableMapOf()
            val savedAuthGuid = prefs[StringKey.AUTH_GUID]
            if (!savedAuthGuid.isNullOrBlank()) params["auth_guid"] = savedAuthGuid
        }
        params["group_id"] = application.config.groupId
        params["app_version"] = application.config.appVersion
        params["device_id"] = prefs.getDeviceId()
        params["device_model"] = Build.MANUFACTURER + " " + Build.MODEL
        params["device_os"] = "Android " + Build.VERSION.RELEASE
        params["device_name"] = AppUtils.getSanitizedDeviceName()
        params["device_type"] = Build.PRODUCT ?: ""
        // The first non-blank code wins, after listOfNotNull drops the nulls. Example: the attempt
        // code is null and the stored code is blank, so the registration code is sent. If every
        // code is blank, no activation_code is set here.
        listOfNotNull(
            authAttempt?.activationCode,
            prefs[StringKey.ACTIVATION_CODE],
            prefs[StringKey.REGISTRATION_ACTIVATION_CODE]
        ).firstOrNull { !it.isBlank() }?.let { params["activation_code"] = it }
        return params
    }

    /**
     * Saves an authenticated session and reports (isAuthenticated, error). An unauthenticated
     * session passes through unsaved, so the pair carries the server's error text.
     */
    private fun validateSession(session: Session): Single<Pair<Boolean, String>> {
        return updateSession(session).map { toValidityResult(it) }
    }

    private fun toValidityResult(session: Session): Pair<Boolean, String> {
        return Pair(session.isAuthenticated, session.error)
    }

    private fun saveRegistrationCode(code: String) {
        prefs.setValue(StringKey.REGISTRATION_ACTIVATION_CODE, code)
    }

    /**
     * Built locally without a server call. auth_guid is removed from the kept values, so a retry
     * sent from this attempt goes out without it.
     */
    private fun notConnected(request: Map<String, String>): AuthenticationAttempt {
        return AuthenticationAttempt(
            false,
            values = request.toMutableMap().apply { remove("auth_guid") },
            currentState = "not_connected",
            currentStateDefinition = AuthPrompt(
                title = application.config.offlineTitle,
                message = "",
                fields = emptyList(),
                tryAgainButton = AuthAction(
                    application.getString(R.string.try_again).uppercase(),
                    application.getString(R.string.please_wait)
                ),
                contactSupportButton = null,
                buttons = emptyList(),
                darkStatusColor = null
            ),
            session = null
        )
    }

    /**
     * True when the ping reports a state name different from the one the attempt holds.
     */
    private fun isStateChanged(
        authAttempt: AuthenticationAttempt,
        authPing: AuthPingResponse
    ): Boolean {
        return authPing.currentState != authAttempt.currentState
    }

    private fun updateSessionSingle(session: Session): Single<Session> = updateSession(session)

    private fun isLoggedInAfterUpdate(session: Session) = isLoggedIn()

    private fun returnFalse(throwable: Throwable): Boolean = false

    /**
     * Turns an SSO failure into (false, message). For an HTTP error, a non-blank "error" field in
     * the JSON body is used. A body that can't be parsed, or any other exception, is logged and
     * falls back to the generic unknown-error string.
     */
    private fun sessionError(e: Throwable): Pair<Boolean, String> {
        // If the server answered with an error, try to use the message it sent
        if (e is HttpException) {
            try {
                val body = e.response()?.errorBody()
                if (body != null) {
                    val json = body.string()
                    val error = JsonUtils.getSafeString(JSONObject(json), "error")
                    if (!error.isBlank())
                        return Pair(false, error)
                }
            } catch (t: Exception) {
                t.printStackTrace()
                logUtils.logException(t)
            }
        } else {
            e.printStackTrace()
            logUtils.logException(e)
        }
        return Pair(
            false, application.getString(R.string.unknown_error_alt)
        )
    }

    /**
     * The limit is 30 × 60 × 1000 = 1,800,000 ms. Updated at 10:00, the session is fresh at 10:29
     * and stale at 10:31. A missing value counts as 0, which is always stale.
     */
    private fun isSessionStale(): Boolean {
        val lastUpdated: Long =
                storage.getString("session_last_updated")?.toLong() ?: 0

        // Is it stale 30 minute later or older
        return lastUpdated < System.currentTimeMillis() - (30 * 60 * 1000)
    }

    /**
     * Never emits an error. Offline gives the not-connected attempt, and a failed call is logged
     * and replaced by the unexpected-error attempt, so a failed request does not end the pipeline
     * in init.
     */
    private fun serviceRequest(
            request: Map<String, String>
    ): Observable<AuthenticationAttempt> {

        // If we have no network, give back a not connected attempt for the request
        return if (!application.isNetworkAvailable()) Observable.just(
                notConnected(request)
        ) else serviceProvider.service.syncAuth(
                request
        ).subscribeOn(Schedulers.io()).observeOn(Schedulers.io()).onErrorReturn {
            it.printStackTrace()
            logUtils.logException(it)

            unexpectedErrorAttempt(request)
        }.toObservable()
    }

    /**
     * Same shape as the offline attempt, with a retry label and a contact-support action that
     * passes "contact_support" as its third argument.
     */
    private fun unexpectedErrorAttempt(request: Map<String, String>): AuthenticationAttempt {
        return AuthenticationAttempt(
            false,
            values = request.toMutableMap().apply { remove("auth_guid") },
            currentState = "unknown_error",
            currentStateDefinition = AuthPrompt(
                title = application.getString(R.string.unexpected_error),
                message = "",
                fields = emptyList(),
                tryAgainButton = AuthAction(
                    application.getString(R.string.retry_caps),
                    application.getString(R.string.please_wait)
                ),
                contactSupportButton = AuthAction(
                    application.getString(R.string.contact_support_caps),
                    application.getString(R.string.please_wait),
                    "contact_support",
                    null
                ),
                buttons = emptyList(),
                darkStatusColor = null
            ),
            session = null
        )
    }

    /**
     * Only authenticated sessions are persisted; others are returned untouched. wasLoggedIn is
     * read before saveSession, so onLoggedIn fires only on a change from logged out to logged in,
     * not on every refresh.
     */
    private fun updateSession(session: Session): Single<Session> {
        return if (!session.isAuthenticated) Single.just(session)
        else SingleUtils.create { emitter ->
            val wasLoggedIn: Boolean = isLoggedIn()

            val values: MutableMap<String, Any?> = session.toMap().toMutableMap()
            val push = this.storage.getString("push_token")
            if (push != null && push.length > 0) values["push_token"] = push
            values["session_last_updated"] = System.currentTimeMillis().toString()
            storage.saveSession(session)
            prefs.setValue(StringKey.TWO_FACTOR_AUTH_TOKEN, session.twoFactorAuthToken)
            // A default activation code found in storage after saving is copied into
            // ACTIVATION_CODE through saveActivationCode.
            val code = this.storage.getString("default_activation_code")
            if (code != null && !code.isBlank()) saveActivationCode(code)

            // Signal a login only when we were previously logged out
            if (!wasLoggedIn) sessionChanges.onLoggedIn()

            // These three values are written as they come, nulls included, whenever the session
            // has a user.
            session.user?.let { user ->
                prefs.setValue(StringKey.WOOTRICS_CLIENT_ID, user.wootricSettings?.clientId)
                prefs.setValue(StringKey.WOOTTRICS_ACCOUNT_TOKEN, user.wootricSettings?.accountToken)
                prefs.setValue(StringKey.WOOTRICS_MESSAGE, user.wootricSettings?.message)

                prefs.getDeviceId().logMessage()
                user.activationCode.setCrashlyticsKey("Installed Profile")
            }
            emitter.onSuccess(session)
        }
    }

    /**
     * Save failures are swallowed by onErrorReturn, so the attempt still reaches observers even if
     * persisting its session fails.
     */
    private fun resolveAuthAttempt(authAttempt: AuthenticationAttempt): Observable<AuthenticationAttempt> {
        // If the auth attempt has a valid session, lets try and update the session
        return if (authAttempt.session != null && authAttempt.session.isAuthenticated) {
            updateSession(authAttempt.session)
                    .map { authAttempt }
                    .onErrorReturn { authAttempt }
                    .toObservable()
        } else Observable.just(authAttempt)
    }

    /**
     * The guid is stored before observers see the attempt, so a request they emit at once already
     * carries it.
     */
    private fun onAuthSuccess(authAttempt: AuthenticationAttempt) {
        Logger.debug("Transform on thread " + Thread.currentThread().name)
        prefs.setValue(StringKey.AUTH_GUID, authAttempt.authGuid)
        authAttemptSubject.onNext(authAttempt)
    }

    /**
     * onError terminates this subject. Until resetAuthAttempts or purgeAuthStream replace it,
     * subscribers get only the error.
     */
    private fun onAuthError(error: Throwable) {
        authAttemptSubject.onError(error)
    }

    /**
     * The try catches only exceptions thrown while building the call. Failures of the request
     * itself arrive through the returned Maybe.
     */
    private fun authenticateSSO(token: String): Maybe<out Session> = try {
        serviceProvider.service.loginSSO("Token token=$token", prefs.getDeviceId())
            .firstElement()
            .observeOn(Schedulers.io())
            .subscribeOn(Schedulers.io())
    } catch (e: Exception) {
        e.printStackTrace()
        logUtils.logException(e)
        Maybe.error(e)
    }

    /**
     * Without a saved guid, the next default request carries no auth_guid.
     */
    fun clearAuthGuid() {
        prefs.setValue(StringKey.AUTH_GUID, null)
    }

    /**
     * After a sign-out: forgets the attempt and its subscribers, so the next sign-in starts at
     * the first state.
     */
    fun purgeAuthStream() {
        clearAuthGuid()
        authAttemptSubject = BehaviorSubject.create()
    }

    /**
     * Errors become an empty DefaultResult, so subscribers never see a failure and must treat
     * default values as nothing received.
     */
    fun fetchOptions(): Observable<DefaultResult> = serviceProvider.service.getApiBaseUrls().observeOn(Schedulers.io()).subscribeOn(Schedulers.io()).onErrorReturn {
        it.printStackTrace()
        DefaultResult()
    }.toObservable()

    fun isLoggedIn() = storage.isAuthenticated()

    /**
     * toSingle fails if the SSO stream was empty. That failure, and any other, ends as (false,
     * message) through sessionError.
     */
    fun authenticateSso(ssoToken: String): Single<Pair<Boolean, String>> {
        return authenticateSSO(ssoToken).toSingle()
                .flatMap { validateSession(it) }.onErrorReturn(this::sessionError)
    }

    /**
     * Order: a saved code, then the configured override (saved as well), then a server lookup. If
     * the lookup returns blank and the fallback is enabled, the fallback is saved. On error, only
     * a 404 stores the fallback (or "" when disabled). Other errors return it unsaved, so a later
     * call looks the code up again.
     */
    fun fetchRegistrationCode(): Maybe<String> {
        val name = StringKey.REGISTRATION_ACTIVATION_CODE
        return if (prefs[name] != null) Maybe.just(prefs[name])
        // Use the configured override when one is set
        else if (!application.config.activationCodeOverride.isBlank()) {
            prefs.setValue(name, application.config.activationCodeOverride)
            Maybe.just(application.config.activationCodeOverride)
        } else serviceProvider.service.lookupActivation(
                application.config.appVersion,
                application.config.groupId,
                application.config.appIdentifier
            ).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).firstElement()
                .map { activation ->
                    if (activation.activationCode.isBlank() &&
                        application.config.useFallbackActivationCode) application.config.fallbackActivationCode
                    else activation.activationCode
                }
                .doOnSuccess { saveRegistrationCode(it) }
                .onErrorReturn {
                    val fallback: String = if (application.config.useFallbackActivationCode) application.config.fallbackActivationCode else ""
                    if (it is HttpException && it.code() == 404)
                        prefs.setValue(StringKey.REGISTRATION_ACTIVATION_CODE, fallback)
                    fallback
                }
    }

    // Checks whether the server side state of the attempt has changed
    fun checkCurrentState(authAttempt: AuthenticationAttempt): Observable<Boolean> {
        // Ping errors are not caught here and reach the subscriber.
        return serviceProvider.service.pingAuth(authAttempt.authGuid).observeOn(Schedulers.io())
                .subscribeOn(Schedulers.io()).map { isStateChanged(authAttempt, it) }.toObservable()
    }

    /**
     * The new subject drops the last attempt so it isn't replayed. The default request then
     * resumes any saved guid.
     */
    fun resetAuthAttempts() {
        authAttemptSubject = BehaviorSubject.create()
        emitDefaultRequest()
    }

    /**
     * Cases in order: no token gives false. Offline, or not forced and not stale, returns the
     * stored flag without a call. Otherwise the user is fetched again. Since && binds tighter than
     * ||, being offline skips the call even when forced. Any fetch or save error yields false.
     */
    fun checkLoginState(forceCheck: Boolean): Single<Boolean> {
        // If we do not have a stored token, we are logged out
        val token = storage.getString("token")
        return if (token == null || token.length == 0) Single.just(false)
        else if (!application.isNetworkAvailable() || !forceCheck && !isSessionStale()) Single.just(isLoggedIn())
        else
            serviceProvider.service.getUser()
                    .observeOn(Schedulers.io())
                    .subscribeOn(Schedulers.io())
                    .firstOrError()
                    .flatMap { updateSessionSingle(it) }
                    .map { isLoggedInAfterUpdate(it) }
                    .onErrorReturn { returnFalse(it) }
                    .observeOn(AndroidSchedulers.mainThread())
    }

    /**
     * The start's session check: whether a stored session is still good, asking the server only
     * when forceCheck is set or the session is stale.
     */
    fun validateSession(forceCheck: Boolean): Single<Boolean> = checkLoginState(forceCheck)

    /** Ends the session; the registered logged-out handlers wipe the app's data. */
    fun logout() = sessionChanges.clearSession()

    /**
     * Clears the profile cache only when the code actually changes, so saving the same code again
     * keeps cached profiles.
     */
    fun saveActivationCode(code: String) {
        if (prefs[StringKey.ACTIVATION_CODE] != code) {
            prefs.setValue(StringKey.ACTIVATION_CODE, code)
            profileCache.clear()
        }
    }

    /**
     * The new token is stored before the forced check, because checkLoginState returns false
     * without a stored token. Forcing refetches the user whatever its staleness. A failed switch
     * call throws to the caller before anything is stored.
     */
    suspend fun switchContext(userGuid: String) {
        val switchContext: SwitchContext =
                serviceProvider.service.switchContext(userGuid, true).awaitSingle()

        storage.putString("token", switchContext.authToken)

        checkLoginState(true).await()
    }

    fun emitDefaultRequest() = emitRequest(null)

    /**
     * Null builds the default map from saved prefs. Passing an attempt continues it with its
     * values.
     */
    fun emitRequest(authAttempt: AuthenticationAttempt?) {
        requestSubject.onNext(buildRequestParams(authAttempt))
    }

    /**
     * Skips the fetch when a registration code is already saved. The fetch runs only for the save
     * it performs, and its errors are just printed.
     */
    fun loadRegistrationCode() {
        if (prefs[StringKey.REGISTRATION_ACTIVATION_CODE] != null) return

        fetchRegistrationCode()
                .observeOn(Schedulers.io())
                .subscribe({ }, { it.printStackTrace() })
    }

    companion object
}
