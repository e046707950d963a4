/*
 * Hosts a loan application web page in a WebView and turns its special navigations into native
 * actions. onCreate picks one of two layouts by a feature flag, sets up the WebView and its
 * clients, then gets the app URL from LoanAppsRepository and passes it to openLoanApp, which adds
 * the token header and the exit and submit callback URLs. The WebViewClient catches those callback
 * URLs: exit finishes, submit fetches and syncs the loan app and routes to the next phase or the
 * finish screen, and OAuth pages go to a custom tab. Guids read from page URLs flow through
 * guidData into a borrower-context refresh, and loading and progress flow through LoanViewModel2's
 * LiveData back into whichever layout is showing.
 */
package com.ralmetia.loans.client.activities

import android.annotation.SuppressLint
import android.annotation.TargetApi
import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.WindowInsetsController
import android.webkit.CookieManager
import android.webkit.JavascriptInterface
import android.webkit.WebChromeClient
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.Toast
import androidx.activity.viewModels
import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import androidx.lifecycle.lifecycleScope
import app.factories.JsBridge
import com.apollographql.apollo.api.Input
import com.apollographql.apollo.coroutines.await
import com.ralmetia.core.controllers.SNAppCompatActivity
import com.ralmetia.core.data.FeatureFlag
import com.ralmetia.loans.client.R
import borrower.AppDatabase
import app.ui.binding.EmbeddedLoanAppBinding
import databinding.EmbeddedLoanAppBindingV2
import app.di.ScreenVisitor
import dialogs.SaveFormDialogs
import events.DocEventListener
import app.ext.isNetworkAvailable
import app.ext.lazyValue
import app.ext.networkErrorMessage
import app.ext.openCustomTab
import app.ext.setInvisible
import app.ext.setVisible
import app.ext.showNoConnectionDialog as showNetworkErrorDialog
import app.ext.update
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.rxkotlin.Maybes
import javax.inject.Inject
import kotlinx.coroutines.launch
import livedata.createLiveData
import app.loan2.LoanApp
import app.loan2.LoanId
import app.loan2.LoanViewModel2
import mappers.toBorrowerContext
import app.loans2.HomeActivityProvider
import okhttp3.HttpUrl.Companion.toHttpUrlOrNull
import prefs.PrefsStore
import app.loans.LoanAppsRepository
import api.ApiClientManager
import app.session.SessionStorage
import unnamed.BorrowerContextMutation

/**
 * Also a DocEventListener, so onFinishRequested can close the screen with RESULT_OK.
 */
class EmbeddedLoanAppActivity : SNAppCompatActivity(), DocEventListener {

    /**
     * Read from the "abstract_loan_id" extra and may be null; it is passed unchecked to every
     * repository call.
     */
    private val loanId: LoanId? by lazyValue { intent.getParcelableExtra("abstract_loan_id") }
    private val loanViewModel: LoanViewModel2 by viewModels()

    /**
     * The extra wins when present, and the permission check only supplies the default. When this
     * is true the progress bridge, the exit button and the hideToolbar parameter are all left out.
     */
    private val isLoanAppDetails: Boolean by lazy {
        intent.getBooleanExtra("IS_LOAN_APP_DETAILS", userPermissions.showsLoanAppDetails())
    }

    /**
     * Holds the latest guid taken from a page URL in onPageStarted. Its observer in onCreate sends
     * each value to updateBorrowerContext, and onLoanAppSubmitted uses it as a fallback guid.
     */
    private val guidData = createLiveData<String>()

    /**
     * Assigned in onCreate from observeLoginState(), so openOAuthUrl must not run before onCreate.
     */
    private lateinit var customTabService: Single<Boolean>

    private lateinit var binding: EmbeddedLoanAppBinding

    private lateinit var bindingV2: EmbeddedLoanAppBindingV2

    private lateinit var webView: WebView

    /**
     * Read once in onCreate. Only the matching one of binding and bindingV2 is ever initialised,
     * so every use of a binding is guarded by this flag.
     */
    private var borrower1003V2Enabled = false

    /**
     * This and the injected fields below are filled by appComponent.inject in injectComponent.
     */
    @Inject
    lateinit var loanAppsRepo: LoanAppsRepository

    @Inject
    lateinit var myLoanActivityResolver: HomeActivityProvider

    @Inject
    lateinit var sessionStorage: SessionStorage

    @Inject
    lateinit var prefs: PrefsStore

    @Inject
    lateinit var snServiceProvider: ApiClientManager

    /**
     * Sent to the home activity as the "LAYOUT_TYPE" extra. onLoanAppSubmitted sends BEGIN while
     * more phases remain and FINISH after the last one.
     */
    enum class LayoutType {
        BEGIN,
        FINISH,
        UNDEFINED
    }

    /**
     * Registered on the page as the "webkit" object, and only outside details mode.
     */
    inner class ProgressBridge : JsBridge() {
        @JavascriptInterface
        fun postProgressPercentage(message: String) {
            // The page posts progress as text, which toInt turns into the value for the top bar.
            // Only the older layout has that bar, so nothing is shown when the V2 flag is on.
            runSafely {
                if (!borrower1003V2Enabled) {
                    binding.topToolbarInclude.topProgressBar.progress = message.toInt()
                }
            }
        }
    }

    /**
     * Called with the URL from getFlag or from the loan app's appUrl().
     */
    private fun openLoanApp(url: String) {

        if (!isLoanAppDetails) {
            webView.addJavascriptInterface(ProgressBridge(), "webkit")
        }

        // The session token goes in an Authorization header passed with this load.
        val headers = mapOf("Authorization" to "Token token=${sessionStorage.getString("token")}")

        val builder = url.toHttpUrlOrNull()
                ?.newBuilder()
                ?.addEncodedQueryParameter("exitUrl", "ralmetia://loan_app_exit")
                ?.addEncodedQueryParameter("submitUrl", "ralmetia://loan_app_submit")
                ?: return

        // Outside details mode the native toolbar is shown, so the page is asked to hide its own.
        if (!isLoanAppDetails) {
            builder.addEncodedQueryParameter("hideToolbar", "true")
        }

        webView.loadUrl(
            builder.build().toString(),
            headers
        )
    }


    /**
     * Runs when the page navigates to the submit callback. The zip emits the fetched loan app only
     * after the sync Completable finishes, because toSingleDefault(Unit) turns that completion
     * into a value. An error from either source goes to onLoanAppError.
     */
    private fun submitLoanApp() {
        // show the loading dialog spinning
        loanViewModel.showLoading()

        // fetch the loan app and refresh the current loan, then continue with the loan app
        addSubscription(
                Maybes.zip(
                        loanAppsRepo.getLoanApp(loanId, true),
                        loanAppsRepo.syncLoanApp(loanId).toSingleDefault(Unit).toMaybe()
                ) { loanApp, _ -> loanApp }
                        .subscribe(::onLoanAppSubmitted, ::onLoanAppError)
        )
    }


    /**
     * Gets the zipped loan app from submitLoanApp, refreshes the borrower context, then replaces
     * this screen with the home activity.
     */
    private fun onLoanAppSubmitted(loanApp: LoanApp) {
        loanViewModel.hideLoading()
        // Uses the loan app's own guid first, then the last guid seen in a page URL, then an empty
        // string.
        updateBorrowerContext(loanApp.loanId.guid ?: guidData.value ?: "")
        // For example, phase 2 of 3 opens BEGIN with the loan id and phase number, while phase 3
        // of 3 opens FINISH with the feedback banner flag.
        val intent = if (loanApp.phaseNumber < loanApp.totalPhases) {
            // another step follows, so the next screen shows the begin layout
            Intent(this@EmbeddedLoanAppActivity, myLoanActivityResolver.getActivityClass()).apply {
                putExtra("LAYOUT_TYPE", LayoutType.BEGIN)
                putExtra("abstract_loan_id", loanApp.loanId)
                putExtra(PHASE_NUMBER, loanApp.phaseNumber)
            }
        } else {
            Intent(this@EmbeddedLoanAppActivity, myLoanActivityResolver.getActivityClass()).apply {
                putExtra("LAYOUT_TYPE", LayoutType.FINISH)
                putExtra("show_feedback_banner", true)
            }
        }

        // finish() comes right after, so back navigation from the home screen does not return
        // here.
        startActivity(intent)
        finish()
    }

    /**
     * Hides the spinner and closes the screen without showing any message.
     */
    private fun onLoanAppError(throwable: Throwable) {
        loanViewModel.hideLoading()
        finish()
    }

    // opens the OAuth url in a custom tab
    fun openOAuthUrl(urlString: String) {
        // Each call subscribes to customTabService again and passes its Boolean to openCustomTab
        // as the last argument. Errors are only printed.
        addSubscription(customTabService.subscribe(
                { openCustomTab(this, urlString, null, it) },
                { it.printStackTrace() }
        ))
    }


    /**
     * Does nothing unless the user is authenticated and the "loan_context" feature is on.
     */
    fun updateBorrowerContext(guid: String) {
        if (userPermissions.isAuthenticated() && userPermissions.isFeatureEnabled("loan_context")) {
            val loanContextDatabase = AppDatabase.getInstance(application)
            // lifecycleScope ties the request to this activity, so it is cancelled once the
            // activity is destroyed.
            lifecycleScope.launch {
                try {
                    val loanContextResponse = snServiceProvider.apolloClient.mutate(

                            // Builds the mutation using the Loan app Guid
                            BorrowerContextMutation(Input.optional(userPermissions.account().guid), guid = Input.optional(guid))
                    ).await()
                    // Only a non-null mapping is saved. Any exception from the mutation, the
                    // mapping or the save is caught and printed.
                    val borrowerContext = toBorrowerContext(loanContextResponse)
                    borrowerContext?.let {
                        loanContextDatabase.saveBorrowerContext(it)
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }
    }

    override fun injectComponent(appComponent: ScreenVisitor) {
        appComponent.inject(this)
    }

    /**
     * The flag is ignored, and the screen always reports RESULT_OK and closes.
     */
    override fun onFinishRequested(finishActivity: Boolean) {
        setResult(Activity.RESULT_OK)
        finish()
    }

    // let the web view navigate back first
    override fun onBackPressed() {

        // Web history is used up first. Once there is none, the V2 layout asks about saving
        // through the page's saveFormDef script, and the older layout falls back to the default
        // back action.
        val canGoBack = webView.canGoBack()
        when {
            canGoBack -> webView.goBack()
            borrower1003V2Enabled -> SaveFormDialogs.create(this) {
                webView.loadUrl("javascript: window.customForm.saveFormDef()")
            }.show()
            else -> super.onBackPressed()
        }
    }

    @SuppressLint("SetJavaScriptEnabled")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // This must be read before anything is inflated, because it picks the layout and every
        // later branch.
        borrower1003V2Enabled = userPermissions.isFeatureEnabled("borrower_1003_v2_enabled")
        overridePendingTransition(R.anim.fadein, R.anim.fadeout)

        // Only this branch styles the system bars: API 30 and up use insetsController for light
        // status-bar icons, and API 26 to 29 use the older flags and also set the navigation bar
        // color.
        if (borrower1003V2Enabled) {
            bindingV2 = EmbeddedLoanAppBindingV2.inflate(LayoutInflater.from(this))
            val root = bindingV2.root
            setContentView(root)

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                this.window.statusBarColor = ContextCompat.getColor(this, R.color.sn_color_white);
                this.window.insetsController?.setSystemBarsAppearance(WindowInsetsController.APPEARANCE_LIGHT_STATUS_BARS, WindowInsetsController.APPEARANCE_LIGHT_STATUS_BARS);
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                this.window.statusBarColor = ContextCompat.getColor(this, R.color.sn_color_white);
                this.window.navigationBarColor = ContextCompat.getColor(this, R.color.sn_color_white);
                this.window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR or View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR;
            }
        } else {
            binding = EmbeddedLoanAppBinding.inflate(LayoutInflater.from(this))
            val root = binding.root
            setContentView(root)
        }

        // This preference is set to true each time the screen is created.
        prefs.putBoolean(FeatureFlag.FORCE_DOCUMENT_REFRESH, true)

        // Assigned before the WebView is set up, so OAuth URLs caught by handleUrl can use it.
        customTabService = observeLoginState()

        chatHelper.edit().title(
                if (isLoanAppDetails) getString(R.string.loan_app_details_title)
                else ""
        ).commit()


        // The exit button appears only outside details mode. In the older layout its icon is
        // tinted white, and in the V2 layout it opens the save dialog through onExitClicked.
        if (!isLoanAppDetails) {
            if (borrower1003V2Enabled) {

                bindingV2.toolbarInclude.exitButton.setImageDrawable(
                    ContextCompat.getDrawable(
                        this@EmbeddedLoanAppActivity,
                        R.drawable.sn_icon_exit
                    )?.apply { mutate() })
                bindingV2.toolbarInclude.exitButton.setVisible()
                bindingV2.toolbarInclude.exitButton.setOnClickListener {
                    onExitClicked()
                }

                bindingV2.toolbarInclude.exitButton.setVisible()

                bindingV2.toolbarInclude.exitButton.setImageDrawable(
                    ContextCompat.getDrawable(
                        this@EmbeddedLoanAppActivity,
                        R.drawable.sn_icon_exit
                    )?.apply { mutate() })

            } else {
                binding.topToolbarInclude.exitButton.setImageDrawable(
                    ContextCompat.getDrawable(
                        this@EmbeddedLoanAppActivity,
                        R.drawable.sn_icon_exit)
                        ?.apply {
                            mutate()
                            setTint(ContextCompat.getColor(this@EmbeddedLoanAppActivity, R.color.sn_color_white))
                        })

                binding.topToolbarInclude.exitButton.setVisible()

            }
        }

        // With no network a toast is shown and finish() is called, but the rest of onCreate still
        // runs.
        if (!isNetworkAvailable(this)) {
            Toast.makeText(this, networkErrorMessage(this), Toast.LENGTH_SHORT).show()
            finish()
        }

        // The observer receives each guid pushed from onPageStarted while this activity is active.
        guidData.observe(this, { data ->
            updateBorrowerContext(data)
        })

        // webView must be assigned before anything that calls openLoanApp or onBackPressed.
        webView = if (borrower1003V2Enabled) {
            bindingV2.webView
        } else binding.webView

        // Wide viewport together with overview mode fits the page to the screen width. JavaScript
        // and DOM storage are needed by the form page and the progress bridge.
        webView.settings.apply {
            javaScriptEnabled = true
            setGeolocationEnabled(true)
            javaScriptCanOpenWindowsAutomatically = true
            setAllowContentAccess(true)
            domStorageEnabled = true
            displayZoomControls = false

            loadWithOverviewMode = true
            useWideViewPort = true
        }

        webView.webViewClient = object : WebViewClient() {
            // A true result tells the WebView not to load the URL. The exit and submit callbacks
            // and OAuth URLs on the connect host are handled natively, and every other URL returns
            // false and loads as usual.
            private fun handleUrl(url: String): Boolean {
                when (url) {
                    "ralmetia://loan_app_exit" -> finish()
                    "ralmetia://loan_app_submit" -> {
                        submitLoanApp()
                    }

                    else -> if (url.contains("https://connect.finicity.com") && url.contains("/oauth/")) {
                        // run finicity flow for custom tab

                        openOAuthUrl(url)

                    } else {
                        return false
                    }
                }
                return true
            }

            override fun onPageFinished(view: WebView?, url: String?) {
                loanViewModel.hideLoading()
            }

            // Reads the guid query parameter from the current page URL, but only under the same
            // login and feature checks used by updateBorrowerContext. onPageFinished hides the
            // spinner again.
            override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
                if (userPermissions.isAuthenticated() && userPermissions.isFeatureEnabled("loan_context")) {
                    val guid = Uri.parse(view?.url).getQueryParameter("guid")
                    if (guid != null) guidData.update(guid)
                }
                loanViewModel.showLoading()
            }

            // Only timeout, connect and host-lookup errors show the network dialog. Its action
            // runs onBackPressed, and the WebView is hidden behind it.
            override fun onReceivedError(
                view: WebView?,
                errorCode: Int,
                description: String?,
                failingUrl: String?
            ) {
                // Handle the error
                if (errorCode == WebViewClient.ERROR_TIMEOUT || errorCode == WebViewClient.ERROR_CONNECT || errorCode == WebViewClient.ERROR_HOST_LOOKUP) {
                    showNetworkErrorDialog(this@EmbeddedLoanAppActivity) { onBackPressed() }
                    view?.setInvisible()
                }
            }

            // The request-based overload is used from API 24 on, and the string-based one below
            // serves older versions. Both go through handleUrl.
            @TargetApi(Build.VERSION_CODES.N)
            override fun shouldOverrideUrlLoading(
                view: WebView,
                request: WebResourceRequest
            ): Boolean {
                return handleUrl(request.url.toString())
            }

            @Suppress("DEPRECATION")
            override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
                return handleUrl(url)
            }
        }

        // Page load progress goes into the view model, whose progress LiveData feeds
        // onProgressChanged.
        webView.webChromeClient = object : WebChromeClient() {

            override fun onProgressChanged(view: WebView, newProgress: Int) {
                loanViewModel.setProgress(newProgress)
            }
        }

        // Third-party cookies are accepted for this WebView only.
        CookieManager.getInstance().setAcceptThirdPartyCookies(webView, true)

        // Both observers are bound to this activity's lifecycle and update whichever binding the
        // flag selected.
        loanViewModel.loading.observe(this, Observer(::onLoadingVisibilityChanged))
        loanViewModel.progress.observe(this, Observer(::onProgressChanged))

        // A multi-loan app gets its URL from getFlag for the current contact. Otherwise the URL
        // comes from the loan app for loanId.
        when {

            // Both sources are treated as Maybes. A value opens the loan app, an error goes to
            // handleError, and completing empty goes to handleComplete.
            intent.getBooleanExtra("for_multi_loan_app", false) -> {
                addSubscription(loanAppsRepo.getFlag(sessionStorage.readContact().guid)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(::openLoanApp, ::handleError, ::handleComplete))
            }

            else -> addSubscription(loanAppsRepo.getLoanApp(loanId, false)
                    .map { it.appUrl() }
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(::openLoanApp, ::handleError, ::handleComplete))
        }
    }

    /** The loan app's address could not be loaded. */
    private fun handleError(throwable: Throwable) = handleLoadError(throwable)

    /** The lookup ended without an address: there is no loan app to open. */
    private fun handleComplete() = showDefaultError()

    /**
     * Offers to save the form, and the save runs through the page script, as in the V2 back path.
     */
    private fun onExitClicked() {
        SaveFormDialogs.create(this) {
            webView.loadUrl("javascript: window.customForm.saveFormDef()")
        }.show()
    }

    /**
     * A null value counts as not loading. In the V2 layout the toolbar is forced visible on every
     * change.
     */
    private fun onLoadingVisibilityChanged(loading: Boolean?) {
        if (borrower1003V2Enabled) {
            bindingV2.progressView.visibility = if (loading == true) View.VISIBLE else View.GONE
            bindingV2.toolbarInclude.root.visibility = View.VISIBLE
        } else
            binding.progressView.visibility = if (loading == true) View.VISIBLE else View.GONE

        // The top progress bar is the inverse of the spinner: it is hidden while loading and shown
        // once loading ends.
        if (!isLoanAppDetails && !borrower1003V2Enabled) {
            binding.topToolbarInclude.topProgressBar.visibility = if (loading == true) View.GONE else View.VISIBLE
        }
    }

    /**
     * A null percent becomes 0. The V2 layout has no progress bar to update.
     */
    private fun onProgressChanged(percent: Int?) {
        if (!borrower1003V2Enabled)
            binding.progressBar.progress = percent ?: 0
    }

    companion object {
        /**
         * Key of the phase-number extra sent with the BEGIN layout.
         */
        private const val PHASE_NUMBER = "phase_number"
    }
}
