/*
 * Keeps customizable texts in a dedicated preference store and answers reads with the saved server
 * value, falling back to a bundled resource default. The defaults are resolved once at
 * construction into belneVik. loadBelneVik later queries the server, and saveBelneVik writes each
 * returned field under its CustomStringKeys key before signalling completion. Every public getter
 * funnels into getCustomString, so all of them share the same lookup and fallback.
 */
package belnevik

import api.ApiClientManager
import com.apollographql.apollo.api.Response
import com.apollographql.apollo.rx2.Rx2Apollo.from
import com.ralmetia.GlobalApplication
import io.reactivex.Completable
import io.reactivex.CompletableObserver
import io.reactivex.CompletableSource
import io.reactivex.schedulers.Schedulers
import storage.PreferenceStorage

class CustomStringLoader(
  application: GlobalApplication,
  private val snServiceProvider: ApiClientManager
) : PreferenceStorage(application, storeName = "com.ralmetia_custom_strings") {
  /**
   * Maps each key to its bundled default text. It is filled from resources in init and never
   * changed afterwards, so the defaults reflect the resource configuration at construction time.
   */
  private val belneVik: Map<String, String>

  init {
    belneVik =
      CustomStringKeys.resourceIds.mapValues {
        // it.value is the resource id from resourceIds. mapValues keeps the key text unchanged, so
        // defaults are looked up by the same keys as the store.
        application.getString(it.value)
      }

  }

  /**
   * The default handed to getStringOrDefault comes from belneVik. For a key with no resource
   * entry, such as ARE_LOAN_DOCS_VISIBLE_FOR_PARTNER, orEmpty turns the missing default into an
   * empty string.
   */
  fun getCustomString(key: String): String {
    return getStringOrDefault(key, belneVik[key].orEmpty())
  }

  /** The same text under the names the screens read it by. */
  fun getString(key: String): String = getCustomString(key)

  /**
   * Returns exactly what getCustomString does; any localization comes only from the resources
   * resolved in init.
   */
  fun getLocalizedString(key: String): String = getCustomString(key)

  /** A servicer setting stored with the strings; its text is read as true or false by the caller. */
  fun getSetting(key: String): String = getCustomString(key)

  /**
   * Returns the raw stored text. For example, it returns "true" after saveBelneVik has stored
   * areLoanDocsVisibleForPartner = true through toString.
   */
  fun getFlag(key: String): String = getCustomString(key)

  /**
   * Nothing is queried until the returned Completable is subscribed, and subscribeOn moves the
   * query and the writes onto the IO scheduler. cache() makes repeat subscriptions to this same
   * Completable reuse the first response, while each call builds a new chain and runs a new query.
   * A failed query reaches the subscriber as an error, and a response without customString
   * completes without writing anything.
   */
  fun loadBelneVik(): Completable {
    return from(snServiceProvider.apolloClient.query(CustomStringQuery()))
        .cache()
        .flatMapCompletable { response ->
          extractCustomString(response)?.let(::buildSaveCompletable) ?: Completable.complete()
        }
        .subscribeOn(Schedulers.io())
  }

  /**
   * Returns null when the response has no data or no belneVik node.
   */
  private fun extractCustomString(response: Response<CustomStringQuery.Data>): CustomStringQuery.CustomString? {
    return response.data?.belneVik?.customString
  }

  private fun buildSaveCompletable(customString: CustomStringQuery.CustomString): CompletableSource {
    // The save runs only when the downstream subscribes, and that subscriber is the observer that
    // saveBelneVik completes.
    return CompletableSource {
      saveBelneVik(customString, it)
    }
  }

  /**
   * Each field is stored under its CustomStringKeys constant. A new key needs its put added here;
   * without it, only its bundled default will be read.
   */
  private fun saveBelneVik(
    customString: CustomStringQuery.CustomString,
    observer: CompletableObserver
  ) {
    put(
      CustomStringKeys.CONTINUE_LOAN_APP_SCREEN_BODY,
      customString.continueLoanAppScreenBody
    )

    put(
      CustomStringKeys.CONTINUE_LOAN_APP_SCREEN_BUTTON,
      customString.continueLoanAppScreenButton
    )

    put(
      CustomStringKeys.CONTINUE_LOAN_APP_SCREEN_TITLE,
      customString.continueLoanAppScreenTitle
    )

    put(
      CustomStringKeys.FINISHED_LOAN_APP_SCREEN_BODY,
      customString.finishedLoanAppScreenBody
    )

    put(
      CustomStringKeys.FINISHED_LOAN_APP_SCREEN_TITLE,
      customString.finishedLoanAppScreenTitle
    )

    put(
      CustomStringKeys.LOAN_OFFICER_TERM,
      customString.loanOfficerTerm
    )

    put(
      CustomStringKeys.PRE_APPROVAL_TERM,
      customString.preApprovalTerm
    )

    put(CustomStringKeys.PRE_QUAL_TERM, customString.preQualTerm)

    put(
      CustomStringKeys.REQUESTED_DOCS_TERM,
      customString.requestedDocsTerm
    )

    put(
      CustomStringKeys.SEND_LOAN_APP_SCREEN_BODY,
      customString.sendLoanAppScreenBody
    )

    put(
      CustomStringKeys.SEND_LOAN_APP_SCREEN_BUTTON,
      customString.sendLoanAppScreenButton
    )

    put(
      CustomStringKeys.SEND_LOAN_APP_SCREEN_TITLE,
      customString.sendLoanAppScreenTitle
    )

    put(CustomStringKeys.SHARE_THIS_APP_TERM,
      customString.shareThisAppTerm)

    put(
      CustomStringKeys.START_LOAN_APP_SCREEN_BODY,
      customString.startLoanAppScreenBody
    )

    put(
      CustomStringKeys.START_LOAN_APP_SCREEN_BUTTON,
      customString.startLoanAppScreenButton
    )

    put(
      CustomStringKeys.START_LOAN_APP_SCREEN_TITLE,
      customString.startLoanAppScreenTitle
    )

    put(CustomStringKeys.SUPPORT_EMAIL,
      customString.supportEmail)
    put(CustomStringKeys.SUPPORT_PHONE,
      customString.supportPhone)

    put(CustomStringKeys.VISIT_WEBSITE_TERM,
      customString.visitWebsiteTerm)

    put(CustomStringKeys.LOAN_INFO_ACCESS_MESSAGE,
      customString.loanInfoAccessMessage)

    put(CustomStringKeys.LOAN_INFO_ACCESS_BUTTON,
      customString.loanInfoAccessButton)

    put(CustomStringKeys.CREDIT_AUTH_FLOW_CONFIRMATION,
      customString.creditAuthFlowConfirmation)

    put(CustomStringKeys.SCANNER_TAKE_PICTURE_BUTTON,
      customString.scannerTakePictureButton)

    put(CustomStringKeys.SCANNER_SEND_FILE_BUTTON,
      customString.scannerSendFileButton)

    put(CustomStringKeys.SCANNER_DRAFTS_AND_SENT_BUTTON,
      customString.scannerDraftsAndSentButton)

    put(CustomStringKeys.ENTER_AUTHENTICATION_CODE_MESSAGE,
      customString.enterAuthenticationCodeMessage)

    put(CustomStringKeys.GET_NEW_CODE_BUTTON,
      customString.getNewCodeButton)

    put(CustomStringKeys.SELECT_AUTHENTICATION_METHOD_MESSAGE,
      customString.selectMethodOfAuthenticationMessage)

    put(CustomStringKeys.SEND_CODE_BUTTON,
      customString.sendCodeButton)

    put(CustomStringKeys.TWO_FACTOR_AUTH_NEEDED_MESSAGE,
      customString.twoFactorAuthNeededMessage)

    put(CustomStringKeys.VERIFY_CODE_BUTTON,
      customString.verifyCodeButton)

    put(CustomStringKeys.VERIFY_PHONE_TITLE,
      customString.verifyPhoneTitle)

    put(CustomStringKeys.VERIFY_PHONE_MESSAGE,
      customString.verifyPhoneMessage)

    put(CustomStringKeys.VERIFY_PHONE_BUTTON,
      customString.verifyPhoneButton)

    put(CustomStringKeys.CANCEL_VERIFY_PHONE_BUTTON,
      customString.cancelVerifyPhoneButton)

    put(CustomStringKeys.NEW_LOAN_APP_MENU_TEXT,
      customString.newLoanAppMenuText)

    put(CustomStringKeys.NEW_LOAN_APP_DIALOG_TITLE,
      customString.newLoanAppDialogTitle)

    put(CustomStringKeys.NEW_LOAN_APP_DIALOG_TEXT,
      customString.newLoanAppDialogText)

    put(CustomStringKeys.NEW_LOAN_APP_DIALOG_CHECKBOX,
      customString.newLoanAppDialogCheckbox)

    put(CustomStringKeys.NEW_LOAN_APP_DIALOG_CONFIRM_BUTTON,
      customString.newLoanAppDialogConfirmButton)

    // This is the only non-text field: a Boolean becomes "true" or "false", and a missing value
    // becomes null.
    put(CustomStringKeys.ARE_LOAN_DOCS_VISIBLE_FOR_PARTNER,
      customString.areLoanDocsVisibleForPartner?.toString())

    // Completion is signalled only after all puts have been issued.
    observer.onComplete()
  }
}
