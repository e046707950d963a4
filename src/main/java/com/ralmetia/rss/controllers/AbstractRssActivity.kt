/*
 * Base screen that lists RSS content of one ContentType. On create it sets the layout, picks the
 * drawer title from the type, and adds a RssFeedFragment under a tag made from the type, such as
 * "RSS_NEWS". It adds the fragment only when none with that tag exists yet, so a recreated
 * activity reuses the retained fragment and does not stack a duplicate.
 */
package com.ralmetia.rss.controllers

import android.os.Bundle
import androidx.fragment.app.Fragment
import com.ralmetia.core.controllers.SNAppCompatActivity
import com.ralmetia.loans.client.R
import newsmodel.ContentType

abstract class AbstractRssActivity(private val rssType: ContentType) : SNAppCompatActivity() {

    private var rssLogger: x4.RssLogger? = null

    /**
     * Created on the first read and then reused, so every caller shares one logger.
     */
    val rssLog: x4.RssLogger
        get() {
            if (rssLogger == null) {
                rssLogger = x4.RssLogger("Rss_Call")
            }
            return rssLogger!!
        }

    private val feedTag: String
        get() = "RSS_" + rssType.name

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        overridePendingTransition(R.anim.fadein, R.anim.fadeout)
        setContentView(R.layout.main_rss)
        val title: Int = when (rssType) {
            ContentType.ARTICLE -> R.string.articles
            ContentType.NEWS -> R.string.news
        }
        chatHelper.drawerBuilder.setTitleRes(title).build()
        if (supportFragmentManager.findFragmentByTag(feedTag) as RssFeedFragment? == null) {
            val frag: Fragment = RssFeedFragment.newInstance(rssType)
            // Retaining the fragment keeps it across configuration changes, which the tag lookup
            // above then finds.
            frag.retainInstance = true
            supportFragmentManager.beginTransaction()
                .add(R.id.frag_container, frag, feedTag)
                .commit()
        }
    }
}
