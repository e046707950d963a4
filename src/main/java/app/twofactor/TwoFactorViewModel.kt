/*
 * Drives two-factor sign-in: it lists the account's auth methods, asks the server to send a code
 * through a chosen method, exchanges the entered code for a token and checks whether a phone
 * number is verified. Results reach observers through LiveData set on the main thread, and each Rx
 * subscription is registered with addDisposable. verifyCode fills needsTwoFactor and phone, so
 * checkVerifiedPhone must not run until phone has been assigned, either by verifyCode or by a
 * caller.
 */
package app.twofactor

import android.app.Application
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.auth.TwoFactorAuthUtils
import app.ext.StringUtils
import app.ext.updateValue
import app.loan2.ActionOption
import app.loan2.Assignment
import prefs.PrefsStore
import twofactor.AuthMethodList
import com.ralmetia.GlobalApplication
import com.ralmetia.core.controllers.SNBaseViewModel
import com.ralmetia.core.data.StringPreference
import io.reactivex.android.schedulers.AndroidSchedulers
import javax.inject.Inject

class TwoFactorViewModel(app: Application) : SNBaseViewModel(app) {
  /**
   * Injection has to run first because the loadedAuthMethods initializer below already calls
   * twoFactorAuthUtils during construction.
   */
  init {
    GlobalApplication.calcWebView.inject(this)
  }

  @Inject
  lateinit var twoFactorAuthUtils: TwoFactorAuthUtils

  @Inject
  lateinit var prefs: PrefsStore

  var needsTwoFactor = false
  var origin: Int = 0
  lateinit var phone: String
  lateinit var assignment: Assignment
  lateinit var actionOption: ActionOption

  private val mutableVerificationStatus = MutableLiveData<Boolean>()
  val verificationStatus: LiveData<Boolean> = mutableVerificationStatus

  private fun loadAuthMethods(): LiveData<AuthMethodList> {
    val authMethods = MutableLiveData<AuthMethodList>()
    addDisposable(
        twoFactorAuthUtils.getAuthMethods()
            .subscribe({ authMethods.updateValue(it) }, { logError(it) })
    )
    return authMethods
  }

  // Each access starts a new load
  val authMethods: LiveData<AuthMethodList>
    get() = loadAuthMethods()

  /**
   * This is captured once at construction, so sendAuthCode always reads this first load and never
   * a later read of authMethods.
   */
  private val loadedAuthMethods: LiveData<AuthMethodList> = authMethods

  fun sendAuthCode(index: Int) {
    val methodId = loadedAuthMethods.value?.methodAt(index)?.id ?: ""
    addDisposable(
        twoFactorAuthUtils.sendAuthCode(methodId)
            .subscribe({ // TODO: Update UI
            }, { handleError(it) })
    )
  }

  fun verifyCode(code: String) {
    var token = ""
    addDisposable(
        twoFactorAuthUtils.getAuthToken(code)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
              // If the token is null, token stays the empty string, which is still written to
              // prefs and makes the status false.
              if (it.token != null) token = it.token
              prefs.putString(StringPreference.TWO_FACTOR_AUTH_TOKEN, token)
              needsTwoFactor = it.needsTwoFactor
              // phone is only assigned here when a second factor is required, and reading it
              // before it is set throws because it is lateinit.
              if (needsTwoFactor) phone = it.phone ?: ""

              mutableVerificationStatus.value = token.isNotBlank()
            }, { handleError(it) })
    )

  }

  /**
   * This is checking to see if the account has a phone number that has been
   * successfully verified.
   */
  private val mutableVerifiedPhone = MutableLiveData<Boolean>()
  val verifiedPhone: LiveData<Boolean> = mutableVerifiedPhone

  fun checkVerifiedPhone() {
    // For an invalid number no request is made, and observers get false directly.
    if (StringUtils.isValidPhoneNumber(phone, app)) {
      addDisposable(
          twoFactorAuthUtils.verifyPhone(phone)
              .observeOn(AndroidSchedulers.mainThread())
              .subscribe({ mutableVerifiedPhone.value = it["verified_phone"] as Boolean },
                  { logError(it); mutableVerifiedPhone.value = false })
      )
    } else {
      mutableVerifiedPhone.value = false
    }
  }

}
