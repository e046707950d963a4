/*
 * Lists glossary entries from GlossaryRepository and filters them by the text typed into the
 * drawer's search field. onCreate restores any saved filter text, builds the drawer and toolbar,
 * attaches a GlossaryAdapter to the list and starts a non-forced load. A swipe-to-refresh triggers
 * a forced load, but only when the device is online. The success and error paths both end in
 * stopProgress, which clears the loading dialog, the progress bar and the refresh spinner. The
 * search listener writes filterText and every successful load passes it to the adapter, so a
 * reload keeps the current filter.
 */
package com.ralmetia.learn.controllers

import android.app.AlertDialog
import android.os.Bundle
import android.view.View
import android.view.WindowManager
import android.widget.ListView
import android.widget.Toast
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import adapters.GlossaryAdapter
import com.ralmetia.core.controllers.SNAppCompatActivity
import com.ralmetia.loans.client.R
import databinding.ActivityGlossaryBinding
import app.di.ScreenVisitor
import dialogs.LoadingDialog
import app.ext.applyRefreshColors
import app.ext.isOnline
import app.ext.setGone
import app.ext.setVisible
import app.ext.selectNavButton as showRssButton
import glossary.GlossaryRepository
import io.reactivex.disposables.Disposable
import javax.inject.Inject

class GlossaryActivity : SNAppCompatActivity() {

    @Inject lateinit var glossaryUtils: GlossaryRepository
    private lateinit var binding: ActivityGlossaryBinding
    private lateinit var list: ListView
    private lateinit var adapter: GlossaryAdapter
    /**
     * Never null: applyFilter maps null to the empty string. onGlossaryLoaded passes it on to each
     * new list.
     */
    private var filterText: CharSequence = ""
    /**
     * Dismissed in onDestroy if still showing, so the dialog window does not outlive the activity.
     */
    private lateinit var progress: AlertDialog
    private lateinit var swipeContainer: SwipeRefreshLayout

    override fun injectComponent(appComponent: ScreenVisitor) {
        appComponent.visitGlossaryActivity(this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        overridePendingTransition(R.anim.fadein, R.anim.fadeout)
        binding = ActivityGlossaryBinding.inflate(layoutInflater)
        setContentView(binding.root)

        if (savedInstanceState != null) {
            // Only a recreated activity has saved state, so on a fresh start the filter stays
            // empty.
            filterText = savedInstanceState.getString(FILTER_KEY, "")
        }
        chatHelper.drawerBuilder()
            .addTextListener({ charSequence: String -> applyFilter(charSequence) }, true)
            .setTitle(R.string.glossary)
            .show()
        progress = LoadingDialog.create(this)
        if (userPermissions.isLoggedIn() && !userPermissions.hasFeature("chatEnabled")) {
            showRssButton(R.id.rssBtn, R.id.rssBtnTxt)
        } else {
            binding.toolbar.root.setGone()
        }

        list = binding.glossary
        binding.loadingLayout.progressBar.setVisible()
        swipeContainer = binding.swipeContainer
        applyRefreshColors(swipeContainer)
        swipeContainer.setOnRefreshListener { onRefresh() }
        adapter = GlossaryAdapter(this)
        list.adapter = adapter
        list.visibility = View.VISIBLE
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN)
        // The first load passes forceRefresh false; only the swipe gesture passes true.
        loadGlossary(false)
        logUtils.logEvent("LEARN_glossary")
    }

    private fun applyFilter(filter: String?) {
        // Example: typing "ab" stores "ab" and filters the adapter by it. A null from the listener
        // is stored as "".
        filterText = filter ?: ""
        adapter.filter.filter(filterText)
    }

    private fun onRefresh() {
        // When offline, the spinner started by the gesture is stopped at once and a toast explains
        // why. No load runs, so nothing else would call stopProgress.
        if (isOnline(this)) {
            loadGlossary(true)
        } else {
            swipeContainer.isRefreshing = false
            Toast.makeText(this, getString(R.string.no_internet_connection), Toast.LENGTH_SHORT).show()
        }
    }

    private fun loadGlossary(forceRefresh: Boolean) {
        // Both callbacks end in stopProgress, so the indicators clear whether the load succeeds or
        // fails.
        val sub: Disposable = glossaryUtils.getGlossary(forceRefresh).subscribe(
            { glossary -> this.onGlossaryLoaded(glossary) },
            { error -> this.onGlossaryError(error) }
        )
        addSubscription(sub)
    }

    private fun onGlossaryLoaded(glossary: List<*>) {
        adapter.update(glossary, filterText)
        // Forces the visible rows to redraw with the new data.
        list.invalidateViews()
        this.setSearchVisible(true)
        this.stopProgress()
    }

    private fun onGlossaryError(error: Throwable) {
        this.showError(error)
        this.stopProgress()
    }

    /**
     * Clears all three indicators whichever one was active; the isShowing check skips dismissing a
     * dialog that is not on screen.
     */
    private fun stopProgress() {
        if (progress.isShowing) {
            progress.dismiss()
        }
        binding.loadingLayout.progressBar.setGone()
        swipeContainer.isRefreshing = false
    }

    override fun onDestroy() {
        super.onDestroy()
        if (progress.isShowing) {
            progress.dismiss()
        }
    }

    companion object {
        /**
         * Bundle key that onCreate reads the saved search text from.
         */
        private const val FILTER_KEY = "filter_key"
    }
}
