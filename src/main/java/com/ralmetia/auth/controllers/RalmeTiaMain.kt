/*
 * Runs the launch screen: it plays a splash animation, injects dependencies, checks the session
 * and then sends the user to sign-in, the passcode screen, document sending, an app shortcut or a
 * default destination. onCreate injects and starts services, gets a Document from a shared PDF,
 * the intent extras or the saved state, then calls init, which validates the session. A valid
 * session goes through proceedWithSession to the passcode screen or to loadAndLaunch; otherwise
 * showSignIn hands control to startAuthentication. Screens to open are pushed into launchSubject,
 * a ReplaySubject, and are only started once onSplashFinished subscribes to it. onActivityResult
 * continues the flow after the passcode and document-send screens return.
 */
package com.ralmetia.auth.controllers

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.view.WindowManager
import android.view.animation.AlphaAnimation
import android.view.animation.Animation
import android.view.animation.DecelerateInterpolator
import android.widget.Button
import android.widget.Toast
import animations.ShapeScaleAnimation
import app.auth2.AuthAction
import app.auth2.AuthenticationAttempt
import borrower.AppDatabase
import borrower.BorrowerContext
import app.chat.input.ChannelSummaryCache
import com.apollographql.apollo.api.Input
import com.apollographql.apollo.coroutines.await
import com.ralmetia.GlobalApplication
import com.ralmetia.auth.utils.PasscodeUtils
import com.ralmetia.auth.views.ThemedSplashView
import com.ralmetia.calc.controllers.CalculatorWebActivity
import com.ralmetia.chat.controllers.ChatActivity
import com.ralmetia.chat.utils.SNChatServiceProvider
import com.ralmetia.contacts.controllers.HomeActivity
import com.ralmetia.core.controllers.SNAppCompatActivity
import com.ralmetia.core.data.PrefKey as ProfileKeys
import com.ralmetia.loans.client.activities.LoanListActivity
import com.ralmetia.loans.client.activities.NewMyLoanActivity
import com.ralmetia.loans.client.R
import com.ralmetia.scanner.controllers.DocSendActivity
import com.ralmetia.scanner.controllers.ScannerMain
import com.ralmetia.scanner.utils.ScannerUtils
import app.ui.binding.SplashBinding
import dialogs.LoadingDialog
import app.document.Document
import app.ext.applyStoredSetting
import app.ext.showMessage
import app.ext.toggleVisibility
import app.factories.SettingsRepository
import app.di.ScreenVisitor
import io.reactivex.Completable
import io.reactivex.CompletableSource
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.subjects.PublishSubject
import io.reactivex.subjects.ReplaySubject
import javax.inject.Inject
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.rx2.rxCompletable
import app.loans.LoanAppsRepository
import mappers.toBorrowerContext
import api.ApiClientManager
import prefs.PrefsStore
import app.contacts3.SessionProfileRepository
import app.messages.NotificationChannels
import app.session.BiometricGate
import app.session.EnvironmentManager
import app.session.SessionChangeRegistrar
import session.SessionUtils
import app.session.SessionStorage
import app.stats.StatsUploader
import app.loans2.AppShortcutController
import app.util.DrawableResolver as DrawableUtils
import app.loans2.RedirectImageLoader
import app.loans2.SingleUtils
import timber.log.Timber

class RalmeTiaMain : SNAppCompatActivity() {

  /**
   * Read from the APP_SHORTCUT extra in loadAndLaunch and used as the key into classMapping.
   */
  private var shortcutName: String? = null

  // Set when the loan query returns no borrower context.
  private var passcodeRequired: Boolean = false

  /**
   * These lateinit fields are filled by injectComponent, which runs inside the async block in
   * onCreate, so reading any of them before that block runs throws
   * UninitializedPropertyAccessException.
   */
  @Inject lateinit var app: GlobalApplication
  @Inject lateinit var envCache: EnvironmentManager
  @Inject lateinit var settingsRepository: SettingsRepository
  @Inject lateinit var loanAppsRepository: LoanAppsRepository
  @Inject lateinit var passcodeUtils: PasscodeUtils
  @Inject lateinit var sessionUtils: SessionUtils
  @Inject lateinit var prefs: PrefsStore
  @Inject lateinit var picassoUtils: RedirectImageLoader
  @Inject lateinit var sessionChangeHandler: SessionChangeRegistrar
  @Inject lateinit var pushChannelUtils: NotificationChannels
  @Inject lateinit var scannerUtils: ScannerUtils
  @Inject lateinit var statsUploader: StatsUploader
  @Inject lateinit var appShortcuts: AppShortcutController
  @Inject lateinit var dynamicLinkResolver: BiometricGate
  @Inject lateinit var snServiceProvider: ApiClientManager
  @Inject lateinit var snChatServiceProvider: SNChatServiceProvider
  @Inject lateinit var channelSummaryCache: ChannelSummaryCache
  @Inject lateinit var profileProvider: SessionProfileRepository
  @Inject lateinit var sessionStorage: SessionStorage

  var loadingDialog: LoadingDialog? = null
    private set
  var authSubscription: Disposable? = null
    private set
  private lateinit var binding: SplashBinding
  /**
   * Document carried to the passcode or DocSendActivity screens; when it is non-null and the user
   * has scanner permission or flag, loadAndLaunch opens DocSendActivity instead of the normal
   * destination.
   */
  private var passcodeSession: Document? = null
  /**
   * The two request codes let onActivityResult tell a passcode result from a document-send result.
   */
  private val passcodeRequestCode = 1
  private val docSendRequestCode = 2

  // Intents pushed here are kept and started once onSplashFinished() subscribes.
  var launchSubject: ReplaySubject<Intent> = ReplaySubject.create()
    private set
  /**
   * Shared by the splash shapes, the fade-ins and the splash timer; onSplashFinished runs at 1500
   * + 200 = 1700 ms.
   */
  private val animationDuration = 1500L

  lateinit var borrowerContextRepository: AppDatabase

  /**
   * Needs the loan_context permission. It reads the first stored borrower context and queries with
   * the activation code, putting the context guid into the loan slot or the loan-app slot by its
   * type. The mapped result goes to setLoans.
   */
  private suspend fun loadLoansAndLoanApps() {
    if (!currentUser().hasPermission("loan_context")) return
    borrowerContextRepository = AppDatabase.getInstance(app)
    val userContext = borrowerContextRepository.observeBorrowerContext().first()
    val responseGetter = snServiceProvider.graphQlClient
    val companyCode = sessionStorage.getString("default_activation_code")
    // For a LOAN context the second argument carries the guid and the third is absent; for
    // LOAN_APP it is the other way round; any other type leaves both absent.
    val milestone = Milestone(
        Input.fromNullable(companyCode),
        if (userContext.type() == BorrowerContext.ContextType.LOAN) Input.fromNullable(userContext.guid()) else Input.absent(),
        if (userContext.type() == BorrowerContext.ContextType.LOAN_APP) Input.fromNullable(userContext.guid()) else Input.absent())
    val response = responseGetter.query(milestone).await()
    val newBorrowerContext = response.toBorrowerContext()
    setLoans(newBorrowerContext)
  }

  /**
   * rxCompletable starts the suspend load only when subscribed, which happens in
   * getFirstDataLoadChain after injection. Building the field at construction does not touch the
   * lateinit fields.
   */
  private val loansAndLoanAppsCompletable: Completable = rxCompletable { this@RalmeTiaMain.loadLoansAndLoanApps() }

  override fun injectComponent(appComponent: ScreenVisitor) {
    appComponent.inject(this)
  }

  /**
   * Maps the APP_SHORTCUT name to the activity to open; lazy, so it is built on the first lookup.
   * Both the LO_SHARE and BORROWER_CONTACT shortcuts open HomeActivity.
   */
  val classMapping: Map<String, Class<*>> by lazy {
    mapOf<String, Class<out SNAppCompatActivity>>(
        "SHORTCUT_CALC" to CalculatorWebActivity::class.java,
        "SHORTCUT_SCANNER" to ScannerMain::class.java,
        "SHORTCUT_LO_LOANS" to LoanListActivity::class.java,
        "SHORTCUT_BORROWER_MY_LOAN" to NewMyLoanActivity::class.java,
        "SHORTCUT_LO_SHARE" to HomeActivity::class.java,
        "SHORTCUT_BORROWER_CONTACT" to HomeActivity::class.java
    )
  }

  override fun onRestoreInstanceState(savedInstanceState: Bundle) {
    super.onRestoreInstanceState(savedInstanceState)
    // Replaces passcodeSession with whatever Document.fromBundle reads back, so a shared document
    // survives recreation.
    passcodeSession = Document.fromBundle(savedInstanceState)
  }

  override fun onSaveInstanceState(savedInstanceState: Bundle) {
    // Written before super so the document lands in the same bundle that onRestoreInstanceState
    // later reads.
    if (passcodeSession != null) passcodeSession!!.saveToBundle(savedInstanceState)
    super.onSaveInstanceState(savedInstanceState)
  }

  @SuppressLint("MissingSuperCall")
  override fun onCreate(savedState: Bundle?) {
    // onCreateBase stands in for super.onCreate, which is why MissingSuperCall is suppressed
    // above.
    super.onCreateBase(savedState, false)

    binding = SplashBinding.inflate(layoutInflater)
    setContentView(binding.root)

    window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
    // Kept invisible until startAuthentication shows the sign-in actions with a fade;
    // onSplashFinished checks this visibility.
    binding.authContainer.visibility = View.INVISIBLE
    binding.splashImage.setImageDrawable(DrawableUtils.getThemedDrawable(this, R.drawable.splash_img))
    binding.versionText.text = "22.4.0"
    // Tapping the splash image shows or hides the version label.
    binding.splashImage.setOnClickListener {
      binding.versionText.toggleVisibility()
    }

    loadingDialog?.show()

    // With SKIP_SPLASH_ANIM the animation is skipped and queued navigation can start at once.
    if (intent.getBooleanExtra("SKIP_SPLASH_ANIM", false)) {
      onSplashFinished()
    } else {
      // Each shape gets its own orientation, color, end scale and resting alpha, and all run for
      // animationDuration.
      animateSplashShape(binding.shape1, 2, R.color.splash_shape1, 1.0f, .045f, 1.0f)
      animateSplashShape(binding.shape2, 2, R.color.splash_shape2, 1.0f, .06f, 0.5f)
      animateSplashShape(binding.shape3, 4, R.color.splash_shape3, 1.0f, .02f, 0.5f)
      animateSplashShape(binding.shape4, 4, R.color.splash_shape4, 1.0f, .005f, 1.0f)
      binding.splashImage.animation = fadeInAnimation()
      binding.shape4.postDelayed({ onSplashFinished() }, animationDuration + 200)
    }

    // Injection and service startup run off the creation path. The error predicate logs the
    // failure and returns true, which swallows the error.
    addDisposable(SingleUtils.fromAction { injectComponent(GlobalApplication.appComponent()) }
        .onErrorComplete {
          it.printStackTrace()
          analytics().logError(it)
          true
        }
        .subscribe {
          app.initServices()
          sessionChangeHandler.ensureRegistered()
          statsUploader.startPeriodicLogging()
          pushChannelUtils.createNotificationChannels()
          Timber.d(envCache.getCurrentUrl())
          // Share-sheet path: the shared stream is loaded as a PDF and becomes passcodeSession
          // before init runs.
          if (intent.action != null && intent.action == Intent.ACTION_SEND) {
            //A PDF has been sent from the share menu
            val dialog = LoadingDialog.show(this)
            // A share without EXTRA_STREAM carries on as a normal launch with no document.
            val uri = intent.getParcelableExtra<Uri>(Intent.EXTRA_STREAM) ?: run {
              if (dialog.isShowing) dialog.dismiss()
              init()
              return@subscribe
            }
            addDisposable(scannerUtils.loadPdf(this, uri)
                .subscribe(
                    {
                      passcodeSession = it
                      if (dialog.isShowing) dialog.dismiss()
                      init()
                    },
                    {
                      // Error handling: a non-PDF shows a message and closes the screen; a
                      // SecurityException (locked document) shows a message but continues without
                      // the document; any other error is logged, reported and closes the screen.
                      if (it is ScannerUtils.NotAPdfException) {
                        val errorTxt = getString(R.string.file_must_be_pdf)
                        showMessage(this, errorTxt)
                        finish()
                      } else if (it is SecurityException) {
                        val errorTxt = getString(R.string.cant_send_locked_doc)
                        showMessage(this, errorTxt)
                        if (dialog.isShowing) dialog.dismiss()
                        init()
                      } else {
                        it.printStackTrace()
                        analytics().logError(it)
                        val errorTxt = getString(R.string.problem_loading_file)
                        showMessage(this, errorTxt)
                        finish()
                      }
                    }))
          } else {
            // Outside a share, the document comes from the launch extras first and falls back to
            // the saved state.
            passcodeSession = Document.fromBundle(intent.extras)
            if (passcodeSession == null && savedState != null) {
              passcodeSession = Document.fromBundle(savedState)
            }
            init()
          }
        })
  }

  private fun onSplashFinished() {
    loadingDialog?.hide()
    // The progress bar is only shown if the sign-in container is not already visible, so it does
    // not cover a finished landing screen.
    if (binding.authContainer.visibility != View.VISIBLE) {
      binding.progressBar.visibility = View.VISIBLE
    }
    // Subscribing here lets any navigation queued during the splash wait until the splash ends.
    // Each call adds another subscriber. The passcode screen is started for its result, which
    // onActivityResult waits for.
    addDisposable(launchSubject.subscribe { startActivityForResult(it, if (it.component?.className == PasscodeActivity::class.java.name) passcodeRequestCode else -1) })
  }

  private fun init() {
    // validateSession emits a Boolean: true continues with the session, false shows sign-in. On
    // error it falls back to the locally known login state from isLoggedIn.
    addDisposable(sessionUtils.validateSession(false)
        .subscribe({
          if (it) {
            proceedWithSession()
          } else {
            showSignIn()
          }
        }, {
          loadingDialog?.hide()
          it.printStackTrace()
          analytics().logError(it)
          if (sessionUtils.isLoggedIn()) {
            proceedWithSession()
          } else {
            showSignIn()
          }
        }))
  }

  private fun proceedWithSession() {
    // With a passcode required, loadAndLaunch waits until onActivityResult reports RESULT_OK from
    // the passcode screen.
    if (passcodeUtils.isPasscodeRequired()) {
      launchPasscode()
    } else {
      loadAndLaunch()
    }
  }

  private fun showSignIn() {
    // A shared document cannot be sent without an account, so scanner users are told to register
    // or sign in.
    if (passcodeSession != null && currentUser().hasPermission("user_has_scanner")) {
      Toast.makeText(this, getString(R.string.must_register_or_sign_in), Toast.LENGTH_SHORT).show()
    }
    appShortcuts.refreshShortcuts()
    // Looks up the app's registration activation code once; later sign-in requests carry it.
    sessionUtils.loadRegistrationCode()
    startAuthentication()
  }

  /**
   * Collects the first loads: chat connection and channel refresh when chatEnabled, and the
   * borrower loan load for app users. mergeDelayError runs them together and reports an error only
   * after all finish; an empty list completes at once. An app user without chat gets only the loan
   * load.
   */
  private fun getFirstDataLoadChain(): CompletableSource {
    val firstLoad = arrayListOf<Completable>()

    if (currentUser().hasPermission("chatEnabled")) {
      firstLoad.add(snChatServiceProvider.connect())
      firstLoad.add(channelSummaryCache.getRefreshCompletable())
    }
    if (currentUser().isAppUser()) firstLoad.add(loansAndLoanAppsCompletable)

    return if (firstLoad.isEmpty()) Completable.complete()
    else Completable.mergeDelayError(firstLoad)
  }

  private fun loadAndLaunch() {
    analytics().logEvent("app_opened")
    analytics().trackEvent("ONBOARD_app_opened")
    if (currentUser().hasPermission("sn_watermark_enabled")) {
      binding.watermark.visibility = View.VISIBLE
    }

    applyStoredSetting(prefs.getStoredSetting())

    // Documents go to DocSendActivity only when one exists and the user has scanner access by
    // permission or by user flag; every other case takes the shortcut or default path.
    if (passcodeSession == null || (!currentUser().hasPermission("user_has_scanner") && !currentUser().hasUserFlag("user_has_scanner"))) {
      shortcutName = intent.getStringExtra("APP_SHORTCUT")

      if (shortcutName != null) {
        val shortcutExtras = intent.getStringArrayExtra("APP_SHORTCUT_EXTRAS")
        analytics().trackEvent(shortcutName!!)

        val activityClass = classMapping[shortcutName!!]
        // The shortcut path starts its activity directly instead of through launchSubject, and
        // skips the profile and settings loading below.
        val shortcutIntent = Intent(this, activityClass)
            .putExtra("APP_SHORTCUT_EXTRAS", shortcutExtras)
        startActivity(shortcutIntent)
      } else {
        val updateProfileAndLogin = arrayListOf<Completable>()
        updateProfileAndLogin.add(Completable.complete())
        // Refresh the profile when the last update is older than 12 hours.
        val shouldUpdateProfile = prefs.getLong(ProfileKeys.LAST_PROFILE_UPDATE)
            .plus((1000 * 60 * 60 * 12))
            .minus(System.currentTimeMillis()) < 0
        // Worked example: a last update 13 h ago gives stored + 12 h − now = −1 h, which is
        // negative, so the profile is reloaded; 11 h ago gives +1 h and the cached profile is
        // used.
        updateProfileAndLogin.add(profileProvider.loadDefaultProfile(shouldUpdateProfile)
            .flatMapCompletable {
              if (currentUser().hasPermission("log_analytics_to_pendo")) analytics().identifyUser(it)
              // Image-load errors are printed and swallowed so they do not fail the profile step.
              picassoUtils.loadForProperty(it).onErrorComplete {
                it.printStackTrace()
                true
              }
            })
        if (currentUser().isAppUser()) updateProfileAndLogin.add(loanAppsRepository.syncLoanApp())
        updateProfileAndLogin.add(settingsRepository.loadFeatureSettings())
        if (currentUser().hasPermission("user_has_ob_search")) updateProfileAndLogin.add(settingsRepository.loadPricingVendor())

        loadingDialog?.show()
        // Profile, loan-app sync and settings run together first. defer builds the first-data
        // chain only after they finish. Success and failure both hide the dialog and go on to the
        // default screen.
        addDisposable(
            Completable.mergeDelayError(updateProfileAndLogin)
                .andThen(Completable.defer { getFirstDataLoadChain() })
                .subscribe({
                  loadingDialog?.hide()
                  playDefaultIntent()
                }, {
                  loadingDialog?.hide()
                  playDefaultIntent()
                })
        )
      }

    } else {
      // Opened for its result with FINISH_ON_CANCEL; onActivityResult closes this screen when it
      // returns.
      val passcodeIntent = Intent(this, DocSendActivity::class.java)
      passcodeSession!!.putIntoIntent(passcodeIntent)
      passcodeIntent.putExtra(DocSendActivity.FINISH_ON_CANCEL, true)
      startActivityForResult(passcodeIntent, docSendRequestCode)
    }
  }

  private fun playDefaultIntent() {
    appShortcuts.refreshShortcuts()
    // A push-style launch with "init" opens chat with the incoming extras (ChatActivity opens the
    // channel when channel_guid is given, else the list).
    val defaultIntent: Intent = if (intent.hasExtra("init")) {
      val chatIntent = Intent(this, ChatActivity::class.java)
      chatIntent.replaceExtras(intent)
    } else dynamicLinkResolver.resolveIntent(this, passcodeRequired)
    // Queued, not started: it opens once onSplashFinished has subscribed, or at once if that has
    // already happened.
    launchSubject.onNext(defaultIntent)
  }

  private fun fadeInAnimation(): Animation {
    val alphaAnim = AlphaAnimation(0.0f, 1.0f)
    alphaAnim.interpolator = DecelerateInterpolator()
    alphaAnim.duration = animationDuration
    return alphaAnim
  }

  /**
   * Sets the shape's final alpha at once and animates only its scale. Exceptions are printed so
   * one failing shape does not stop onCreate.
   */
  private fun animateSplashShape(
      view: ThemedSplashView, orientation: Int, color: Int,
      startScale: Float, endScale: Float, endAlpha: Float
  ) {
    try {
      view.setColor(color, this)
      view.setOrientation(orientation)
      view.alpha = endAlpha
      val scaleAndShrink = ShapeScaleAnimation(view, startScale, endScale)
      scaleAndShrink.duration = animationDuration
      view.startAnimation(scaleAndShrink)
    } catch (e: Exception) {
      e.printStackTrace()
    }
  }

  /**
   * A null context stores nothing and sets passcodeRequired, which playDefaultIntent later reads;
   * a non-null one is saved to the database.
   */
  suspend fun setLoans(newBorrowerContext: BorrowerContext?) {
    borrowerContextRepository = AppDatabase.getInstance(app)
    if (newBorrowerContext != null) {
      borrowerContextRepository.saveBorrowerContext(newBorrowerContext)
    } else {
      passcodeRequired = true
    }
  }

  /**
   * Resets the attempt count and drops any earlier subscription, so only one listener handles auth
   * attempts. Results are observed on the main thread because they change views.
   */
  private fun startAuthentication() {
    sessionUtils.resetAuthAttempts()
    if (authSubscription != null && !authSubscription!!.isDisposed) {
      authSubscription!!.dispose()
    }
    authSubscription = sessionUtils.authAttemptSubject
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe({ authAttempt ->
          Timber.d("Processing auth on thread ${Thread.currentThread().name}")

          // An expired attempt clears the auth guid, logs out and restarts this activity from
          // scratch, ending the current one.
          if (authAttempt.currentState == "expired") {
            sessionUtils.clearAuthGuid()
            sessionUtils.logout()
            val newIntentForFreshStart = Intent(this, RalmeTiaMain::class.java)
            startActivity(newIntentForFreshStart)
            finish()
            return@subscribe // Stop processing this auth attempt
          }

          // An attempt with a state definition stops listening and queues the full authentication
          // screen. Otherwise the landing view is shown with the attempt's privacy link, watermark
          // and up to two action buttons.
          if (authAttempt.currentStateDefinition != null) {
            val subscription = authSubscription
            if (subscription != null && !subscription.isDisposed) {
              subscription.dispose()
            }
            val intent = Intent(this, AuthenticationMainActivity::class.java)
            launchSubject.onNext(intent)
          } else {
            binding.progressBar.visibility = View.INVISIBLE
            binding.authContainer.animation = fadeInAnimation()
            binding.authContainer.visibility = View.VISIBLE

            // The privacy link is shown only for a non-blank URL; clicking it logs analytics and
            // opens the URL in a browser.
            if (!authAttempt.privacyPolicyUrl.isBlank()) {
              binding.privacyPolicyLink.visibility = View.VISIBLE
              binding.privacyPolicyLink.animation = fadeInAnimation()
              binding.privacyPolicyLink.setOnClickListener {
                analytics().logEventWithProperties("privacy_policy", mapOf("link" to authAttempt.privacyPolicyUrl))
                analytics().trackEvent("ONBOARD_privacy_policy_viewed")
                val browserIntent = Intent(Intent.ACTION_VIEW, Uri.parse(authAttempt.privacyPolicyUrl))
                startActivity(browserIntent)
              }
            } else binding.privacyPolicyLink.visibility = View.GONE

            if (authAttempt.snWatermarkEnabled) binding.watermark.visibility = View.VISIBLE

            bindToAction(binding.primaryBtn, authAttempt, authAttempt.globalActions?.primaryAction)
            bindToAction(binding.secondaryBtn, authAttempt, authAttempt.globalActions?.secondaryAction)
          }
        }, { showError(it) })
    // Also kept in authSubscription so that a later startAuthentication can dispose it.
    addDisposable(authSubscription!!)
  }

  /**
   * A missing action hides its button. A click disables the button, shows progress, records the
   * action's key and value on the attempt and emits it. The next attempt comes back through
   * authAttemptSubject.
   */
  private fun bindToAction(bindToAction: Button, authAttempt: AuthenticationAttempt, authActionOpt: AuthAction?) {
    if (authActionOpt != null) {
      bindToAction.visibility = View.VISIBLE
      bindToAction.isEnabled = true
      bindToAction.text = authActionOpt.label
      bindToAction.setOnClickListener {
        bindToAction.isEnabled = false
        binding.progressBar.visibility = View.VISIBLE
        authAttempt.values[authActionOpt.key] = authActionOpt.value
        sessionUtils.emitRequest(authAttempt)
      }
    } else bindToAction.visibility = View.GONE
  }

  override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
    if (requestCode == passcodeRequestCode) {
      // A passcode screen that returns without RESULT_OK is shown again, so the flow only moves on
      // once the passcode succeeds.
      if (resultCode == Activity.RESULT_OK) loadAndLaunch()
      else launchPasscode()
    } else if (requestCode == docSendRequestCode) {
      // Any result from the document-send screen, including cancel, ends this activity.
      finish()
    }
    super.onActivityResult(requestCode, resultCode, data)
  }

  /**
   * Builds the passcode intent with any document attached, flagged with docDataIncluded. The
   * starting state is AUTHENTICATION_REQUIRED when a passcode exists, else PASSCODE_RESET. It
   * forwards channel_guid and queues the intent on launchSubject.
   */
  private fun launchPasscode() {
    val passcodeIntent = Intent(this, PasscodeActivity::class.java)
    if (passcodeSession != null) {
      passcodeSession!!.putIntoIntent(passcodeIntent)
      passcodeIntent.putExtra("docDataIncluded", true)
    }
    passcodeIntent.putExtra(
        "initialAuthenticationState",
        if (passcodeUtils.hasPasscode()) PasscodeActivity.AuthenticationState.AUTHENTICATION_REQUIRED.name
        else PasscodeActivity.AuthenticationState.PASSCODE_RESET.name)

    if (intent.hasExtra("channel_guid"))
      passcodeIntent.putExtra("channel_guid", intent.getStringExtra("channel_guid"))
    launchSubject.onNext(passcodeIntent)
  }

  companion object

}
