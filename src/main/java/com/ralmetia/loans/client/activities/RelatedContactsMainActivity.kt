/*
 * Shows related contacts as pages of a ViewPager, one per contact source, with a tab strip that is
 * hidden when exactly one source is listed. onCreate fills partners and decides the tab frame's
 * visibility. It then gives the partners list and the LOAN_GUID extra to
 * RelatedContactsPagerAdapter and links the TabLayout to the pager. When tabs are shown, setupTabs
 * gives each tab a custom view from the adapter and registers a listener so that updateTabs
 * restyles every tab on each selection change.
 */
package com.ralmetia.loans.client.activities

import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import androidx.viewpager.widget.ViewPager
import app.di.ScreenVisitor
import app.ext.setGone
import app.ext.setVisible
import com.google.android.material.tabs.TabLayout
import com.ralmetia.core.controllers.SNAppCompatActivity
import com.ralmetia.loans.client.R
import com.ralmetia.loans.client.controllers.RelatedContactsPagerAdapter
import share.ContactsSource

class RelatedContactsMainActivity : SNAppCompatActivity() {

    /**
     * Contact sources shown as pages; onCreate replaces the list, and setupTabs uses it to set how
     * many tab views to build.
     */
    private var partners = listOf<ContactsSource>()

    override fun injectComponent(appComponent: ScreenVisitor) {
        appComponent.visitRelatedContactsMainActivity(this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Replaces the default window transition with a fade in and fade out.
        overridePendingTransition(R.anim.fadein, R.anim.fadeout)

        setContentView(R.layout.related_contacts_tabbed_fragment)

        chatHelper
            .setTitle(getString(R.string.related_contacts_page_title))
            .setBackListener{ onBackPressed() }
            .apply()

        // Only ContactsSource.PARTNERS is listed, so the size check below takes the one-source
        // branch and setupTabs is not called.
        partners = listOf(
            ContactsSource.PARTNERS
        )

        // A single source would give a single tab, so the frame is hidden; any other count shows
        // it and builds the custom tab views.
        if (partners.size == 1) {
            viewTabsFrame.setGone()
        } else {
            viewTabsFrame.setVisible()
            setupTabs()
        }

        // The loan id is null when the extra is absent and is passed to the adapter unchanged.
        val loanGuid = intent.getStringExtra("LOAN_GUID")
        viewPager.adapter = RelatedContactsPagerAdapter(this, partners, loanGuid)
        // Linking the TabLayout to the pager fills it with one tab per adapter page.
        tabLayout.setupWithViewPager(viewPager)
    }

    private fun setupTabs() {
        // Both selecting and unselecting restyle every tab, so one tab change restyles twice;
        // reselecting the current tab changes nothing.
        tabLayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab) {
                updateTabs()
            }

            override fun onTabUnselected(tab: TabLayout.Tab) {
                updateTabs()
            }

            override fun onTabReselected(tab: TabLayout.Tab) {}
        })

        for (i in 0..partners.size) {
            // Only the tab at selectedTabPosition gets its view built in the selected style.
            val selected = tabLayout.selectedTabPosition == i
            tabLayout.getTabAt(i)?.customView =
                (viewPager.adapter as RelatedContactsPagerAdapter).createTabView(
                    i,
                    selected
                )
        }
    }

    fun updateTabs() {
        // Each tab is compared with the active position: the active one gets the selected drawable
        // and the theme color, the others get the pill drawable and the primary color, and tabs
        // without a custom view are skipped by the safe calls.
        val activeTab = tabLayout.selectedTabPosition
        for (i in 0..tabLayout.tabCount) {
            val customView = tabLayout.getTabAt(i)?.customView
            customView?.background =
                ContextCompat.getDrawable(
                    applicationContext,
                    if (i == activeTab) R.drawable.sn_people_tab_selected else R.drawable.sn_people_tab_pill
                )
            customView?.findViewById<TextView>(R.id.tabTitle)?.setTextColor(
                if (i == activeTab) LoanListViewPagerAdapter.resolveColor(resources, R.color.theme_color) else
                    ResourcesCompat.getColor(resources, R.color.sn_color_primary, null)
            )
        }
    }
}

// Views of related_contacts_tabbed_fragment, found by id.
private val RelatedContactsMainActivity.viewTabsFrame: View get() = findViewById(R.id.viewTabsFrame)
private val RelatedContactsMainActivity.viewPager: ViewPager get() = findViewById(R.id.viewPager)
private val RelatedContactsMainActivity.tabLayout: TabLayout get() = findViewById(R.id.tabLayout)
