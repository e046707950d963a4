/*
 * Builds a tabbed pager over a loan's contact sources, one RelatedContactsFragment page per entry
 * of sources, all given the same loan guid. Page titles come from each source's title resource,
 * and createTabView turns a title into a pill-shaped tab whose colors and background depend on
 * whether it is selected.
 */
package com.ralmetia.loans.client.controllers

import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentPagerAdapter
import com.ralmetia.loans.client.R
import com.ralmetia.loans.client.activities.LoanListViewPagerAdapter
import com.ralmetia.loans.client.fragments.RelatedContactsFragment
import share.ContactsSource

/**
 * One RelatedContactsFragment page per contacts source of a loan, each titled by its source; the
 * tabs use the same pill views as the loans list.
 */
class RelatedContactsPagerAdapter(
    private val activity: FragmentActivity,
    private val sources: List<ContactsSource>,
    private val loanGuid: String?
) : FragmentPagerAdapter(activity.supportFragmentManager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {

    /**
     * FragmentPagerAdapter asks for a page only when none is kept for that position yet, so each
     * source gets a fresh fragment.
     */
    override fun getItem(position: Int): Fragment = RelatedContactsFragment.newInstance(sources[position], loanGuid)

    override fun getCount(): Int = sources.size

    override fun getPageTitle(position: Int): CharSequence = activity.getString(sources[position].titleRes)

    /**
     * Colors and background are fixed when the view is built, so a tab must be rebuilt to reflect
     * a change of selection.
     */
    fun createTabView(position: Int, selected: Boolean): View {
        // A null parent means the layout root's own layout params are dropped; the caller sizes
        // the tab.
        val view = LayoutInflater.from(activity).inflate(R.layout.people_page_tab, null)
        val title = view.findViewById<TextView>(R.id.tabTitle)
        title.text = getPageTitle(position)
        // A selected tab takes the theme color resolved as in the loans list; other tabs use the
        // primary color.
        title.setTextColor(
            if (selected) LoanListViewPagerAdapter.resolveColor(activity.resources, R.color.theme_color)
            else ResourcesCompat.getColor(activity.resources, R.color.sn_color_primary, null)
        )
        view.findViewById<ConstraintLayout>(R.id.tabContainer).background = ContextCompat.getDrawable(
            activity, if (selected) R.drawable.sn_people_tab_selected else R.drawable.sn_people_tab_pill
        )
        return view
    }
}
