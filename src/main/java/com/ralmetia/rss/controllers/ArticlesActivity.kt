/*
 * Screen that lists articles: it passes ARTICLE to the base, registers itself with the injection
 * component, and logs the display event and screen after the base has set up the feed.
 */
package com.ralmetia.rss.controllers

import android.os.Bundle
import newsmodel.ContentType
import app.di.ScreenVisitor

class ArticlesActivity : AbstractRssActivity(ContentType.ARTICLE) {

    override fun injectComponent(appComponent: ScreenVisitor) {
        appComponent.visitArticlesActivity(this)
    }

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        logUtils.logEvent("articles_displayed")
        logUtils.logScreen("LEARN_articles_list")
    }
}
