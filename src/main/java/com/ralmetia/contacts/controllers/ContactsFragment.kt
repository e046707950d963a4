/*
 * Shows one ContactsSource's contacts as a paged list, can add a recent-contacts strip above it,
 * and passes taps on to the hosting activity. newInstance packs the source and chooser flag into
 * arguments, and onCreateView reads them back. onViewCreated wires adapters, listeners and
 * view-model streams, then posts checkContactsPermission. For phone contacts that asks for
 * READ_CONTACTS before observing vm.getContacts; other sources are observed at once.
 * lastPermission is shared by the permission checks, showContacts and the permission button. The
 * repeated test of !fromContactChooser with the "hasRefreshedContactUI" flag switches on the
 * recent strip, alphabetic headers, empty state and share button together.
 */
package com.ralmetia.contacts.controllers

import android.Manifest
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.provider.Settings
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.res.ResourcesCompat
import androidx.fragment.app.activityViewModels
import androidx.paging.PagedList
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import api.ApiClientManager
import com.google.android.material.appbar.AppBarLayout
import com.ralmetia.GlobalApplication
import com.ralmetia.core.controllers.SNAppCompatActivity
import com.ralmetia.core.controllers.SNFragment
import com.ralmetia.loans.client.R
import com.ralmetia.share.controllers.UnifiedShareFlowActivity
import com.ralmetia.snui.widget.SNUIIconButton
import com.tbruyelle.rxpermissions2.Permission
import com.tbruyelle.rxpermissions2.RxPermissions
import app.contacts.AlphabeticHeaderCallbacks
import app.contacts.ContactsAdapter
import app.contacts.ContactsViewModel
import app.contacts.HeaderItemDecoration
import app.contacts.RecentContactsAdapter
import app.contacts2.ContactsMetaStore
import app.di.ScreenVisitor
import io.reactivex.Completable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.TimeUnit
import javax.inject.Inject
import app.loans2.LetterRepository
import app.loans2.RedirectImageLoader
import app.contact.Contact
import app.contact.Profile
import app.contacts3.ProfileSharer
import app.contacts3.SessionProfileRepository
import app.session.PermissionChecker
import app.session.SessionStorage
import share.ContactsSource
import unnamed.UpdateUserRecentActivity
import app.ext.applyRefreshColors
import util.bindToLifecycle
import app.ext.connectivityMessage
import app.ext.isConnected
import app.ext.mutateAsSingleFromProvider
import app.ext.setGone
import app.ext.setVisible
import app.ext.showShortToast

class ContactsFragment : SNFragment() {
    companion object {
        /**
         * The source is stored by enum name under "SOURCE_TYPE", and onCreateView parses it back
         * with valueOf, so the keys and the enum names must match on both sides.
         */
        fun newInstance(contactsSource: ContactsSource, fromContactChooser: Boolean): ContactsFragment {
            return ContactsFragment().apply {
                arguments = Bundle().apply {
                    putString("SOURCE_TYPE", contactsSource.name)
                    putBoolean("FROM_CONTACT_CHOOSER", fromContactChooser)
                }
            }
        }
    }

    /**
     * onSearchClicked calls this with a null contact, so implementers must treat null as "search
     * chosen" rather than as a real contact.
     */
    interface ContactSelectionListener {
        fun onContactSelected(contact: Contact?, source: ContactsSource)
    }

    /**
     * Scoped to the activity, so fragments of the same activity share one view model; every call
     * into it is keyed by this fragment's source.
     */
    private val vm: ContactsViewModel by activityViewModels()

    private lateinit var source: ContactsSource
    private var fromContactChooser: Boolean = false
    /**
     * Most recent READ_CONTACTS result. It is null before the first result and after the rationale
     * retry in onPermissionButtonClicked clears it.
     */
    private var lastPermission: Permission? = null
    private lateinit var rxPermissions: RxPermissions
    /**
     * Read again on each access, so it is null when the fragment is detached or the activity does
     * not implement the interface; selections are then dropped.
     */
    private val contactSelectionListener: ContactSelectionListener?
        get() = activity as? ContactSelectionListener

    override fun injectComponent(appComponent: ScreenVisitor) {
        appComponent.visitContactsFragment(this)
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        (context as SNAppCompatActivity).registerReceiver("REFRESH_CONTACTS_FRAGMENT") {
            setRefreshing(true)
            onRefreshRequested()
        }
    }

    override fun onCreateView(inflater: LayoutInflater, parent: ViewGroup?, state: Bundle?): View? {
        // An absent argument makes valueOf throw, so the fragment must be created through
        // newInstance.
        source = ContactsSource.valueOf(arguments?.getString("SOURCE_TYPE") ?: "")
        fromContactChooser = arguments?.getBoolean("FROM_CONTACT_CHOOSER") ?: false
        return inflater.inflate(R.layout.share_contact_list_fragment, parent, false)
    }

    override fun onViewCreated(view: View, savedState: Bundle?) {
        // The empty state stays hidden until showContacts or showContactList decides from real
        // data.
        requireView().findViewById<View>(R.id.emptyState).setGone()
        rxPermissions = RxPermissions(requireActivity())
        val context = view.context
        // The third argument turns on the refreshed row style only outside the chooser and with
        // the flag set.
        val adapter = ContactsAdapter(
            context,
            picassoUtils,
            !fromContactChooser && userPermissions.hasPermissionFlag("hasRefreshedContactUI")
        )
        requireView().findViewById<RecyclerView>(R.id.contactsList).adapter = adapter
        addDisposable(adapter.clickEvents.subscribe {
            onContactSelected(it)
        })
        val layoutManager = LinearLayoutManager(view.context)
        layoutManager.orientation = RecyclerView.VERTICAL
        requireView().findViewById<RecyclerView>(R.id.contactsList).layoutManager = layoutManager

        // Recent section
        if (!fromContactChooser && userPermissions.hasPermissionFlag("hasRefreshedContactUI")) {
            // The lambda scrolls the strip back to position 0 whenever the adapter calls it.
            val recentAdapter = RecentContactsAdapter(context, picassoUtils) {
                requireView().findViewById<RecyclerView>(R.id.recentList).scrollToPosition(0)
            }
            requireView().findViewById<RecyclerView>(R.id.recentList).adapter = recentAdapter
            addDisposable(recentAdapter.clickEvents().subscribe {
                onContactSelected(it)
            })
            // Pull-to-refresh only while the app bar is fully expanded
            requireView().findViewById<AppBarLayout>(R.id.appBar).addOnOffsetChangedListener { _, verticalOffset ->
                requireView().findViewById<SwipeRefreshLayout>(R.id.contact_list_container).isEnabled = verticalOffset == 0
            }
        }

        requireView().findViewById<TextView>(R.id.searchButton).setOnClickListener {
            onSearchClicked(it)
        }

        requireView().findViewById<TextView>(R.id.permissionButton).setOnClickListener {
            onPermissionButtonClicked(it)
        }

        // Label and icon are set now, but visibility is decided later in showContacts once the
        // default profile loads.
        requireView().findViewById<SNUIIconButton>(R.id.shareButton).setInnerText(getString(R.string.share_app))
        requireView().findViewById<SNUIIconButton>(R.id.shareButton).setImageDrawable(
            ResourcesCompat.getDrawable(
                resources,
                R.drawable.sn_icon_person_add,
                null
            )
        )

        if (!fromContactChooser && userPermissions.hasPermissionFlag("hasRefreshedContactUI")) {
            // The headers are computed by AlphabeticHeaderCallbacks from the same adapter instance
            // that was set on the list.
            requireView().findViewById<RecyclerView>(R.id.contactsList).addItemDecoration(
                HeaderItemDecoration(
                    this.context,
                    AlphabeticHeaderCallbacks(adapter)
                )
            )
        }

        requireView().findViewById<SwipeRefreshLayout>(R.id.contact_list_container).applyRefreshColors()

        // Errors arrive through LiveData bound to the view lifecycle; showError also stops the
        // pull-to-refresh spinner.
        vm.getNetworkErrors(source).observe(viewLifecycleOwner) { error ->
            showError(error)
        }
        // startWith(false) makes the progress view start hidden, and distinctUntilChanged drops
        // repeats. Debounce keeps a status only after 500 ms of quiet. Example: false at 0 ms,
        // true at 100 ms, false at 300 ms emits only false at 800 ms, so a short load never
        // flashes the indicator. observeOn brings the debounced value back to the main thread
        // before views are touched.
        addDisposable(
            vm.getRequestStatus(source).bindToLifecycle(this)
                .startWith(false)
                .distinctUntilChanged()
                .debounce(500L, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { onRequestStatusChanged(it) }
        )
        requireView().findViewById<SwipeRefreshLayout>(R.id.contact_list_container).setOnRefreshListener {
            onRefreshRequested()
        }

        // Load contacts on the next pass of the main looper
        Handler(Looper.getMainLooper()).post {
            checkContactsPermission()
        }
    }

    private fun onRefreshRequested() {
        // No context means the fragment is detached, so nothing is loaded.
        val currentContext = context ?: return
        if (currentContext.isConnected()) {
            loadContacts()
            if (!fromContactChooser && userPermissions.hasPermissionFlag("hasRefreshedContactUI")) {
                // The strip is hidden until the repository emits; showContactList shows it again
                // only for a non-empty list.
                view?.findViewById<View>(R.id.recentSection)?.setGone()
                loadContactsFromRepository()?.let { addDisposable(it) }
            }
        } else {
            // Offline, the spinner turned on by the broadcast or the swipe is stopped and a toast
            // explains the connectivity state.
            setRefreshing(false)
            currentContext.showShortToast(currentContext.connectivityMessage())
        }
    }

    private fun setRefreshing(refreshing: Boolean) {
        // Does nothing when no view exists, for example when a broadcast arrives after the view is
        // destroyed.
        view?.findViewById<SwipeRefreshLayout>(R.id.contact_list_container)?.isRefreshing = refreshing
    }

    private fun loadContacts() {
        vm.refresh(source)
    }

    private fun loadContactsFromRepository(): Disposable? {
        // Returns null when the view model returns no stream; callers add the disposable only when
        // it is non-null. The owner is the session user's contact guid, and a missing account type
        // falls back to an empty string. Errors are only printed, so a failed load leaves the
        // strip as it was.
        return vm.getContactsByOwner(
            source,
            userPermissions.getContact().guid,
            sessionStorage.getString("account_type") ?: ""
        )
            ?.distinctUntilChanged()
            ?.debounce(500L, TimeUnit.MILLISECONDS)
            ?.observeOn(AndroidSchedulers.mainThread())
            ?.subscribe(
                this::onContactsLoaded,
                ::logRefreshError
            )
    }

    private fun onContactsLoaded(contacts: List<Contact>?) {
        // A null list is treated as empty, which hides the recent strip.
        showContactList(contacts ?: listOf())
    }

    private fun logRefreshError(error: Throwable) {
        error.printStackTrace()
    }

    private fun onContactSelected(contact: Contact?) {
        // The listener hears about every tap first, including null. Only app users and prospects
        // are then recorded as recent activity, and the strip reloads when that call completes.
        contactSelectionListener?.onContactSelected(contact, source)
        if (contact is Contact.AppUserContact || contact is Contact.ProspectContact) {
            if (!fromContactChooser && userPermissions.hasPermissionFlag("hasRefreshedContactUI")) {
                addDisposable(
                    updateRecentActivity(contact, contact.contactID.guid).subscribe(
                        {
                            loadContactsFromRepository()?.let { addDisposable(it) }
                        },
                        logUtils::logError
                    )
                )
            }
        }
    }

    private fun showContacts(contacts: PagedList<Contact>?) {
        val contactsInSource = contacts?.size ?: 0
        if (source == ContactsSource.PHONE_CONTACTS) {
            // Example: after a denial with 0 contacts the button shows; with a denial but 5
            // contacts it hides, since something is already displayed.
            if (lastPermission?.granted == false && contactsInSource == 0) {
                view?.findViewById<View>(R.id.permissionButton)?.setVisible()
            } else {
                view?.findViewById<View>(R.id.permissionButton)?.setGone()
            }
        } else {
            view?.findViewById<View>(R.id.permissionButton)?.setGone()
        }

        val contactListContainer = requireView().findViewById<SwipeRefreshLayout>(R.id.contact_list_container)
        val contactAdapter = requireView().findViewById<RecyclerView>(R.id.contactsList).adapter as? ContactsAdapter
        contactAdapter?.submitList(contacts)

        // Handle unified share flow
        if (!fromContactChooser && userPermissions.hasPermissionFlag("hasRefreshedContactUI")) {
            // The share button needs both the unified-share flag and a login. A failed profile
            // load hides the button again through onShareButtonError.
            if (userPermissions.hasPermissionFlag("unified_share_flow_enabled") && userPermissions.isLoggedIn()) {
                addDisposable(
                    profileProvider.loadDefaultProfile(false).subscribe(
                        { profile -> showShareButton(profile) },
                        { error -> onShareButtonError(error) }
                    )
                )
            } else {
                view?.findViewById<View>(R.id.shareButton)?.setGone()
            }

            // Empty state and list swap visibility only in the refreshed UI; in the other branch
            // the empty state is just hidden.
            if (!contacts.isNullOrEmpty()) {
                view?.findViewById<View>(R.id.emptyState)?.setGone()
                view?.findViewById<View>(R.id.contact_list_container)?.setVisible()
            } else {
                view?.findViewById<View>(R.id.emptyState)?.setVisible()
                view?.findViewById<View>(R.id.contact_list_container)?.setGone()
            }
        } else {
            view?.findViewById<View>(R.id.emptyState)?.setGone()
        }

        contactAdapter?.submitList(contacts)

        // Data arriving ends any pull-to-refresh in progress.
        if (contactListContainer.isRefreshing) {
            contactListContainer.isRefreshing = false
        }

        // Update tab counts
        if (activity is TabbedContactsActivity) {
            // The tab count comes from stored metadata, not from the paged list size. Missing meta
            // counts as 0, so two types with counts 3 and none give 3.
            val contactsSize = source.contactTypes().sumOf { contactsMetaStore.getMeta(it)?.count ?: 0 }
            (activity as TabbedContactsActivity).updateTabCount(source, contactsSize)
        }
    }

    private fun showShareButton(profile: Profile) {
        val shareButton = requireView().findViewById<SNUIIconButton>(R.id.shareButton)
        shareButton.setVisible()
        // The click captures this profile; each showContacts call reloads the profile and replaces
        // the listener.
        shareButton.setOnClickListener { view ->
            launchUnifiedShareFlow(profile, view)
        }
    }

    private fun launchUnifiedShareFlow(profile: Profile, view: View?) {
        logUtils.logEvent("SHARE_flow_start")
        val intent = Intent(activity, UnifiedShareFlowActivity::class.java)
        // The partner extra is added when logged in or when the profile has a partner. Request
        // code 123 identifies the result.
        if (userPermissions.isLoggedIn() || profile.partner != null) {
            intent.putExtra("partner", profile.partner)
        }
        startActivityForResult(intent, 123)
    }

    private fun onShareButtonError(throwable: Throwable) {
        showError(throwable)
        view?.findViewById<View>(R.id.shareButton)?.setGone()
    }

    private fun updateRecentActivity(contact: Contact, contactId: String): Completable {
        // Any contact that is not an AppUserContact is sent as "prospect"; onContactSelected
        // passes only app users and prospects.
        val contactType = if (contact is Contact.AppUserContact) "app_user" else "prospect"
        // firstElement keeps only the first response, and flatMapCompletable drops its value, so
        // the caller sees just completion or error. Both scheduler calls use io, so the caller's
        // completion callback runs on an io thread. loadContactsFromRepository then moves its own
        // results back to the main thread.
        return UpdateUserRecentActivity(contactId, contactType).mutateAsSingleFromProvider(snServiceProvider).firstElement()
            .observeOn(Schedulers.io())
            .subscribeOn(Schedulers.io())
            .flatMapCompletable { Completable.complete() }
    }

    private fun showContactList(contacts: List<Contact>) {
        // An empty list hides the strip. A non-empty one shows it and hides the empty state, even
        // if showContacts had just shown it.
        if (contacts.isEmpty()) {
            view?.findViewById<View>(R.id.recentSection)?.setGone()
        } else {
            view?.findViewById<View>(R.id.recentSection)?.setVisible()
            view?.findViewById<View>(R.id.emptyState)?.setGone()

            val recentListAdapter = requireView().findViewById<RecyclerView>(R.id.recentList).adapter as? RecentContactsAdapter
            recentListAdapter?.submitList(contacts)
        }
    }

    private fun checkContactsPermission() {
        if (source == ContactsSource.PHONE_CONTACTS) {
            // A denied permission is only requested again from the permission button
            if (lastPermission?.granted == false) {
                return
            }
            addDisposable(
                rxPermissions.requestEach(Manifest.permission.READ_CONTACTS).subscribe(
                    this::onPermissionResult
                )
            )
        } else {
            // Sources other than phone contacts need no runtime permission, so they are observed
            // right away.
            vm.getContacts(source).observe(viewLifecycleOwner) { contacts ->
                showContacts(contacts)
            }
            if (!fromContactChooser && userPermissions.hasPermissionFlag("hasRefreshedContactUI")) {
                loadContactsFromRepository()?.let { addDisposable(it) }
            }
        }
    }

    private fun onPermissionResult(permission: Permission) {
        // Stored before branching so showContacts and the permission button see the latest result.
        lastPermission = permission
        if (permission.granted) {
            view?.findViewById<View>(R.id.contact_list_container)?.setVisible()
            vm.getContacts(source).observe(viewLifecycleOwner) { contacts ->
                showContacts(contacts)
            }
        } else {
            view?.findViewById<View>(R.id.contact_list_container)?.setGone()
            setRefreshing(false)
            // Denied: the list is hidden, the spinner is stopped and the button offers a retry or
            // the settings page.
            requireView().findViewById<TextView>(R.id.permissionButton).visibility = View.VISIBLE
        }
    }

    private fun onSearchClicked(view: View?) {
        logUtils.logEvent("SHARE_select_new_contact_from_search")
        contactSelectionListener?.onContactSelected(null, source)
    }

    private fun onPermissionButtonClicked(view: View?) {
        // When a rationale may still be shown, clearing lastPermission lets
        // checkContactsPermission ask again. Otherwise the system would not show the dialog, so
        // the app's details page in system settings opens instead.
        if (lastPermission?.shouldShowRequestPermissionRationale == true) {
            lastPermission = null
            checkContactsPermission()
        } else {
            val intent = Intent()
            intent.action = Settings.ACTION_APPLICATION_DETAILS_SETTINGS
            val uri = Uri.fromParts("package", app.packageName, null)
            intent.addCategory(Intent.CATEGORY_DEFAULT)
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY)
            intent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS)
            intent.data = uri
            startActivity(intent)
            // The activity finishes after launching settings, so the user must reopen the screen
            // to reload with the new permission.
            activity?.finish()
        }
    }

    private fun onRequestStatusChanged(visible: Boolean) {
        // Any exception while toggling the indicator is printed instead of being thrown from the
        // subscriber.
        try {
            val progressIndicator = view?.findViewById<View>(R.id.progress)
            if (visible) {
                progressIndicator?.setVisible()
            } else {
                progressIndicator?.setGone()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun showError(throwable: Throwable?) {
        // A null throwable skips logging but still stops the spinner.
        throwable?.apply {
            printStackTrace()
            logUtils.logError(this)
        }
        setRefreshing(false)
    }

    /**
     * These fields are filled through ScreenVisitor.visitContactsFragment in injectComponent.
     * onViewCreated reads picassoUtils and userPermissions, so injection must happen before the
     * view is created.
     */
    @Inject
    lateinit var picassoUtils: RedirectImageLoader

    @Inject
    lateinit var contactUtils: ProfileSharer

    @Inject
    lateinit var userPermissions: PermissionChecker

    @Inject
    lateinit var sessionStorage: SessionStorage

    @Inject
    lateinit var snServiceProvider: ApiClientManager

    @Inject
    lateinit var contactsMetaStore: ContactsMetaStore

    /**
     * Provides the package name for the settings URI built in onPermissionButtonClicked.
     */
    @Inject
    lateinit var app: GlobalApplication

    @Inject
    lateinit var contactsCache: LetterRepository

    @Inject
    lateinit var profileProvider: SessionProfileRepository
}
