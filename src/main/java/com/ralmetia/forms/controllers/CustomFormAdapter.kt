package com.ralmetia.forms.controllers

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.w_2

class CustomFormAdapter(fm: FragmentManager) : w_2(fm, 1) {
    private var pageCount: Int = 0

    override fun a(position: Int): Fragment {
        return CustomFormFragment.newInstance(position)
    }

    fun setPageCount(pageCount: Int) {
        this.pageCount = pageCount
        notifyDataSetChanged()
    }

    override fun getCount(): Int {
        return pageCount
    }
}
