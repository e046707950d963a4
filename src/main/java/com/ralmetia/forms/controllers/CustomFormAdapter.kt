/*
 * Creates one CustomFormFragment per page index up to the count set by setPageCount; behavior 1
 * resumes only the visible page.
 */
package com.ralmetia.forms.controllers

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter

class CustomFormAdapter(fm: FragmentManager) : FragmentStatePagerAdapter(fm, 1) {
    private var pageCount: Int = 0

    override fun getItem(position: Int): Fragment {
        return CustomFormFragment.newInstance(position)
    }

    fun setPageCount(pageCount: Int) {
        this.pageCount = pageCount
        // The pager reads getCount again only after this notification.
        notifyDataSetChanged()
    }

    override fun getCount(): Int {
        return pageCount
    }
}
