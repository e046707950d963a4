package com.ralmetia.contacts.controllers

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter

/**
 * The pages of a contact's profile: with two tabs, Actions (the contact's links) then Info; with
 * one tab, Info only.
 */
class ProfileTabViewPagerAdapter(fragmentManager: FragmentManager, private val tabCount: Int) :
    FragmentStatePagerAdapter(fragmentManager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {

    override fun getCount(): Int = tabCount

    override fun getItem(position: Int): Fragment =
        if (tabCount > 1 && position == 0) ProfileActionsFragment.newInstance() else ProfileInfoFragment()
}
