/*
 * Shows the education screen: a header filled from the user's default profile and a fixed menu of
 * three entries that open the articles, news and glossary screens. onCreate inflates the layout
 * and wires the back button to the home screen. It then subscribes to the profile load, and only
 * inside that callback chooses which toolbar variant to show. Next it builds the menu items, hands
 * them to populateMenu and logs a screen event. onResume repeats the fade transition used on
 * entry.
 */
package com.ralmetia.learn.controllers

import android.content.Intent
import android.os.Bundle
import android.view.View
import com.ralmetia.contacts.controllers.HomeActivity
import com.ralmetia.core.controllers.SNAppCompatActivity
import com.ralmetia.loans.client.R
import com.ralmetia.rss.controllers.ArticlesActivity
import com.ralmetia.rss.controllers.NewsActivity
import databinding.ActivityEducationBinding
import app.di.ScreenVisitor
import extensions.populateMenu
import app.ext.setGone
import app.ext.setVisible
import extensions.setupChatButton
import extensions.setupProfileHeader
import app.ext.selectNavButton as showRssButton
import app.loans2.RedirectImageLoader
import javax.inject.Inject
import menu.EducationMenuItem
import app.contacts3.SessionProfileRepository

class EducationActivity : SNAppCompatActivity() {
    /**
     * Filled through injectComponent; onCreate reads it to start the profile load.
     */
    @Inject lateinit var profileProvider: SessionProfileRepository
    /**
     * Image loader handed on to setupProfileHeader inside the profile callback.
     */
    @Inject lateinit var picassoUtils: RedirectImageLoader
    private lateinit var binding: ActivityEducationBinding
    
    override fun injectComponent(appComponent: ScreenVisitor) {
        appComponent.visitEducationActivity(this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        overridePendingTransition(R.anim.fadein, R.anim.fadeout)
        
        binding = ActivityEducationBinding.inflate(layoutInflater)
        setContentView(binding.root)
        
        // The back button starts HomeActivity instead of finishing this activity.
        binding.toolbar.backButton.setOnClickListener { this.openHome() }

        // Load the profile to fill the header and set up the chat button
        val profileSub = profileProvider.loadDefaultProfile(false)
            .subscribe { profile ->
                binding.titleText.text = profile.fullName
                setupProfileHeader(profile, picassoUtils, logUtils)
                
                // This check runs on every profile emission. A logged-in user without the
                // chatEnabled feature gets the RSS nav button, the chat helper title and a chat
                // button bound to this profile. Everyone else gets the drawer variant, with the
                // side-menu button, notification badge and toolbar hidden.
                if (userPermissions.isLoggedIn() && !userPermissions.hasFeature("chatEnabled")) {
                    showRssButton(R.id.rssBtn, R.id.rssBtnTxt)
                    chatHelper.setTitle(R.string.education).show()
                    setupChatButton(profile)
                } else {
                    chatHelper.drawerBuilder().setTitle(R.string.education).show()
                    binding.loadingLayout.progressBar.setVisible()
                    findViewById<View>(R.id.sideMenuButton).setGone()
                    findViewById<View>(R.id.notification_count_badge).setGone()
                    binding.toolbar.root.setGone()
                }
            }
        // Passed to addSubscription so the base class holds the Disposable instead of it being
        // dropped here.
        addSubscription(profileSub)
        
        // Populate menu list
        val listView = binding.educationButtonList
        // The menu is built at once and does not wait for the profile, so the three entries appear
        // even before any profile emission.
        populateMenu(listView, buildMenuItems())
        
        // Analytics event recorded each time the screen is created.
        logUtils.logEvent("LEARN_education_menu")    
    }
    
    
    /**
     * Each call returns a new list in the fixed order Articles, News, Glossary. Each item gets its
     * title, description and target Intent before it is added.
     */
    private fun buildMenuItems(): List<EducationMenuItem> {
        val result: MutableList<EducationMenuItem> = ArrayList()
        
        // Articles
        val articles = EducationMenuItem(this)
        articles.title = getString(R.string.articles_title)
        articles.description = getString(R.string.articles_description)
        articles.setIntent(Intent(this, ArticlesActivity::class.java))
        result.add(articles)
        
        // News
        val news = EducationMenuItem(this)
        news.title = getString(R.string.news_title)
        news.description = getString(R.string.news_description)
        news.setIntent(Intent(this, NewsActivity::class.java))
        result.add(news)
        
        // Glossary
        val glossary = EducationMenuItem(this)
        glossary.title = getString(R.string.glossary)
        glossary.description = getString(R.string.glossary_description)
        glossary.setIntent(Intent(this, GlossaryActivity::class.java))
        result.add(glossary)

        return result
    }
    
    override fun onResume() {
        super.onResume()
        // Applied again on resume so coming back to this screen also fades in.
        overridePendingTransition(R.anim.fadein, R.anim.fadeout)
    }

    private fun openHome() {
        // A plain Intent with no flags, so how HomeActivity is reached depends on its launch mode.
        startActivity(Intent(this, HomeActivity::class.java))
    }
}
