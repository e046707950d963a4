package com.ralmetia.scanner.controllers

import android.os.Bundle
import android.widget.FrameLayout
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import app.contacts3.SessionProfileRepository
import app.di.ScreenVisitor
import app.loans2.RedirectImageLoader
import com.ralmetia.core.controllers.SNAppCompatActivity
import com.ralmetia.loans.client.R
import com.ralmetia.scanner.utils.ScannerUtils
import javax.inject.Inject
import prefs.PrefsStore

/**
 * The scanner's entry screen (navigation drawer, bottom nav, the scanner app shortcut and the
 * scanner's "start over"). It opens the new-scan dialog, which picks the scan mode and goes on to
 * the camera (or the tips first); when the dialog closes, either way, this screen closes with it.
 */
class ScannerMain : SNAppCompatActivity() {
    @Inject
    lateinit var picassoUtils: RedirectImageLoader
    @Inject
    lateinit var prefs: PrefsStore
    @Inject
    lateinit var profileProvider: SessionProfileRepository
    @Inject
    lateinit var scannerUtils: ScannerUtils

    override fun injectComponent(appComponent: ScreenVisitor) {
        appComponent.inject(this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(FrameLayout(this))
        title = getString(R.string.scanner_title)

        supportFragmentManager.registerFragmentLifecycleCallbacks(object : FragmentManager.FragmentLifecycleCallbacks() {
            override fun onFragmentDestroyed(fm: FragmentManager, f: Fragment) {
                if (f is NewScanFragment && !isChangingConfigurations) finish()
            }
        }, false)

        // A recreated screen gets its dialog back from the fragment manager.
        if (savedInstanceState == null) {
            NewScanFragment.newInstance(supportFragmentManager)
        }
    }
}
