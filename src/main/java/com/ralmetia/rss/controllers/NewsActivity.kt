/*
 * Screen that lists news: it passes NEWS to the base, registers with the injection component, and
 * logs the display event and screen after the base setup.
 */
package com.ralmetia.rss.controllers

import android.os.Bundle
import newsmodel.ContentType
import app.di.ScreenVisitor

class NewsActivity : AbstractRssActivity(ContentType.NEWS) {

    override fun injectComponent(appComponent: ScreenVisitor) {
        appComponent.visitNewsActivity(this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        logUtils.logEvent("news_displayed")
        logUtils.logScreen("LEARN_news_list")
    }
}
