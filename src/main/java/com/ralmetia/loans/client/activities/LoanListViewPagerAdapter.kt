/*
 * Shows one LoanListFragment page per FilterSource, in the order of the sources list, and builds
 * the custom tab views for those pages. Page count, fragments, titles and getSource all index into
 * the same sources list, so a position means the same source everywhere. Each page title is the
 * view model's current search term for that source. Loading and error listeners are handed to each
 * fragment when it is created.
 */
package com.ralmetia.loans.client.activities

import compat.ResourceColors
import android.content.res.Resources
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.annotation.ColorRes
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import color.ColorModel
import app.loan2.FilterSource
import app.loans.ui.LoansViewModel
import com.ralmetia.core.controllers.SNAppCompatActivity
import com.ralmetia.loans.client.R

internal class LoanListViewPagerAdapter(
    private val activity: SNAppCompatActivity,
    manager: FragmentManager,
    private val sources: List<FilterSource>,
    private val viewModel: LoansViewModel
) : FragmentPagerAdapter(manager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {

    var loadingListener: Function1<in Boolean, Unit>? = null
    var errorListener: Function1<in Throwable, Unit>? = null

    /**
     * The listeners are copied into the fragment only here. FragmentPagerAdapter calls getItem
     * only when the FragmentManager holds no fragment for the position, so assign loadingListener
     * and errorListener before the pager first asks for pages, or existing pages never receive
     * them.
     */
    override fun getItem(position: Int): Fragment {
        val fragment = LoanListFragment.newInstance(sources[position])
        errorListener?.let { fragment.setErrorListener(it) }
        loadingListener?.let { fragment.setLoadingListener(it) }
        return fragment
    }

    fun createTabView(position: Int, selected: Boolean): View {
        // Inflating with a null parent means the root's XML layout params are not applied; the tab
        // container sizes the view.
        val view = LayoutInflater.from(activity).inflate(R.layout.people_page_tab, null)

        val title = view.findViewById<TextView>(R.id.tabTitle)
        // getPageTitle may return null, in which case the tab shows no text.
        title.text = getPageTitle(position)
        // Selected tabs use the theme color forced opaque; unselected tabs use the primary color
        // as stored.
        val textColor = if (selected) {
            resolveColor(activity.resources, R.color.theme_color)
        } else {
            ResourceColors.getColor(activity.resources, R.color.sn_color_primary, null)
        }
        title.setTextColor(textColor)

        view.findViewById<ConstraintLayout>(R.id.tabContainer).background = ContextCompat.getDrawable(
            activity.applicationContext, if (selected) R.drawable.sn_people_tab_selected else R.drawable.sn_people_tab_pill
        )
        return view
    }

    fun getSource(position: Int): FilterSource = sources[position]
    override fun getCount(): Int = sources.size

    override fun getPageTitle(position: Int): CharSequence? {
        // Reads the search term's current value at call time, so a tab built earlier does not
        // follow later changes.
        return viewModel.getSearchTermFor(sources[position]).value
    }

    companion object {
        // Resolves the color and forces it to be fully opaque
        fun resolveColor(res: Resources, @ColorRes colorResource: Int): Int {
            val color = ResourceColors.getColor(res, colorResource, null)
            val value = ColorModel(color, 1).packedValue()
            // OR-ing with 0xff000000 sets the alpha byte to full, so 0x00336699 becomes
            // 0xFF336699; toInt keeps the low 32 bits as the ARGB int.
            return (value or 0xff000000L).toInt()
        }
    }
}
