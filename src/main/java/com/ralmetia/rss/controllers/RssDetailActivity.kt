/*
 * Shows one ContentModel, passed as the ARG_RSS_ITEM extra, in a WebView. The RSS button appears
 * only for signed-in users without the "chatEnabled" feature. If the item has no content, its url
 * is loaded. Otherwise the styled content has its accents and non-ASCII characters removed, gets
 * an escaped title, subtitle and link when the url is valid, and is loaded as inline HTML.
 */
package com.ralmetia.rss.controllers

import android.annotation.SuppressLint
import android.os.Bundle
import android.text.TextUtils
import android.webkit.WebSettings
import com.ralmetia.core.controllers.SNAppCompatActivity
import com.ralmetia.loans.client.R
import app.ext.StringUtils
import app.ext.setGone
import app.ext.setVisible
import app.ext.selectNavButton as showRssButton
import newsmodel.ContentModel
import newsmodel.ContentType
import app.di.ScreenVisitor
import java.text.Normalizer
import app.ui.binding.ActivityRssDetailBinding

class RssDetailActivity : SNAppCompatActivity() {

    private lateinit var binding: ActivityRssDetailBinding

    override fun injectComponent(appComponent: ScreenVisitor) {
        appComponent.visitRssDetailActivity(this)
    }

    @SuppressLint("SetJavaScriptEnabled")
    public override fun onCreate(savedInstanceState: Bundle?) {
        overridePendingTransition(R.anim.fadein, R.anim.fadeout)
        super.onCreate(savedInstanceState)
        binding = ActivityRssDetailBinding.inflate(layoutInflater)
        val view = binding.root
        setContentView(view)

        if (userPermissions.isSignedIn && !userPermissions.hasFeature("chatEnabled")) {
            showRssButton(this, R.id.rssBtn, R.id.rssBtnTxt)
        } else {
            setGone(binding.rssButton.root)
        }

        // Without the extra, the method returns after the layout is set, which leaves an empty
        // screen.
        val item = intent.getParcelableExtra<ContentModel>(ARG_RSS_ITEM) ?: return
        when (item.contentType) {
            ContentType.ARTICLE -> logUtils.logEvent("articles_detail_displayed")
            ContentType.NEWS -> logUtils.logEvent("news_detail_displayed")
        }
        chatHelper.drawerBuilder.build()
        setVisible(binding.toolbarLayout.toolbar)
        val sb = wrapContent(item.content)
        val url = item.url
        val w: WebSettings = binding.webView.settings
        w.setGeolocationEnabled(true)
        w.setJavaScriptCanOpenWindowsAutomatically(true)
        w.setJavaScriptEnabled(true)
        w.setAllowContentAccess(true)
        w.setDomStorageEnabled(true)
        w.setBuiltInZoomControls(false)
        w.setLoadWithOverviewMode(true)
        w.setUseWideViewPort(true)
        // Renders text at 250% of normal size.
        w.textZoom = 250
        w.layoutAlgorithm = WebSettings.LayoutAlgorithm.SINGLE_COLUMN
        //convert special characters to ascii
        val norm = Normalizer.normalize(sb, Normalizer.Form.NFD)
        // After NFD splits "é" into "e" plus a combining accent, this removes the accent and
        // leaves "e".
        val pattern = Regex("\\p{InCombiningDiacriticalMarks}+")
        var clearContent = pattern.replace(norm, "")
        // Drops whatever non-ASCII remains, so a character such as "€" disappears without a
        // replacement.
        clearContent = clearContent.replace("[^\\p{ASCII}]".toRegex(), "")
        // Tests the raw content, because the wrapped string always contains the style block.
        if (item.content.isNullOrBlank()) {
            // just load the url, if we have one
            if (url != null) {
                binding.webView.loadUrl(url)
            }
        } else {
            // add title and subtitle headers and a link to the original page
            if (StringUtils.isValidWebUrl(item.url)) {
                // htmlEncode makes markup in the title show as text rather than being parsed.
                val title = if (StringUtils.isMeaningful(item.title)) "<h1>" + TextUtils.htmlEncode(item.title.orEmpty()) + "</h1>" else ""
                val subtitle = if (StringUtils.isMeaningful(item.subtitle)) "<h4>" + TextUtils.htmlEncode(item.subtitle.orEmpty()) + "</h4>" else ""
                val link = "<br><a href=\"" + TextUtils.htmlEncode(item.url.orEmpty()) + "\">" + TextUtils.htmlEncode(getString(R.string.view_in_browser)) + "</a><br>"
                clearContent = "$title$subtitle$clearContent" + link
            }
            // loadData treats "%" and "#" as URL syntax, so they are escaped. "%" goes first so
            // the "%" in "%23" is not escaped again, for example "50% #1" becomes "50%25 %231".
            binding.webView.loadData(clearContent.replace("%", "%25").replace("#", "%23"), "text/html", "UTF-8")
        }
    }

    private fun wrapContent(content: String?): String {
        // Adds 30px of padding to the body and indents list items by 30px.
        return "<style>li {margin-left: 30px;}body {padding: 30px;}</style>" + (content
                ?: "")
    }

    companion object {
        const val ARG_RSS_ITEM = "RSS_ITEM"
    }
}
