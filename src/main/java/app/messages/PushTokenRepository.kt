package app.messages

import api.ApiClientManager
import app.loans2.SingleUtils
import app.session.SessionStorage
import app.stats.LogUtils
import com.google.firebase.messaging.FirebaseMessaging
import io.reactivex.Single
import javax.inject.Inject
import messaging2.PushToken
import timber.log.Timber

class PushTokenRepository @Inject constructor(val sessionStorage: SessionStorage, val serviceProvider: ApiClientManager, logUtils: LogUtils) {

    /**
     * Fetch a token for push notifications. Uses the given token if it is enabled,
     * otherwise the firebase generated token.
     * An enabled token is registered with the API while the session is authenticated and stored on success.
     * @param pushToken An existing push token or null to fetch one from firebase.
     */
    fun getOrFetchToken(pushToken: PushToken? = null): Single<PushToken> {
        val fetch: Single<PushToken> = if (pushToken != null && pushToken.enabled) {
            Single.just(pushToken)
        } else {
            fetchFirebaseToken()
        }

        return fetch.flatMap { token ->
            if (token.enabled && sessionStorage.isAuthenticated()) {
                serviceProvider.service.registerToken(token.arn).doOnSuccess { storeTokenIfValid(it) }
            } else {
                Single.just(token)
            }
        }
    }

    fun getTokenFromString(token: String?) : Single<PushToken> {
        return getOrFetchToken(PushToken(token ?: ""))
    }

    private fun storeTokenIfValid(token: PushToken) {
        if (token.enabled) {
            sessionStorage.putString("push_token", token.arn)
        }
    }

    private fun fetchFirebaseToken(): Single<PushToken> {
        val single : Single<PushToken> = try {
            SingleUtils.create { single -> FirebaseMessaging.getInstance().token.addOnCompleteListener { task ->
                if (task.isSuccessful) {
                    val token = task.result ?: ""
                    if(token.isBlank()) single.onSuccess(NO_TOKEN) else single.onSuccess(PushToken(token))
                } else {
                    single.onSuccess(NO_TOKEN)
                }
            }
            }
        }catch (e:Exception) {
            e.printStackTrace()
            Timber.e(e)
            Single.just(NO_TOKEN)
        }
        return single
    }

    companion object {
        val NO_TOKEN = PushToken()
    }
}
