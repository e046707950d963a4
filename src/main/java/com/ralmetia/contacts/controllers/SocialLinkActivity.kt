/*
 * Opens a web page inside a plain WebView, taking the address and an optional title from the
 * intent extras.
 */
package com.ralmetia.contacts.controllers

import android.os.Bundle
import android.webkit.WebView
import android.webkit.WebViewClient
import app.di.ScreenVisitor
import com.ralmetia.core.controllers.SNAppCompatActivity

/**
 * Shows one of a contact's social or web links (the "url" extra) inside the app.
 */
class SocialLinkActivity : SNAppCompatActivity() {

    override fun injectComponent(injector: ScreenVisitor) {
        injector.inject(this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val webView = WebView(this)
        // With a WebViewClient set, links followed in the page load in this WebView instead of
        // another app.
        webView.webViewClient = WebViewClient()
        setContentView(webView)
        intent.getStringExtra(EXTRA_TITLE)?.let { title = it }
        // Without a url extra nothing is loaded and the activity closes at once.
        intent.getStringExtra(EXTRA_URL)?.let { webView.loadUrl(it) } ?: finish()
    }

    companion object {
        const val EXTRA_URL = "url"
        const val EXTRA_TITLE = "title"
    }
}
