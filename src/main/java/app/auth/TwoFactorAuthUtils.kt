package app.auth

import api.ApiClientManager
import io.reactivex.Completable
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import twofactor.AuthMethodList
import twofactor.TokenResponse

/**
 * Two-factor authentication against the server: the methods it offers, sending a code by one of
 * them, trading the code for a token, and verifying the phone a code goes to.
 */
class TwoFactorAuthUtils(private val serviceProvider: ApiClientManager) {

    fun getAuthMethods(): Single<AuthMethodList> =
        serviceProvider.service.requestTwoFactorAuthentication().firstOrError()
            .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())

    fun sendAuthCode(methodId: String): Completable =
        serviceProvider.service.sendVerificationCode(methodId)
            .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())

    /** A code the server refuses gives a response without a token. */
    fun getAuthToken(code: String): Single<TokenResponse> =
        serviceProvider.service.authenticateTwoFactor(code).firstOrError()
            .onErrorReturn { TokenResponse() }
            .subscribeOn(Schedulers.io())

    /** A number the server refuses counts as not verified. */
    fun verifyPhone(phone: String): Single<Map<String, Any>> =
        serviceProvider.service.verifyPhone(phone).firstOrError()
            .onErrorReturn { mapOf("verified_phone" to false) }
            .subscribeOn(Schedulers.io())
}
