/*
 * Supplies one contacts page per entry in sources, in list order. Each page title comes from the
 * source's title resource and is reused for the custom tab views. Each fragment is told whether
 * the host is a ChooseContactActivity. Only the visible page is resumed.
 */
package com.ralmetia.contacts.controllers

import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.res.ResourcesCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentPagerAdapter
import com.ralmetia.core.controllers.SNAppCompatActivity
import com.ralmetia.loans.client.R
import com.ralmetia.loans.client.activities.LoanListViewPagerAdapter
import com.ralmetia.share.controllers.ChooseContactActivity
import share.ContactsSource

class ContactsPagerAdapter(
    private val activity: SNAppCompatActivity,
    private val sources: List<ContactsSource>
) : FragmentPagerAdapter(activity.supportFragmentManager, FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {

    override fun getItem(position: Int): Fragment {
        // The position indexes sources directly, so valid positions run from 0 to sources.size
        // minus one, and an empty list yields no pages.
        return ContactsFragment.newInstance(
            sources[position],
            activity is ChooseContactActivity
        )
    }

    override fun getCount() = sources.size

    override fun getPageTitle(position: Int): String {
        return activity.getString(sources[position].titleRes)
    }

    /**
     * Each call inflates a new view without a parent, so a tab's selected look changes only when
     * the caller builds and installs a new view. For example, a selected tab gets the theme color
     * and the selected drawable, while an unselected one gets the primary color and the pill
     * drawable.
     */
    fun createTabView(position: Int, isSelected: Boolean): View {
        val tabView: View = LayoutInflater.from(activity).inflate(R.layout.people_page_tab, null)
        val titleTextView: TextView = tabView.findViewById(R.id.tabTitle)
        titleTextView.text = getPageTitle(position)

        titleTextView.setTextColor(
            if (isSelected)
                LoanListViewPagerAdapter.resolveColor(activity.resources, R.color.theme_color)
            else
                ResourcesCompat.getColor(activity.resources, R.color.sn_color_primary, null)
        )

        val tabContainer: ConstraintLayout = tabView.findViewById(R.id.tabContainer)
        tabContainer.background = ResourcesCompat.getDrawable(
            activity.resources,
            if (isSelected)
                R.drawable.sn_people_tab_selected
            else
                R.drawable.sn_people_tab_pill, null
        )

        return tabView
    }
}
