package app.ext

import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.app.AppCompatDelegate
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import com.ralmetia.loans.client.R

/**
 * Makes the layout's toolbar (R.id.toolbar_widget), if it has one, the screen's action bar, without
 * the window title. A window that already has an action bar from its theme keeps it.
 */
fun initToolbar(activity: AppCompatActivity) {
    // A back arrow goes back as the system back does until the screen sets its own action (ToolbarBuilder does).
    activity.findViewById<android.view.View>(R.id.goBackButton)?.setOnClickListener { activity.onBackPressed() }
    val toolbar = activity.findViewById<Toolbar>(R.id.toolbar_widget) ?: return
    if (activity.supportActionBar != null) return
    activity.setSupportActionBar(toolbar)
    activity.supportActionBar?.setDisplayShowTitleEnabled(false)
}

/** The fragment on screen: the navigation host's current page, else the last fragment added. */
fun currentFragment(fragmentManager: FragmentManager): Fragment? =
    fragmentManager.primaryNavigationFragment?.childFragmentManager?.fragments?.lastOrNull()
        ?: fragmentManager.fragments.lastOrNull()

/** Applies the stored day/night choice (an AppCompatDelegate night mode) to the whole app. */
fun applyStoredSetting(nightMode: Int) = AppCompatDelegate.setDefaultNightMode(nightMode)
