/*
 * Shows the user's messages in a paged RecyclerView and sends a tapped message to the screen its
 * action names. onCreate sets up the list, swipe-to-refresh and a local broadcast receiver. Each
 * PagedList emitted by the view model passes through observeMessages, which switches between the
 * list and the empty view and submits the list to the current adapter. Read state goes through the
 * message repository: a tap marks one message read, and the toolbar menu marks all read, with undo
 * offered in a snackbar. The rebuildAdapter flag and the view model's newMessageCount are shared
 * between the broadcast receiver, the refresh handlers and observeMessages, while loan-scoped
 * destinations go through startWithLoanContext, which may wait for a borrower context before
 * launching.
 */
package com.ralmetia.messages.controllers

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.webkit.URLUtil
import android.widget.LinearLayout
import android.widget.PopupMenu
import android.widget.TextView
import android.widget.Toast
import androidx.activity.viewModels
import androidx.lifecycle.LiveData
import androidx.lifecycle.lifecycleScope
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.paging.PagedList
import androidx.paging.PagedListAdapter
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import borrower.BorrowerContext
import com.google.android.material.snackbar.BaseTransientBottomBar
import com.google.android.material.snackbar.Snackbar
import com.ralmetia.GlobalApplication
import com.ralmetia.contacts.controllers.HomeActivity
import com.ralmetia.core.controllers.SNAppCompatActivity
import com.ralmetia.core.dialogs.SNProgressDialog
import com.ralmetia.forms.controllers.CustomFormRequestActivity
import com.ralmetia.loans.client.R
import com.ralmetia.loans.client.activities.DynamicLetterWebViewActivity
import com.ralmetia.loans.client.activities.RequestedDocsActivity
import com.ralmetia.messages.views.MessageCard
import com.ralmetia.notifications.activities.NotificationControlActivity
import com.ralmetia.pdf.PdfViewerActivity
import com.ralmetia.underwriting.views.AUSActivity
import app.di.ScreenVisitor
import io.reactivex.Single
import javax.inject.Inject
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import app.loan2.LoanEntityType
import app.loan2.LoanId
import messaging2.MessageData
import app.loans2.HomeActivityProvider
import app.loans2.RedirectImageLoader
import prefs.PrefsStore
import app.contacts3.SessionProfileRepository
import app.messages.MessageRepository
import app.session.PermissionChecker
import app.session.SessionStorage
import com.ralmetia.loans.client.R.id as ViewIds
import app.ext.StringUtils
import app.ext.SwipeRefreshStyler
import util.addItemDivider
import util.logInvalidUrl
import app.ext.applyProfile
import app.ext.openCustomTab
import app.ext.updateValue
import viewmodels.MessagesViewModel
import ui.SnackbarHelper

class MessagesActivity : SNAppCompatActivity() {

    /**
     * The injected fields are filled by injectComponent; because they are lateinit, reading any of
     * them before that call throws UninitializedPropertyAccessException.
     */
    @Inject lateinit var analyticsTracker: RedirectImageLoader
    @Inject lateinit var profileProvider: SessionProfileRepository
    @Inject lateinit var featureFlags: PrefsStore
    @Inject lateinit var permissions: PermissionChecker
    @Inject lateinit var messageUtils: MessageRepository
    @Inject lateinit var sessionStorage: SessionStorage
    @Inject lateinit var app: GlobalApplication
    @Inject lateinit var myLoanActivityResolver: HomeActivityProvider

    /**
     * viewModels() creates this lazily and scopes it to the activity, so values such as
     * newMessageCount survive a configuration change while the activity's own fields are reset.
     */
    private val viewModel: MessagesViewModel by viewModels()

    /**
     * Assigned once in onCreate and subscribed again on each "view_url" tap; each emitted Boolean
     * is passed to openCustomTab as its warm flag.
     */
    private lateinit var customTabService: Single<Boolean>

    // set after a manual refresh so the next list update swaps in a fresh adapter
    private var rebuildAdapter = false

    private var adapter = MessageAdapter()

    /**
     * Holds only the most recently shown dialog, and a false loading value dismisses that one.
     */
    private var progressDialog: SNProgressDialog? = null

    override fun injectComponent(appComponent: ScreenVisitor) {
        appComponent.inject(this)
    }

    /**
     * Builds the menu on each toolbar tap. Item 1 marks all messages read. Item 2 opens
     * notification settings and is added only when both the feature check and the
     * manage-notifications permission pass.
     */
    private fun showPopupMenu(anchor: View) {
        val popup = PopupMenu(this, anchor)
        popup.menu.add(0, 1, 0, resources.getString(R.string.messages_mark_all_read))
        if (permissions.isEnabled("notification_control_enabled") && permissions.canManageNotifications()) {
            popup.menu.add(0, 2, 0, resources.getString(R.string.messages_notification_settings))
        }

        popup.setOnMenuItemClickListener { item ->
            when (item.itemId) {
                1 -> {
                    // Acts only when the repository's current data reports more than zero unread
                    // messages; a null value or a count of 0 makes the tap do nothing.
                    val count = messageUtils.messageLiveData.value?.unreadCount
                    if (count != null && count > 0) {
                        showRefreshIndicator()
                        messageUtils.markAllRead()
                        // The count picks the plural form and also fills its placeholder, so 3
                        // unread messages give the "3" form of the string.
                        val text = resources.getQuantityString(R.plurals.notifications_mark_all_read, count, count)
                        val refreshLayout = findViewById<SwipeRefreshLayout>(ViewIds.swipe_container)
                        val snackBar: Snackbar = SnackbarHelper.make(refreshLayout, text,
                                resources.getDrawable(R.drawable.sn_icon_text, null), 5000)
                        // Undo shows the refresh spinner again and asks the repository to reverse
                        // the bulk mark; the spinner is cleared by the next list emission in
                        // observeMessages.
                        snackBar.setAction(getString(R.string.undo)) {
                            showRefreshIndicator()
                            messageUtils.undoMarkAllRead()
                        }
                        // onDismissed runs for every dismissal event, including the 5000 ms
                        // timeout, a swipe and the dismissal caused by tapping undo, so in that
                        // last case confirmMarkAllRead follows undoMarkAllRead.
                        snackBar.addCallback(object : BaseTransientBottomBar.BaseCallback<Snackbar>() {
                            override fun onDismissed(transientBottomBar: Snackbar?, event: Int) {
                                super.onDismissed(transientBottomBar, event)
                                messageUtils.confirmMarkAllRead()
                            }
                        })
                        snackBar.show()
                    }
                }
                2 -> startActivity(Intent(this, NotificationControlActivity::class.java))
            }
            // Returning true reports every menu click as handled, including ids other than 1 and
            // 2.
            true
        }
        popup.show()
    }

    /**
     * Both helpers look the layout up on each call instead of caching it, so they depend only on
     * setContentView having run.
     */
    private fun showRefreshIndicator() {
        findViewById<SwipeRefreshLayout>(ViewIds.swipe_container).isRefreshing = true
    }

    private fun hideRefreshIndicator() {
        findViewById<SwipeRefreshLayout>(ViewIds.swipe_container).isRefreshing = false
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        overridePendingTransition(R.anim.fadein, R.anim.fadeout)
        setContentView(R.layout.main_msgs)
        // FLAG_SECURE blocks screenshots and hides the window's content in the recent-apps view.
        window.addFlags(WindowManager.LayoutParams.FLAG_SECURE)

        app.resetSessionTimer()
        // Must be set before any "view_url" click, because onMessageClicked subscribes to this
        // lateinit field.
        customTabService = createCustomTabService()

        // The toolbar's menu button opens the popup from showPopupMenu, anchored on the tapped
        // view.
        toolbarBuilder().withDefaults().title(R.string.notifications).onMenuClick { view -> showPopupMenu(view) }.build()

        // A caller can pass "error_message" to have that text shown once as a short toast when the
        // list opens.
        if (intent.hasExtra("error_message")) {
            Toast.makeText(this, intent.getStringExtra("error_message"), Toast.LENGTH_SHORT).show()
        }

        val recyclerView = findViewById<RecyclerView>(ViewIds.list)
        recyclerView.visibility = View.VISIBLE

        // Each true value creates and shows a new progress dialog, and each false value dismisses
        // the last one stored in progressDialog.
        viewModel.loading.observe(this) { visible ->
            if (visible) {
                progressDialog = SNProgressDialog.newInstance()
                progressDialog?.show(supportFragmentManager, "SNPROGRESS")
            } else {
                progressDialog?.dismiss()
            }
        }

        // The fetch starts before the observer is attached; its results reach the screen through
        // viewModel.messages, whose emissions all pass through observeMessages.
        messageUtils.refreshMessages()
        viewModel.messages.observeMessages()

        val linearLayoutManager = LinearLayoutManager(this)
        linearLayoutManager.orientation = LinearLayoutManager.VERTICAL

        // keep the newest message in view when items arrive at the top
        adapter.registerAdapterDataObserver(object : RecyclerView.AdapterDataObserver() {
            override fun onItemRangeInserted(positionStart: Int, itemCount: Int) {
                // Only insertions at position 0 scroll the list; items added lower down, such as a
                // newly loaded page, leave the scroll position alone.
                if (positionStart == 0) {
                    linearLayoutManager.scrollToPosition(0)
                }
            }
        })
        recyclerView.layoutManager = linearLayoutManager
        recyclerView.adapter = adapter
        recyclerView.addItemDivider()
        val refreshLayout = findViewById<SwipeRefreshLayout>(ViewIds.swipe_container)
        SwipeRefreshStyler.applyStyle(refreshLayout)
        // A pull clears the pending new-message count, so the next broadcast snackbar counts from
        // 1, and then fetches again.
        findViewById<SwipeRefreshLayout>(ViewIds.swipe_container).setOnRefreshListener {
            viewModel.newMessageCount = 0
            messageUtils.refreshMessages()
            // The check runs in lifecycleScope, so it is cancelled if the activity is destroyed
            // within the 5000 ms.
            lifecycleScope.launch {
                delay(5000)
                // stop the spinner if the refresh brought back nothing
                if (findViewById<SwipeRefreshLayout>(ViewIds.swipe_container).isRefreshing) {
                    val messages = viewModel.messages.value
                    // Only a loaded but empty list clears the spinner here; a null value or a
                    // non-empty list leaves that to observeMessages.
                    if (messages != null && messages.isEmpty()) {
                        findViewById<SwipeRefreshLayout>(ViewIds.swipe_container).isRefreshing = false
                    }
                }
            }
        }
        val disclosureLayout = findViewById<LinearLayout>(ViewIds.disclosure_layout)
        disclosureLayout.visibility = View.GONE

        // The loaded profile is applied to this activity's UI, a failure is passed to send, and
        // the subscription is handed to addDisposable.
        addDisposable(profileProvider.loadDefaultProfile(false).subscribe({ profile ->
            applyProfile(this, profile)
        }) { throwable: Throwable ->
            send(throwable)
        })

        analytics().logEvent("push_notification_displayed")

        analytics().trackScreen("MESSAGE_list")

        // Registered for the "sn_message" action and unregistered in onDestroy; the receiver acts
        // only on intents that carry refresh=true.
        LocalBroadcastManager.getInstance(this).registerReceiver(localBroadcastReceiver, IntentFilter("sn_message"))
    }

    override fun onDestroy() {
        super.onDestroy()

        LocalBroadcastManager.getInstance(this).unregisterReceiver(localBroadcastReceiver)
    }

    /**
     * Binds one row; a row whose view is not a MessageCard is left unbound and gets no click
     * listener.
     */
    private class MessageViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        fun bind(item: MessageData) {
            val view = itemView
            if (view is MessageCard) {
                view.setData(item)
                // Each bind sets the click handler again and replaces the old one, so a recycled
                // row opens the message it now shows.
                itemView.setOnClickListener { (itemView as MessageCard).openMessage() }
            }
        }
    }

    /**
     * Declared inner so each bind can reach messageUtils; diffing uses the shared diffCallback
     * from the companion object.
     */
    private inner class MessageAdapter : PagedListAdapter<MessageData, MessageViewHolder>(diffCallback) {
        /**
         * Each row is a MessageCard built in code from the parent's context, so no layout
         * inflation or view types are involved.
         */
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MessageViewHolder =
            MessageViewHolder(MessageCard(parent.context))

        override fun getItemCount(): Int {
            // Returns 0 before the first list is submitted, so no rows are shown until a
            // PagedList arrives.
            return currentList?.size ?: 0
        }

        override fun onBindViewHolder(holder: MessageViewHolder, position: Int) {
            // For a PagedList, getItem also asks the list to load pages near this position; a null
            // result, as for a placeholder, leaves the row unbound and unreported.
            val message = getItem(position)

            message?.apply {
                // onMessageShown runs on every bind, so a row scrolled off and back on, or a full
                // notifyDataSetChanged, reports the same message again.
                messageUtils.onMessageShown(this)
                holder.bind(this)
            }
        }
    }

    /**
     * Without the loan-user check and the "loan_context" feature, the intent starts at once and
     * unchanged. Otherwise the borrower context for the message's loan is requested, and the
     * launch waits for the next value of viewModel.borrowerContext.
     */
    private fun startWithLoanContext(intent: Intent, loanGuid: String? = null, loanEntityType: String? = null, isInternal: Boolean = true) {
        if (featureAccess().isLoanUser() && featureAccess().hasFeature("loan_context")) {
            viewModel.loadBorrowerContext(loanGuid, loanEntityType)

            // Any earlier observer is removed before a new one is added, and each observer
            // removes itself after handling one value, so only the latest click is acted on.
            // The value left from an earlier click, which a new observer receives at once, is
            // skipped; clearBorrowerContext at the end resets the value once no observer is
            // attached.
            viewModel.borrowerContext.removeObservers(this@MessagesActivity)
            var attached = false
            viewModel.borrowerContext.observe(this@MessagesActivity) { context ->
                if (!attached) return@observe
                // The loading dialog is dismissed in both outcomes, before the null check.
                updateValue(viewModel.loading, false)
                if (context != null) {
                    // When the view model reports that the context switched, the target screen
                    // gets a "show_context_changed" text naming the context; types other than LOAN
                    // and LOAN_APP get no text.
                    if (viewModel.contextChanged) {
                        if (context.type == BorrowerContext.ContextType.LOAN) {
                            intent.putExtra("show_context_changed", "Viewing loan for " + context.displayName)
                        } else if (context.type == BorrowerContext.ContextType.LOAN_APP) {
                            intent.putExtra("show_context_changed", "Viewing " + context.displayName)
                        }
                    }
                    // Internal launches add FLAG_ACTIVITY_NO_HISTORY, so the target is not kept in
                    // the back stack once the user leaves it.
                    if (isInternal) {
                        intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY)
                    }
                    intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION)

                    startActivity(intent)
                } else {
                    // A null context starts nothing and only shows a 5000 ms snackbar saying the
                    // context is invalid.
                    val view = findViewById<SwipeRefreshLayout>(ViewIds.swipe_container)
                    val text = getString(R.string.borrower_context_invalid_snackbar)
                    SnackbarHelper.make(view, text).setDuration(5000).show()
                }
                viewModel.borrowerContext.removeObservers(this@MessagesActivity)
                viewModel.clearBorrowerContext()
            }
            // While the activity is started, observe delivers the current value synchronously
            // inside the call, when attached is still false; only values arriving after this
            // assignment are handled.
            attached = true
        } else {
            startActivity(intent)
        }
    }

    /**
     * Marks the message read before looking at its action; an action not listed below, or a loan
     * action for a user who is not a loan user, does nothing more.
     */
    fun onMessageClicked(message: MessageData) {
        messageUtils.markRead(listOf(message))
        var isInternalUser = false

        when (message.action) {
            "view_url" -> {
                var sanitizedUrl = StringUtils.sanitizeUrl(message.payload)

                // if the url doesn't have a protocol, add https
                if (!URLUtil.isValidUrl(sanitizedUrl) && !sanitizedUrl.startsWith("http") &&
                            !sanitizedUrl.isBlank()) {
                    // A blank value is left as it is and then fails the URL parse below.
                    sanitizedUrl = "https://$sanitizedUrl"
                }

                // java.net.URL throws for a missing or unknown protocol; in that case the
                // exception is logged, a toast is shown and the click ends without opening
                // anything.
                val path = try {
                    java.net.URL(sanitizedUrl).path
                } catch (e: Exception) {
                    analytics().logException(e)

                    Toast.makeText(this, "Error opening link", Toast.LENGTH_SHORT).show()

                    return
                }

                if (path.startsWith("/letters/")) {
                    val intent = Intent(this, DynamicLetterWebViewActivity::class.java)
                    intent.putExtra("route", sanitizedUrl)

                    startActivity(intent)

                    return
                }

                try {
                    val uri = Uri.parse(sanitizedUrl)
                    // The stored session value is sent as an Authentication header only while the
                    // session is authenticated and the URI host matches the one portal host,
                    // compared ignoring case; every other link opens with no extra headers.
                    val headers =
                            if (sessionStorage.isAuthenticated() && uri?.host?.equals("lender-portal.example", true) == true) {
                                Bundle().apply {
                                    putString("Authentication", "Token token=${sessionStorage.getString("token")}")
                                }
                            } else {
                                null
                            }

                    // The tab opens when customTabService emits; an error from it is only printed,
                    // with no toast.
                    customTabService.subscribe(
                            { isWarm -> openCustomTab(this, sanitizedUrl, headers, isWarm) },
                            { throwable -> throwable.printStackTrace() })
                } catch (e: Exception) {
                    // Reached when parsing the URI, building the headers or subscribing throws
                    // synchronously.
                    logInvalidUrl(sanitizedUrl, "MESSAGE_DETAIL")
                    analytics().logException(e)

                    Toast.makeText(this, "Error opening link", Toast.LENGTH_SHORT).show()
                }
            }
            "view_pdf" -> {
                var sanitizedUrl = StringUtils.sanitizeUrl(message.payload)

                // if the url doesn't have a protocol, add https
                if (!URLUtil.isValidUrl(sanitizedUrl) && !sanitizedUrl.startsWith("http")) {
                    sanitizedUrl = "https://$sanitizedUrl"
                }

                val i = Intent(this, PdfViewerActivity::class.java)
                i.putExtra("URL_EXTRA", sanitizedUrl)

                // isInternal keeps its default of true, so when a context is loaded the viewer
                // opens with FLAG_ACTIVITY_NO_HISTORY.
                startWithLoanContext(i, message.loanGuid, message.loanEntityType)
            }
            "view_documents" -> {
                if (featureAccess().isLoanUser()) {
                    // "view_documents", "view_loan_app" and "view_milestones" all open the same
                    // resolved loan screen with no extras, so only the loaded loan context differs
                    // between them.
                    startWithLoanContext(Intent(this, myLoanActivityResolver.getActivityClass()), message.loanGuid, message.loanEntityType)
                }
            }
            "view_loan_app" -> {
                if (featureAccess().isLoanUser()) {
                    startWithLoanContext(Intent(this, myLoanActivityResolver.getActivityClass()), message.loanGuid, message.loanEntityType)
                }
            }
            "view_dynamic_letter" -> {
                val intent = Intent(this, DynamicLetterWebViewActivity::class.java)
                // The payload is passed as the route unchanged, with no sanitizing or scheme
                // added, unlike the letter path reached through "view_url".
                intent.putExtra("route", message.payload)
                startActivity(intent)
            }
            "view_custom_form" -> {
                val customFormRequestIntent = Intent(this, CustomFormRequestActivity::class.java)
                // The payload is used as the form request's guid.
                customFormRequestIntent.putExtra("REQUEST_GUID", message.payload)

                startWithLoanContext(customFormRequestIntent, message.loanGuid, message.loanEntityType)
            }
            "view_milestones" -> {
                if (featureAccess().isLoanUser()) {
                    startWithLoanContext(Intent(this, myLoanActivityResolver.getActivityClass()), message.loanGuid, message.loanEntityType)
                }
            }
            "view_disclosure_package" -> {
                val sanitizedUrl =
                        run {
                            val url = StringUtils.sanitizeUrl(message.payload)

                            if (!URLUtil.isValidUrl(url) && !url.startsWith("http") &&
                                    !url.isBlank()) "https://$url" else url
                        }

                val activityIntent: Intent

                // "app_user" accounts open the loan screen with the disclosure_assignment_guid
                // read from the raw payload, and because isInternalUser stays false they launch
                // without FLAG_ACTIVITY_NO_HISTORY.
                if (sessionStorage.getString("account_type") == "app_user") {
                    val assignmentGuid =
                            Uri.parse(message.payload).getQueryParameter("disclosure_assignment_guid")
                    activityIntent = Intent(this, myLoanActivityResolver.getActivityClass())
                    activityIntent.putExtra("force_loan_reload", true)
                    activityIntent.putExtra("open_disclosure", assignmentGuid)
                } else {
                    val uri = StringUtils.toUri(sanitizedUrl)
                    // Only a loan_type of "remote_loan" selects REMOTE_LOAN; a missing or
                    // different value falls back to LOAN.
                    val entityType =
                            when (uri.getQueryParameter("loan_type")) {
                                "remote_loan" -> LoanEntityType.REMOTE_LOAN
                                else -> LoanEntityType.LOAN
                            }

                    activityIntent = Intent(this, RequestedDocsActivity::class.java)

                    // A missing loan_guid parameter gives a LoanId with an empty guid instead of
                    // stopping the launch.
                    val loanId = LoanId(entityType,
                            uri.getQueryParameter("loan_guid") ?: "")

                    activityIntent.putExtra("abstract_loan_id", loanId)
                    activityIntent.putExtra("force_loan_reload", true)
                    activityIntent.putExtra("FOR_CURRENT_USER_PARAM", true)

                    isInternalUser = true
                }

                // The message's own loanGuid takes precedence, and loan_guid is read from the
                // sanitized URL only when that is null.
                startWithLoanContext(activityIntent, message.loanGuid ?: StringUtils.toUri(sanitizedUrl).getQueryParameter("loan_guid").toString(), message.loanEntityType, isInternalUser)
            }
            "view_du_findings" -> {
                // Launched directly with the application context, without startWithLoanContext;
                // the payload is passed as the loan guid, and CAN_REQUEST_DU is set.
                val intent = Intent(this.application, AUSActivity::class.java)
                intent.putExtra("AUS_TYPE", "DESKTOP_UNDERWRITER")
                intent.putExtra("LOAN_GUID", message.payload)
                intent.putExtra("CAN_REQUEST_DU", true)

                startActivity(intent)
            }
        }
    }

    /**
     * Created along with the activity instance, before onCreate registers it. Each refresh
     * broadcast raises newMessageCount by one and shows a snackbar with that count, so two
     * broadcasts before any refresh produce the plural text for 2.
     */
    private val localBroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            if (intent.getBooleanExtra("refresh", false)) {
                    viewModel.newMessageCount = viewModel.newMessageCount + 1

                    val prefix = resources.getQuantityString(R.plurals.af_notification_count, viewModel.newMessageCount,
                                                             viewModel.newMessageCount)
                    val refreshLayout = findViewById<SwipeRefreshLayout>(ViewIds.swipe_container)
                    refreshLayout.let {
                        val snackBar: Snackbar = SnackbarHelper.make(it, prefix,
                                                                  resources.getDrawable(R.drawable.sn_icon_mail, null),
                                                                  5000)
                        // "View" resets the count, fetches again and sets rebuildAdapter, so the
                        // next list emission replaces the adapter instead of diffing into the old
                        // one.
                        snackBar.setAction(getString(R.string.view)) {
                            showRefreshIndicator()
                            viewModel.newMessageCount = 0
                            messageUtils.refreshMessages()
                            rebuildAdapter = true
                        }
                        snackBar.show()
                    }
            }
        }
    }

    /**
     * When opened from a push (FROM_PUSH true), back starts HomeActivity instead of leaving, and
     * this code does not finish the activity. Any exception while reading the extra or starting
     * the activity falls back to the normal back handling.
     */
    override fun onBackPressed() {
        try {
            if (intent.getBooleanExtra("FROM_PUSH", false)) {
                startActivity(Intent(this, HomeActivity::class.java))
            } else {
                super.onBackPressed()
            }
        } catch (ex: Exception) {
            super.onBackPressed()
        }
    }

    /**
     * Every emission hides the spinner, shows either the list or the "no messages" text, and
     * submits the list. The notifyDataSetChanged after submitList rebinds every visible row, so
     * each shown row is reported through onMessageShown again.
     */
    fun LiveData<PagedList<MessageData>>.observeMessages() {
        observe(this@MessagesActivity) { list ->
                hideRefreshIndicator()

                if (list.isEmpty()) {
                    findViewById<RecyclerView>(ViewIds.list).visibility = View.GONE
                    findViewById<TextView>(ViewIds.no_messages).visibility = View.VISIBLE
                } else {
                    findViewById<RecyclerView>(ViewIds.list).visibility = View.VISIBLE
                    findViewById<TextView>(ViewIds.no_messages).visibility = View.GONE
                }

                if (rebuildAdapter) {
                    // swapAdapter with true recycles the current row views, so rows are rebuilt by
                    // the new adapter. rebuildAdapter is then cleared, so only the first emission
                    // after a "View" tap takes this path.
                    val newAdapter = MessageAdapter()
                    findViewById<RecyclerView>(ViewIds.list).swapAdapter(newAdapter, true)
                    newAdapter.submitList(list)
                    rebuildAdapter = false
                    adapter = newAdapter
                    newAdapter.notifyDataSetChanged()
                } else {
                    adapter.submitList(list)
                    adapter.notifyDataSetChanged()
                }
        }
    }

    companion object {
        private val diffCallback = object : DiffUtil.ItemCallback<MessageData>() {
            // Two entries count as the same item only when both guid and isRead match, so a
            // message whose read state changes is diffed as a removal plus an insertion.
            override fun areItemsTheSame(oldItem: MessageData, newItem: MessageData) =
                    oldItem.guid == newItem.guid && oldItem.isRead == newItem.isRead

            // Content equality uses MessageData's equals.
            override fun areContentsTheSame(oldItem: MessageData, newItem: MessageData) =
                    oldItem == newItem
        }
    }
}
