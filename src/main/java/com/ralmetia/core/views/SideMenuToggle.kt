/*
 * Drawer listener for SNDrawerLayout that keeps the default toggle behavior and makes the activity
 * rebuild its options menu whenever the drawer finishes opening or closing.
 */
package com.ralmetia.core.views

import android.view.View

import androidx.appcompat.app.ActionBarDrawerToggle
import androidx.appcompat.app.AppCompatActivity

import com.ralmetia.loans.client.R

class SideMenuToggle(private val activity: AppCompatActivity, drawerLayout: SNDrawerLayout) : ActionBarDrawerToggle(
    activity, drawerLayout, R.string.open_sidebar, R.string.close_sidebar
) {

    override fun onDrawerClosed(drawerView: View) {
        super.onDrawerClosed(drawerView)
        activity.invalidateOptionsMenu()
    }

    override fun onDrawerOpened(drawerView: View) {
        super.onDrawerOpened(drawerView)
        activity.invalidateOptionsMenu()
    }
}
