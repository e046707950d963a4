/*
 * Shows the CRM sync status panel, lets the user start a sync, and polls the view model until the
 * sync ends. onViewCreated sends viewModel.state to onSyncStatusChanged and polls once. A click
 * sets the syncing flag and a five-minute deadline, then subscribes to observeSyncStatus, whose
 * success only triggers another poll. While a state is SYNCING and within the deadline,
 * updateStatusViews reposts a poll every five seconds on the main-looper handler; otherwise
 * refreshContactsFragment restores the icon, broadcasts a contacts refresh and clears the flag.
 * onStop drops a pending poll and onStart polls again while syncing.
 */
package com.ralmetia.contacts.views

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import app.contact.CrmStatus
import app.contact.SyncState
import app.contact.SyncStatus
import app.contacts.CrmSyncViewModel
import app.di.ScreenVisitor
import app.ext.formatDateTime as formatDisplayDate
import app.ext.resolveResourceString
import app.ext.setGone
import app.ext.setVisible
import app.ext.valueOrDefault
import prefs.PrefsStore
import com.ralmetia.loans.client.R.id as ViewIds
import com.ralmetia.core.controllers.SNAppCompatActivity
import com.ralmetia.core.controllers.SNFragment
import com.ralmetia.loans.client.R
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import javax.inject.Inject

class CrmSyncFragment : SNFragment() {
    val viewModel by viewModels<CrmSyncViewModel>()

    @Inject
    lateinit var viewModelFactory: PrefsStore

    /**
     * Makes syncStatusListener fire only for the first status delivered, however many states
     * follow.
     */
    private var statusReported: Boolean = false
    /**
     * Blocks a second sync from a click while one is running; cleared by
     * refreshContactsFragment or a failed sync request.
     */
    private var syncing: Boolean = false

    var syncStatusListener: ((SyncStatus) -> Unit)? = null
    /**
     * Lazy main-looper handler, so the polls run by refreshRunnable happen on the UI thread, where
     * the views are updated.
     */
    private val syncHandler: Handler by lazy {
        Handler(Looper.getMainLooper())
    }
    private val refreshRunnable: Runnable = Runnable {
        refreshSync()
    }
    /**
     * Epoch millis set by showSyncingStatus. It stays 0 until the first click, so a SYNCING state
     * seen before that fails the deadline check and ends at refreshContactsFragment.
     */
    private var syncDeadline: Long = 0

    private fun refreshSync() {
        viewModel.pollCrmSyncStatus()
    }

    private fun refreshContactsFragment() {
        setVisible(view?.findViewById<View>(ViewIds.crm_sync_icon))
        setGone(view?.findViewById<View>(ViewIds.crm_sync_progress))
        (requireActivity() as? SNAppCompatActivity)?.broadcastAction("REFRESH_CONTACTS_FRAGMENT")
        syncing = false
    }

    private fun showSyncingStatus() {
        setGone(view?.findViewById<View>(ViewIds.crm_sync_icon))
        setVisible(view?.findViewById<View>(ViewIds.crm_sync_progress))
        val statusTv = view?.findViewById<View>(ViewIds.crm_sync_status) as TextView
        // Uses the current state's CRM name when it is known, otherwise the crm_default string.
        val type = viewModel.state.value?.crmType?.displayName?.let { it.resolveResourceString(requireContext()) } ?: getString(R.string.crm_default)
        statusTv.text = getString(R.string.crm_syncing, type)
        // 300000 ms is five minutes; updateStatusViews stops reposting polls once the time is more
        // than five seconds past this.
        syncDeadline = System.currentTimeMillis() + 300000
        syncing = true
    }

    private fun onSyncStatusChanged(status: SyncStatus) {
        if (!statusReported) {
            syncStatusListener?.invoke(status)
            statusReported = true
        }
        updateStatusViews(status)
    }

    private fun onSyncClicked(view: View) {
        if (syncing) return
        showSyncingStatus()
        // The request's value is ignored: success only triggers a poll, and the result reaches the
        // views through the state observer.
        viewModel.observeSyncStatus()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(::onSyncRequestSucceeded, ::onSyncRequestFailed)
    }

    private fun onSyncRequestSucceeded(value: Any) {
        viewModel.pollCrmSyncStatus()
    }

    private fun onSyncRequestFailed(e: Throwable) {
        setVisible(view?.findViewById<View>(ViewIds.crm_sync_icon))
        setGone(view?.findViewById<View>(ViewIds.crm_sync_progress))
        syncing = false
        showDefaultError()
    }

    private fun updateStatusViews(status: SyncStatus) {
        // Before STARTED nothing is drawn and no poll is reposted, so polling pauses until onStart
        // restarts it while syncing is still set.
        if (!lifecycle.currentState.isAtLeast(Lifecycle.State.STARTED)) return

        val statusTv = view?.findViewById<View>(ViewIds.crm_sync_status) as TextView
        val stringRes = when (status.syncState) {
            SyncState.ERROR -> R.string.crm_error
            SyncState.SYNCING -> R.string.crm_syncing
            else -> R.string.crm_synced
        }
        statusTv.text = getString(stringRes, status.crmType.displayName?.let {
            it.resolveResourceString(requireContext())
        } ?: "")

        val syncedTv = view?.findViewById<View>(ViewIds.crm_last_synced) as TextView
        // An error replaces the date line; otherwise a missing last sync date shows the never
        // string.
        syncedTv.text = if (status.syncState == SyncState.ERROR) {
            getString(R.string.crm_could_not_sync)
        } else {
            (status.lastSyncDate?.let { formatDisplayDate(it) }).valueOrDefault { getString(R.string.never) }
        }

        val logoImg = view?.findViewById<View>(ViewIds.crm_logo) as ImageView
        val context = requireContext()
        val drawableRes = when (status.crmType) {
            CrmStatus.SUREFIRE_REST, CrmStatus.SUREFIRE -> R.drawable.surefire_icon
            CrmStatus.TOTAL_EXPERT -> R.drawable.total_expert_logo
            else -> R.drawable.sn_icon_person
        }
        logoImg.setImageDrawable(ContextCompat.getDrawable(context, drawableRes))

        // Example: clicked at T, the deadline is T+300000; a SYNCING status at T+304000 reposts a
        // poll, while one at T+305001 falls through to refreshContactsFragment.
        if (status.syncState == SyncState.SYNCING && syncDeadline > System.currentTimeMillis() - 5000) {
            // We are still syncing. Check in on progress in 5 seconds or so.
            syncHandler.postDelayed(refreshRunnable, 5000)
        } else { // Done with sync.
            // Every state that is not a SYNCING state within the deadline ends here, including the
            // first one loaded, so each broadcasts REFRESH_CONTACTS_FRAGMENT.
            refreshContactsFragment()
        }
    }

    override fun injectComponent(appComponent: ScreenVisitor) {
        appComponent.visitCrmSyncFragment(this)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.crm_sync, container, false)
    }

    override fun onStart() {
        super.onStart()
        if (syncing) {
            viewModel.pollCrmSyncStatus()
        }
    }

    override fun onStop() {
        super.onStop()
        // Removes the queued five-second poll so none runs while stopped; it is removed only when
        // syncing is set.
        if (syncing) {
            syncHandler.removeCallbacks(refreshRunnable)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        viewModel.state.observe(viewLifecycleOwner, ::onSyncStatusChanged)
        // Initial poll; its result arrives through the observer registered just above.
        viewModel.pollCrmSyncStatus()
        (this.view?.findViewById<View>(ViewIds.crm_sync_button) as FrameLayout).setOnClickListener(::onSyncClicked)
    }

    companion object {
        /**
         * The listener is kept in a field, not in the empty arguments bundle.
         */
        fun create(syncStatus: (SyncStatus) -> Unit): CrmSyncFragment {
            return CrmSyncFragment().apply {
                val bundle = Bundle()
                this.syncStatusListener = syncStatus
                this.arguments = bundle
            }
        }
    }
}
