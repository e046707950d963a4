/*
 * Shows a loading dialog the user cannot cancel while it fetches a link from the API client, then
 * waits on bouncerResult before reporting that link and closing. onCreate starts the request, and
 * onStart assigns bouncerResult from observeLoginState. onLinkReceived subscribes to that Single,
 * so the link handling relies on onStart having run first. A success reports the link and closes,
 * while a failed request or a failed bouncerResult shows an error toast and closes. Back presses
 * do nothing, so the user cannot leave before one of these outcomes.
 */
package com.ralmetia.loans.client.activities

import android.os.Bundle
import android.view.Gravity
import android.widget.Toast
import app.contact.ContactLink
import app.di.ScreenVisitor
import dialogs.LoadingDialog
import app.ext.reportLinkResult
import app.loan2.VoaUrl
import app.loans.LoanAppsRepository
import app.loans2.LetterRepository
import prefs.PrefsStore
import app.session.SessionStorage
import api.ApiClientManager
import com.ralmetia.core.controllers.SNAppCompatActivity
import com.ralmetia.loans.client.R
import io.reactivex.Single
import javax.inject.Inject

class VOABouncerActivity : SNAppCompatActivity() {

    companion object {
        private const val PAGE_NUMBER = "page_number"

        private const val PHASE_NUMBER = "phase_number"

        private const val KEY = "key"
    }

    @JvmField
    @Inject
    var letterRepository: LetterRepository? = null

    @JvmField
    @Inject
    var loanAppsRepository: LoanAppsRepository? = null

    @JvmField
    @Inject
    var prefsStore: PrefsStore? = null

    @JvmField
    @Inject
    var sessionStorage: SessionStorage? = null

    @Inject
    lateinit var snServiceProvider: ApiClientManager

    /**
     * This is assigned anew on every onStart and is read only when the link arrives.
     */
    private var bouncerResult: Single<Boolean>? = null


    override fun injectComponent(appComponent: ScreenVisitor) {
        appComponent.visitVOABouncerActivity(this)
    }

    override fun finish() {
        super.finish()
        // Zero animation ids turn off the exit transition on every path that calls finish.
        overridePendingTransition(0, 0)
    }

    private fun postErrorAndFinish() {
        // The error callbacks go through runOnUiThread, so the toast and finish run on the UI
        // thread whichever thread delivers the error.
        runOnUiThread(java.lang.Runnable {
            showErrorToastAndFinish()
        })
    }

    private fun showErrorToastAndFinish() {
        val toast = Toast.makeText(this@VOABouncerActivity,
                R.string.there_was_an_issue, Toast.LENGTH_LONG)
        toast.setGravity(Gravity.TOP, 0, 0)
        toast.show()

        finish()
    }

    override fun onBackPressed() {
        //Don't allow the back button to be pressed here
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val loadingDialog = LoadingDialog(this@VOABouncerActivity, R.string.progress_please_wait)
        loadingDialog.show()
        loadingDialog.setCancelable(false)

        // The link request is made on every creation, including recreation from saved state, so
        // that a result or error always ends the activity. It is tied to this instance, so a
        // request of a destroyed instance is dropped rather than opening the link twice.
        run {
            val loanAppClient = snServiceProvider.getService()

            // A missing page or phase extra is sent to the service as -1.
            val pageNumber = intent.getIntExtra(PAGE_NUMBER, -1)
            val phaseNumber = intent.getIntExtra(PHASE_NUMBER, -1)

            addSubscription(loanAppClient.getAssetVerificationSsoUrl(pageNumber, phaseNumber, "1", intent.getStringExtra(KEY) ?: "", "com.ralmetia.loans.client.s__6966")
                    .subscribe(this::onLinkReceived, this::handleLinkError))
        }
    }

    override fun onStart() {
        super.onStart()
        bouncerResult = observeLoginState();
    }

    private fun onLinkReceived(voaUrl:VoaUrl) {
        subscribeLinkResult(voaUrl.url)
    }

    private fun handleLinkError(t: Throwable) {
        t.printStackTrace()
        logUtils.logError(t)
        postErrorAndFinish()
    }

    private fun subscribeLinkResult(url: String) {
        val link = ContactLink(url = url)

        // The subscription is made only if onStart has already set bouncerResult, and the link is
        // then reported together with the Boolean that bouncerResult emits.
        val subs = bouncerResult?.subscribe(
                { ok -> onLinkSuccess(link, ok) },
                this::onLinkFailure)

        addSubscription(subs)
    }

    private fun onLinkSuccess(contactLink: ContactLink, result: Boolean) {
        reportLinkResult(this@VOABouncerActivity, contactLink, result)
        // The activity closes whether result is true or false, and only an error from
        // bouncerResult leads to the error toast.
        finish()
    }

    private fun onLinkFailure(throwable: Throwable) {
        logUtils.logError(throwable)
        throwable.printStackTrace()
        postErrorAndFinish()
    }

}
