package app.messages

import api.ApiClientManager
import app.loans2.SingleUtils
import app.session.SessionStorage
import app.stats.LogUtils
import com.google.firebase.iid.FirebaseInstanceId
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
        val fetch: Single<PushToken> = if (pushToken != null && pushToken.isEnabled) {
            Single.just(pushToken)
        } else {
            fetchFirebaseToken()
        }

        return fetch.flatMap { token ->
            if (token.isEnabled && sessionStorage.isAuthenticated()) {
                serviceProvider.service.registerPushToken(token.arn).f { storeTokenIfValid(it) }
            } else {
                Single.just(token)
            }
        }
    }

    fun getTokenFromString(token: String?) : Single<PushToken> {
        return getOrFetchToken(PushToken(token ?: ""))
    }

    private fun storeTokenIfValid(token: PushToken) {
        if (token.isEnabled) {
            sessionStorage.putString("push_token", token.arn)
        }
    }

    private fun fetchFirebaseToken(): Single<PushToken> {
        val single : Single<PushToken> = try {
            SingleUtils.create { single -> FirebaseInstanceId.getInstance().instanceId.addOnCompleteListener { task ->
                if (task.isSuccessful) {
                    val token = task.result?.a() ?: ""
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
