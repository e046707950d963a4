package com.ralmetia.auth.controllers

import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.auth2.ActionsAdapter
import app.auth2.AuthAction
import app.auth2.AuthPrompt
import app.auth2.AuthenticationAttempt
import app.auth2.FormAdapter
import app.contacts3.SessionProfileRepository
import app.di.ScreenVisitor
import app.session.EnvironmentManager
import com.ralmetia.core.controllers.SNAppCompatActivity
import com.ralmetia.loans.client.R
import io.reactivex.android.schedulers.AndroidSchedulers
import javax.inject.Inject
import prefs.PrefsStore
import session.SessionUtils

/**
 * The sign-in prompt: shows the fields and buttons that the current authentication attempt's
 * state describes, and resubmits the attempt with the user's answers. Once an attempt carries a
 * signed-in session, the main activity starts again and opens the first screen.
 */
class AuthenticationMainActivity : SNAppCompatActivity() {

    @Inject lateinit var envCache: EnvironmentManager
    @Inject lateinit var prefs: PrefsStore
    @Inject lateinit var profileProvider: SessionProfileRepository
    @Inject lateinit var sessionUtils: SessionUtils

    private lateinit var formAdapter: FormAdapter
    private lateinit var actionsAdapter: ActionsAdapter
    private var attempt: AuthenticationAttempt? = null

    override fun injectComponent(injector: ScreenVisitor) {
        injector.inject(this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Set as a view, so the base class adds no toolbar.
        setContentView(layoutInflater.inflate(R.layout.activity_authentication_main, null))

        formAdapter = FormAdapter(this) { submit(null) }
        actionsAdapter = ActionsAdapter(this)
        findViewById<RecyclerView>(R.id.auth_fields).apply {
            layoutManager = LinearLayoutManager(this@AuthenticationMainActivity)
            adapter = formAdapter
        }
        findViewById<RecyclerView>(R.id.auth_actions).apply {
            layoutManager = LinearLayoutManager(this@AuthenticationMainActivity)
            adapter = actionsAdapter
        }
        addSubscription(actionsAdapter.clickStream.subscribe { submit(it) })
        addSubscription(sessionUtils.authAttemptSubject
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ show(it) }, { showError(it) }))
    }

    override fun onResume() {
        super.onResume()
        // Back from elsewhere (e.g. a link in an email): if the server moved the attempt on, ask
        // for its new state.
        val current = attempt ?: return
        if (current.authGuid.isBlank()) return
        addSubscription(sessionUtils.checkCurrentState(current)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ changed -> if (changed) sessionUtils.emitRequest(current) }, { logUtils.logException(it) }))
    }

    private fun show(newAttempt: AuthenticationAttempt) {
        attempt = newAttempt
        findViewById<ProgressBar>(R.id.auth_progress).visibility = View.GONE
        val prompt = newAttempt.currentStateDefinition
        when {
            // Signed in: the main activity checks the stored session and opens the first screen.
            newAttempt.session?.isAuthenticated == true -> restartMain()
            // An expired attempt starts sign-in over from the main activity.
            newAttempt.currentState == "expired" -> {
                sessionUtils.clearAuthGuid()
                restartMain()
            }
            // The expert chooser asks for the loan officer; it hands back here afterwards.
            newAttempt.hasExpertChooser -> {
                startActivity(Intent(this, ExpertChooserActivity::class.java))
                finish()
            }
            // Nothing left to ask here; the main activity shows the attempt's own buttons.
            prompt == null -> restartMain()
            else -> showPrompt(newAttempt, prompt)
        }
    }

    private fun showPrompt(newAttempt: AuthenticationAttempt, prompt: AuthPrompt) {
        prompt.darkStatusColor?.let {
            try {
                window.statusBarColor = Color.parseColor(it)
            } catch (e: IllegalArgumentException) {
                logUtils.logException(e)
            }
        }
        findViewById<TextView>(R.id.auth_title).text = prompt.title
        // The server's error (e.g. a wrong password) shows in place of the prompt's message.
        val message = newAttempt.error.ifBlank { prompt.message }
        findViewById<TextView>(R.id.auth_message).apply {
            text = message
            visibility = if (message.isBlank()) View.GONE else View.VISIBLE
        }
        formAdapter.submitAttempt(newAttempt)
        actionsAdapter.setActions(prompt.buttons + listOfNotNull(prompt.contactSupportButton))
        findViewById<Button>(R.id.auth_primary_btn).apply {
            val primary = prompt.tryAgainButton
            visibility = if (primary == null) View.GONE else View.VISIBLE
            isEnabled = true
            text = primary?.label
            setOnClickListener { submit(primary) }
        }
    }

    private fun restartMain() {
        startActivity(Intent(this, RalmeTiaMain::class.java)
            .putExtra("SKIP_SPLASH_ANIM", true)
            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK))
        finish()
    }

    /**
     * Sends the attempt again with the typed values, plus the chosen action's key and value. An
     * action that validates is only sent when every field holds a valid value.
     */
    private fun submit(action: AuthAction?) {
        val current = attempt ?: return
        val sso = action?.ssoSettings
        if (sso != null && sso.enabled) {
            startActivity(Intent(this, SSOActivity::class.java)
                .putExtra(SSOActivity.LOGIN_URL, sso.loginURL)
                .putExtra(SSOActivity.REDIRECT_URL, sso.redirectURL))
            return
        }
        if (action?.customAction == "contact_support") {
            contactSupport()
            return
        }
        if (runDevCommand(current)) return
        if ((action == null || action.validate) && !current.areFieldsValid()) {
            // Shows each field's own message next to it.
            formAdapter.notifyDataSetChanged()
            return
        }
        if (action != null && action.key.isNotEmpty()) current.values[action.key] = action.value
        findViewById<Button>(R.id.auth_primary_btn).isEnabled = false
        findViewById<ProgressBar>(R.id.auth_progress).visibility = View.VISIBLE
        sessionUtils.emitRequest(current)
    }

    /**
     * A developer command typed into the prompt's first field ("env.set staging", "sn.dev.tools
     * enabled") runs on this device through the environment manager instead of being sent; its
     * message shows, and a command that switches environments starts the app over. False when the
     * text is no command.
     */
    private fun runDevCommand(current: AuthenticationAttempt): Boolean {
        val key = current.currentStateDefinition?.fields?.firstOrNull()?.key ?: return false
        val typed = current.values[key]?.trim()?.split(" ", limit = 2) ?: return false
        val result = envCache.runCommand(typed[0], typed.getOrElse(1) { "" })
        if (!result.successful) return false
        Toast.makeText(this, result.message, Toast.LENGTH_LONG).show()
        if (result.requiresRestart) restartMain()
        return true
    }

    private fun contactSupport() {
        val email = Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:"))
            .putExtra(Intent.EXTRA_EMAIL, arrayOf(cRes.getCustomString("support_email")))
        startActivity(Intent.createChooser(email, getString(R.string.contact_support_caps)))
    }
}
