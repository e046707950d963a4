/*
 * Shows a login page in a WebView with JavaScript enabled and watches each navigation for one that
 * starts with the redirect URL. That navigation's token query parameter is passed to
 * SessionUtils.authenticateSso. The result is observed on the main thread. Success restarts
 * RalmeTiaMain as a fresh task, and a refusal shows the returned message. The screen closes on a
 * missing token, on success, or on a refusal.
 */
package com.ralmetia.auth.controllers

import android.annotation.SuppressLint
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.Toast
import app.di.ScreenVisitor
import app.ui.binding.SsoBinding
import com.ralmetia.core.controllers.SNAppCompatActivity
import io.reactivex.android.schedulers.AndroidSchedulers
import javax.inject.Inject
import prefs.PrefsStore
import session.SessionUtils

/**
 * Single sign-on: shows the company's login page (the sign-in action's sso_settings) and waits for
 * it to send the browser to the redirect URL with a token, which then signs the user in.
 */
class SSOActivity : SNAppCompatActivity() {

    @Inject lateinit var prefs: PrefsStore
    @Inject lateinit var sessionUtils: SessionUtils

    private lateinit var binding: SsoBinding

    override fun injectComponent(injector: ScreenVisitor) {
        injector.inject(this)
    }

    @SuppressLint("SetJavaScriptEnabled")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = SsoBinding.inflate(layoutInflater)
        setContentView(binding.root)
        binding.goBackButton.setOnClickListener { finish() }

        // Missing extras become empty strings. An empty redirect URL turns interception off below,
        // so the page navigates freely.
        val loginUrl = intent.getStringExtra(LOGIN_URL) ?: ""
        val redirectUrl = intent.getStringExtra(REDIRECT_URL) ?: ""
        binding.webview.settings.javaScriptEnabled = true
        binding.webview.webViewClient = object : WebViewClient() {
            @Deprecated("Deprecated in Java")
            override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
                // The check is a plain prefix match. A navigation to the redirect URL followed by
                // ?token=abc passes "abc" to signIn, while any other URL loads normally because
                // false is returned.
                if (redirectUrl.isBlank() || !url.startsWith(redirectUrl)) return false
                val token = Uri.parse(url).getQueryParameter("token")
                // A redirect without a usable token closes the screen without signing in.
                if (token.isNullOrBlank()) {
                    finish()
                } else {
                    signIn(token)
                }
                // Returning true stops the WebView from loading the redirect page itself.
                return true
            }
        }
        binding.webview.loadUrl(loginUrl)
    }

    private fun signIn(token: String) {
        // The page is hidden while the token is checked, so it cannot be used again during
        // sign-in.
        binding.webview.visibility = View.INVISIBLE
        addSubscription(sessionUtils.authenticateSso(token)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ (signedIn, error) ->
                if (signedIn) {
                    // The main activity finds the stored session and opens the first screen.
                    startActivity(Intent(this, RalmeTiaMain::class.java)
                        .putExtra("SKIP_SPLASH_ANIM", true)
                        .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK))
                } else {
                    // signedIn is false here, and error is the message shown to the user.
                    Toast.makeText(this, error, Toast.LENGTH_LONG).show()
                }
                finish()
            }, { showError(it) }))
    }

    companion object {
        /**
         * Intent extra keys that the starting screen must fill with the login and redirect URLs.
         */
        const val LOGIN_URL = "sso_login_url"
        const val REDIRECT_URL = "sso_redirect_url"
    }
}
