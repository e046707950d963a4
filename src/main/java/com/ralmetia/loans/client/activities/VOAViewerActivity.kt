/*
 * Shows a VOA's accounts in a list and, depending on intent flags and the loaded Voa, offers
 * approve, upgrade, refine or refresh actions on it. onCreate reads the intent and restores any
 * open progress dialog. It then fills voaViewModel.voa from intent extras or fetches it through
 * LoanOrderManager, and only after that calls setupActions, which builds the adapter and binds the
 * buttons. The nested VOAViewerAdapter publishes checkbox toggles through a subject, and
 * loadAccounts subscribes so that updateSelection keeps accountsList and the button states in
 * step. Each network action shows a non-cancellable LoadingDialog first, and its success or error
 * handler hides it again.
 */
package com.ralmetia.loans.client.activities

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.CheckBox
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import androidx.activity.viewModels
import androidx.annotation.StringRes
import androidx.appcompat.widget.AppCompatImageView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ralmetia.core.controllers.SNAppCompatActivity
import com.ralmetia.core.dialogs.ConfirmationDialog
import com.ralmetia.loans.client.R
import dialogs.LoadingDialog
import app.ext.formatLong as formatShortDate
import app.ext.formatUsCurrency
import app.ext.isToday
import app.ext.isYesterday
import app.ext.orZero
import app.ext.setGone
import app.ext.setInvisible
import app.ext.setVisible
import app.di.ScreenVisitor
import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject
import java.util.Date
import java.util.Locale
import javax.inject.Inject
import app.loan2.RefreshPair
import app.loan2.VoaAccount as VOAAccount
import app.loan2.Voa
import prefs.PrefsStore
import com.ralmetia.loans.client.R.id as ViewIds
import app.loans2.LoanOrderManager
import app.loans.ui.VoaViewModel

class VOAViewerActivity : SNAppCompatActivity() {

    /**
     * Read once from the ALLOW_VOA_REVIEW extra. When true the screen offers the approve or
     * upgrade action and refine instead of the refresh button.
     */
    private var allowReview: Boolean = false

    /**
     * Passed to every LoanOrderManager call. The fetch in onCreate runs only when it is non-null,
     * but handleRefreshSuccess asserts it with !!.
     */
    private var refreshPair: RefreshPair? = null

    /**
     * Held in a ViewModel, so a voa set before a configuration change survives recreation, and
     * onCreate checks hasVoa() before fetching again.
     */
    private val voaViewModel by viewModels<VoaViewModel>()

    /**
     * The dialog currently on screen, or null once hideProgress has run.
     */
    private var progressDialog: LoadingDialog? = null

    /**
     * Mirrors the string resource of the open dialog so onSaveInstanceState can store it and
     * onCreate can show the same dialog after recreation.
     */
    private var progressMessage: Int? = null

    /**
     * Accounts the user has left checked. loadAccounts seeds it with every account of the voa,
     * updateSelection adds and removes entries, and linkAccounts and updateLinkedAccounts receive
     * it.
     */
    private var accountsList: MutableList<VOAAccount> = mutableListOf()

    @Inject
    lateinit var voaUtils: LoanOrderManager

    @Inject
    lateinit var prefsStore: PrefsStore

    override fun injectComponent(appComponent: ScreenVisitor) = appComponent.visitVOAViewerActivity(this)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        overridePendingTransition(R.anim.fadein, R.anim.fadeout)
        setContentView(R.layout.voa_viewer)

        chatHelper.setTitle(R.string.voa_page_title).setBackToFinish().build()

        // Both extras are optional: a missing ALLOW_VOA_REVIEW means view-only, and a missing
        // VOA_REFRESH_PAIR leaves refreshPair null.
        allowReview = intent.getBooleanExtra("ALLOW_VOA_REVIEW", false)
        refreshPair =
            intent.getParcelableExtra<RefreshPair?>("VOA_REFRESH_PAIR") as RefreshPair?

        if(allowReview) logUtils.logEvent("VOA_REVIEW_REQUEST") else logUtils.logEvent("VOA_VIEW_REQUEST")

        // Submit starts visible only in review mode, and refine always starts hidden.
        // updateSelection swaps the two once the user unchecks an account.
        findViewById<Button>(ViewIds.voa_submit_button).visibility = if(allowReview) View.VISIBLE else View.GONE
        findViewById<Button>(ViewIds.voa_refine_button).visibility = View.GONE

        // -1 means no message was saved. Any other value is the string resource of a dialog that
        // was open when state was saved, and that dialog is shown again.
        if(savedInstanceState != null) {
            savedInstanceState.getInt("progress_message", -1)
                .takeIf { it != -1 }
                ?.let { showProgress(progressMessage = it) }
        }
        // Screens opened from the activity feed pass the accounts, order GUID and VOA type
        // directly, so the Voa is built locally with null in its third position. The accounts
        // extra must be present here, since the cast to a non-null List fails on null.
        if(intent.getBooleanExtra("from_activity_feed", false)) {

            val accountsFromBundle = intent.getSerializableExtra("accounts") as List<VOAAccount>

            val orderGuidFromBundle = intent.getStringExtra("orderGuid")

            val voaTypeFromBundle = intent.getStringExtra("voaType")

            voaViewModel.voa = Voa(accountsFromBundle, orderGuidFromBundle, null, voaTypeFromBundle)
        }
        // Fetches only when no Voa is held yet and a refresh pair is known; otherwise setupActions
        // runs at once. setupActions has to wait for the fetch because it reads voaViewModel.voa
        // to build the adapter. A failed fetch goes to handleError, which closes the screen.
        if(!voaViewModel.hasVoa() && refreshPair != null) {
            showProgress(R.string.progress_loading)
            voaUtils.fetchVoa(refreshPair!!)
                .subscribe(
                    { voa ->
                        hideProgress()
                        voaViewModel.voa = voa
                        setupActions()
                    },
                    ::handleError
                )
        } else setupActions()
    }

    /**
     * A message is stored only while a dialog is open. hideProgress clears it, so after a closed
     * dialog no key is written and onCreate reads -1.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        progressMessage?.let { m -> outState.putInt("progress_message", m) }
        super.onSaveInstanceState(outState)
    }

    /**
     * Each call creates a new adapter over the current voa, so checkbox state held by a previous
     * adapter is dropped. handleRefreshSuccess calls this again after refetching.
     */
    private fun setupActions() {
        findViewById<RecyclerView>(ViewIds.voa_accounts_list).layoutManager =
            LinearLayoutManager(this)
        findViewById<RecyclerView>(ViewIds.voa_accounts_list).adapter =
            VOAViewerAdapter(
                this,
                voaViewModel.voa,
                allowReview,
                isReviewable,
                isRefineEnabled
            )
        // There are three modes. Review mode (allowReview) shows submit and refine. Otherwise a
        // submittable, complete voa (isReviewable) shows only refresh. In any other case the whole
        // action area is hidden.
        if (allowReview) {

            findViewById<FrameLayout>(ViewIds.voa_action_container).visibility = View.VISIBLE

            findViewById<Button>(ViewIds.voa_refresh_button).visibility = View.GONE

            findViewById<LinearLayout>(ViewIds.voa_review_actions).visibility = View.VISIBLE

            // Must run after the adapter is set, since it casts the list's adapter to
            // VOAViewerAdapter to subscribe to its checkbox changes.
            loadAccounts()

            // Sends only the still-checked accounts to linkAccounts, with orderGuid asserted
            // non-null. Success finishes with RESULT_OK, and failure also closes the screen
            // through handleError.
            findViewById<Button>(ViewIds.voa_refine_button).let { button ->

                // refine button
                button.bindButton {
                    ConfirmationDialog.show(
                        supportFragmentManager,
                        R.string.voa_confirm_refine_message,
                        null,
                        R.string.voa_confirm_refine_yes,
                        R.string.voa_confirm_refine_no
                    ) {
                        showProgress(R.string.progress_saving)
                        logUtils.logEvent("VOA_REFINE_REQUEST")
                        voaUtils.linkAccounts(
                            voaViewModel.voa.orderGuid!!,
                            refreshPair,
                            accountsList
                        )
                            .subscribe(
                                { handleSubmitSuccess() },
                                { e -> handleError(e) }
                            )
                    }
                }
            }

            // Upgrade reports relabel the submit button and call submitOrder, while the dialog
            // reuses the approve yes and no labels.
            if (voaViewModel.voa.isUpgrade) {

                findViewById<Button>(ViewIds.voa_submit_button).setText(R.string.voa_upgrade_report)

                // submit button
                findViewById<Button>(ViewIds.voa_submit_button).bindButton {
                    ConfirmationDialog.show(
                        supportFragmentManager,
                        R.string.voa_confirm_upgrade_message,
                        null,
                        R.string.voa_confirm_approve_yes,
                        R.string.voa_confirm_approve_no
                    ) {
                        showProgress(R.string.progress_saving)
                        logUtils.logEvent("VOA_UPGRADE_REQUEST")
                        voaUtils.submitOrder(voaViewModel.voa.orderGuid!!, refreshPair)
                            .subscribe(
                                { handleSubmitSuccess() },
                                { e -> handleError(e) }
                            )
                    }
                }
            } else {
                // Non-upgrade reports are approved through voaUtils.cancelOrder with the order
                // GUID and refresh pair, under the approve labels and the submitting message.
                findViewById<Button>(ViewIds.voa_submit_button).setText(R.string.voa_approve_report)
                // submit button
                findViewById<Button>(ViewIds.voa_submit_button).bindButton {
                    ConfirmationDialog.show(
                        supportFragmentManager,
                        R.string.voa_confirm_approve_message,
                        null,
                        R.string.voa_confirm_approve_yes,
                        R.string.voa_confirm_approve_no
                    ) {
                        showProgress(R.string.progress_submitting)
                        logUtils.logEvent("VOA_SUBMIT_REQUEST")
                        voaUtils.cancelOrder(voaViewModel.voa.orderGuid!!, refreshPair)
                            .subscribe(
                                { handleSubmitSuccess() },
                                { e -> handleError(e) }
                            )
                    }
                }
            }
        } else if (isReviewable) {

            findViewById<FrameLayout>(ViewIds.voa_action_container).visibility = View.VISIBLE

            findViewById<Button>(ViewIds.voa_refresh_button).visibility = View.VISIBLE

            findViewById<LinearLayout>(ViewIds.voa_review_actions).visibility = View.GONE

            // Selection tracking is wired only when the refine permission is on. Without it
            // accountsList keeps its earlier contents, which is empty on a first run, and
            // updateSelection never runs.
            if (isRefineEnabled)
                loadAccounts()


            // bindButton(null) dims and disables refresh in three cases: every account has a
            // refresh error, a pending date newer than the order date exists, or refine is enabled
            // and accountsList is empty. For example, two accounts that both carry a non-empty
            // refreshError make allAccountsHaveRefreshErrors() true, so refresh stays disabled.
            findViewById<Button>(ViewIds.voa_refresh_button).let { button ->
                if (allAccountsHaveRefreshErrors() || isPendingDateValid() || hasNoAccounts()) {
                    //Refresh button
                    button.bindButton(null)
                } else {
                    button.bindButton {
                        ConfirmationDialog.show(
                            supportFragmentManager,
                            R.string.refresh_voa_confirmation,
                            null,
                            R.string.confirm
                        ) {
                            showProgress(R.string.progress_submitting)
                            logUtils.logEvent("VOA_REFRESH_REQUEST")
                            // On success handleRefreshSuccess refetches the voa. On failure
                            // handleRefreshError only shows a toast and logs, keeping the screen
                            // open.
                            voaUtils.updateLinkedAccounts(
                                voaViewModel.voa.orderGuid!!,
                                refreshPair,
                                accountsList
                            )
                                .subscribe(
                                    { handleRefreshSuccess() },
                                    { e -> handleRefreshError(e) }
                                )
                        }
                    }
                }
            }

        } else {
            findViewById<FrameLayout>(ViewIds.voa_action_container).visibility = View.GONE
        }
    }

    /**
     * Unlike handleError it does not call finish, so the user stays on the list and can try the
     * refresh again.
     */
    private fun handleRefreshError(ex: Throwable) {
        hideProgress()
        ex.printStackTrace()
        Toast.makeText(
            this,
            R.string.voa_submit_report_error_message,
            Toast.LENGTH_LONG
        ).show()
        logUtils.logError(ex)
    }

    /**
     * After a successful refresh the voa is fetched again and stored in the ViewModel. The fetch
     * subscription is registered through addSubscription.
     */
    private fun handleRefreshSuccess() {
        hideProgress()
        Toast.makeText(
            this,
            R.string.voa_refresh_report_success_message,
            Toast.LENGTH_SHORT
        ).show()
        showProgress(R.string.progress_loading)
        voaUtils.fetchVoa(refreshPair!!)
            .subscribe(
                { voa ->
                    hideProgress()
                    voaViewModel.voa = voa
                    finish()
                    setupActions()
                },
                ::handleError
            )
            .also(::addSubscription)
    }

    /**
     * Shared end of the refine, upgrade and approve actions. RESULT_OK tells the calling screen
     * that the action succeeded.
     */
    private fun handleSubmitSuccess() {
        hideProgress()
        Toast.makeText(
            this,
            R.string.voa_submit_report_success_message,
            Toast.LENGTH_SHORT
        ).show()
        this.setResult(RESULT_OK)
        finish()
    }

    /**
     * Used for the initial fetch and for all review actions. Any failure closes the screen after
     * the toast, and no result is set here, so the caller gets the default RESULT_CANCELED unless
     * one was set earlier.
     */
    private fun handleError(e: Throwable) {
        hideProgress()
        e.printStackTrace()

        Toast.makeText(
            this,
            R.string.voa_submit_report_error_message,
            Toast.LENGTH_LONG
        ).show()
        logUtils.logError(e)

        finish()
    }

    /**
     * Starts with every account selected, matching the adapter, which shows each row checked until
     * its id enters uncheckedIds.
     */
    private fun loadAccounts() {
        //List of all accounts
        accountsList = voaViewModel.voa.accounts.orEmpty().toMutableList()

        //Track checkbox selection changes
        (findViewById<RecyclerView>(ViewIds.voa_accounts_list).adapter as VOAViewerAdapter)
            .selectionChanges()
            .subscribe { accountSelection -> updateSelection(accountSelection) }
            .also(::addSubscription)
    }

    /**
     * With three accounts, unchecking one removes it by id, leaving 2, and in review mode swaps
     * submit for refine. Checking it again adds it back; the size of 3 then equals voa.accounts'
     * size and swaps the buttons back.
     */
    private fun updateSelection(pair: Pair<VOAAccount, Boolean>) {
        if (pair.second) {
            accountsList.add(pair.first)
            if (accountsList.size == voaViewModel.voa.accounts?.size) {
                findViewById<Button>(ViewIds.voa_submit_button).visibility = View.VISIBLE
                findViewById<Button>(ViewIds.voa_refine_button).visibility = View.GONE
            }
        } else {
            // Matches by id, so every entry with that account's id is dropped.
            accountsList = accountsList.filterNot { it.id == pair.first.id }.toMutableList()

            if (allowReview) {
                findViewById<Button>(ViewIds.voa_submit_button).visibility = View.GONE
                findViewById<Button>(ViewIds.voa_refine_button).visibility = View.VISIBLE
            }
        }

        // Toggles isClickable and alpha, not isEnabled, so the enabled state set by bindButton is
        // left as it was. At zero, refresh is dimmed only when refine is enabled, but any non-zero
        // size restores all three buttons.
        if (accountsList.size == 0) {

            findViewById<Button>(ViewIds.voa_submit_button).isClickable = false
            findViewById<Button>(ViewIds.voa_refine_button).isClickable = false
            if (isRefineEnabled) findViewById<Button>(ViewIds.voa_refresh_button).isClickable = false
            findViewById<Button>(ViewIds.voa_submit_button).alpha = 0.5F
            findViewById<Button>(ViewIds.voa_refine_button).alpha = 0.5F
            if (isRefineEnabled) findViewById<Button>(ViewIds.voa_refresh_button).alpha = 0.5F

        } else {

            findViewById<Button>(ViewIds.voa_submit_button).isClickable = true
            findViewById<Button>(ViewIds.voa_refine_button).isClickable = true
            findViewById<Button>(ViewIds.voa_refresh_button).isClickable = true
            findViewById<Button>(ViewIds.voa_submit_button).alpha = 1F
            findViewById<Button>(ViewIds.voa_refine_button).alpha = 1F
            findViewById<Button>(ViewIds.voa_refresh_button).alpha = 1F
        }
    }

    /**
     * A button is enabled and fully opaque only when the voa has at least one account and a
     * listener is given. A null or empty account list, or a null listener, dims it to 0.5 and
     * disables it, and a null listener also clears the click handler.
     */
    private fun Button.bindButton(onClickListener: ((view: View) -> Unit)?) {

        val voaAccountsSize: Int? = voaViewModel.voa.accounts?.size

        if (voaAccountsSize.orZero() > 0 && onClickListener != null) {
            this.alpha = 1F
            this.isEnabled = true
        } else {
            this.alpha = 0.5F
            this.isEnabled = false
        }

        setOnClickListener(
            if (onClickListener != null)
                View.OnClickListener { view ->
                    onClickListener(view)
                }
            else
                null
        )
    }

    /**
     * Both flags of the current voa must be true. The value is read on each access, so it follows
     * voaViewModel.voa after a refetch.
     */
    private val isReviewable
        get() = voaViewModel.voa.canSubmit && voaViewModel.voa.isComplete

    /**
     * Feature switch looked up by name on every read.
     */
    private val isRefineEnabled
        get() = userPermissions.isEnabled("refine_refreshed_reports_enabled")

    /**
     * True when a pending date exists and either no order date is set or the pending date is after
     * it. For example, a pending date one day after the order date gives true, which disables
     * refresh.
     */
    private fun isPendingDateValid() = voaViewModel.voa.run { (pendingDate != null && (orderDate == null || pendingDate.after(orderDate))) }

    /**
     * Counts only when refine is enabled; otherwise an empty selection never blocks refresh
     * through this check.
     */
    private fun hasNoAccounts() = isRefineEnabled && accountsList.size <= 0

    /**
     * A null account list counts as all-failed, and an empty list also gives true, because all()
     * over no elements is true.
     */
    private fun allAccountsHaveRefreshErrors() = voaViewModel.voa.accounts?.all { account -> !account.refreshError.isNullOrEmpty() } ?: true

    /**
     * The dialog cannot be cancelled, so the user waits for the call to finish. A second call
     * hides the earlier dialog before replacing the stored reference.
     */
    private fun showProgress(@StringRes progressMessage: Int) {
        progressDialog?.hide()
        // Recorded before the dialog is built so that a save during the call can restore it.
        this.progressMessage = progressMessage
        progressDialog = LoadingDialog(this, progressMessage)
        progressDialog?.show()
        progressDialog?.setCancelable(false)
    }

    private fun hideProgress() {
        progressDialog?.hide()
        progressDialog = null
        progressMessage = null
    }

    /**
     * Owns the checked state of the rows through uncheckedIds and reports every toggle on
     * clickSubject. Rows start checked.
     */
    class VOAViewerAdapter(
        private val context: Context,
        private val voa: Voa,
        private val allowReview: Boolean,
        private val isReviewable: Boolean,
        private val isRefineEnabled: Boolean,
    ) : RecyclerView.Adapter<AccountViewHolder>() {

        /**
         * A null account list becomes empty, giving zero rows.
         */
        private val accounts = voa.accounts.orEmpty()
        private val inflater = LayoutInflater.from(context)
        private val clickSubject = PublishSubject.create<Pair<VOAAccount, Boolean>>()

        /**
         * Ids of accounts the user has unchecked. Storing unchecked rather than checked ids makes
         * every row start checked without any setup.
         */
        private val uncheckedIds = mutableSetOf<Any?>()

        /**
         * hide() exposes the subject only as an Observable, so subscribers cannot push items into
         * it.
         */
        fun selectionChanges(): Observable<Pair<VOAAccount, Boolean>> = clickSubject.hide()

        override fun onBindViewHolder(holder: AccountViewHolder, position: Int) {
            holder.itemView.findViewById<CheckBox>(ViewIds.voa_account_checkbox).apply {
                // The old listener is removed before isChecked is restored. Otherwise restoring a
                // recycled row's state would fire the previous account's listener and emit a false
                // toggle.
                setOnCheckedChangeListener(null)
                isChecked = accounts[position].id !in uncheckedIds
            }
            holder.bind(accounts, position, allowReview, isReviewable, isRefineEnabled) {
                // Updates the adapter's own record before emitting, so a row bound again later
                // shows the same state the subscriber was told about.
                if (it.second) uncheckedIds.remove(it.first.id) else uncheckedIds.add(it.first.id)
                clickSubject.onNext(it)
            }
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AccountViewHolder {
            val row = inflater.inflate(R.layout.voa_review_line, parent, false)
            return AccountViewHolder(row, context, voa)
        }

        override fun getItemCount() = accounts.size
    }

    class AccountViewHolder(
        view: View,
        val context: Context,
        val voa: Voa,
    ) : RecyclerView.ViewHolder(view) {

        fun bind(
            accounts: List<VOAAccount>,
            position: Int,
            allowReview: Boolean,
            isReviewable: Boolean,
            isRefineEnabled: Boolean,
            clicker: (Pair<VOAAccount, Boolean>) -> Unit,
        ) {
            val account = accounts[position]

            itemView.findViewById<CheckBox>(ViewIds.voa_account_checkbox).apply {

                // The checkbox is shown in review mode for non-upgrade reports, or whenever refine
                // is enabled. Otherwise it is gone, though it still gets a listener.
                if ((allowReview && !voa.isUpgrade) || isRefineEnabled) setVisible() else setGone()

                // The listener is set after visibility and after the adapter restores the checked
                // state, so only user or framework toggles reach the subject.
                setOnCheckedChangeListener { _, isChecked ->
                    clicker(Pair(account, isChecked))
                }
            }

            itemView.findViewById<TextView>(ViewIds.voa_institution_name).apply {
                // The header is made visible on the first row and on each row whose institution
                // differs from the previous row's. For example, institutions A, A, B make it
                // visible on rows 0 and 2.
                if (position <= 0 || accounts[position - 1].institution != account.institution) {
                    setVisible()
                    text = account.institution
                }
            }

            itemView.findViewById<TextView>(ViewIds.voa_account_name).text = account.accountName

            itemView.findViewById<TextView>(ViewIds.voa_account_number).text = account.accountNumber

            itemView.findViewById<TextView>(ViewIds.voa_account_status).text = account.accountStatus

            itemView.findViewById<TextView>(ViewIds.voa_account_balance).text = account.balance.formatUsCurrency()

            // Rows without a refresh error get an update status and open account details. Rows
            // with one show the error icon and open the error page with the error and the order
            // GUID.
            if (account.refreshError.isNullOrEmpty()) {
                itemView.findViewById<ImageView>(ViewIds.voa_refresh_error_icon).setGone()

                itemView.findViewById<LinearLayout>(ViewIds.voa_account_row).setOnClickListener {
                    val viewIntent = Intent(context, VOAAccountDetailsActivity::class.java)
                    viewIntent.putExtra("ACCOUNT", account)
                    viewIntent.putExtra("IS_LITE", voa.isUpgrade)
                    context.startActivity(viewIntent)
                }

                itemView.findViewById<TextView>(ViewIds.voa_update_status).apply {

                    // With no pending date the label is "ordered" with the order date. A reordered
                    // voa whose pending date is not after the order date is labelled "reordered"
                    // with the order date. Every other case is labelled "pending" with the pending
                    // date.
                    text = when {
                        voa.pendingDate == null ->
                            "${getString(R.string.voa_update_status_ordered)}:\n${formatDate(voa.orderDate)}"
                        voa.isReordered && voa.pendingDate.after(voa.orderDate).not() ->
                            "${getString(R.string.voa_update_status_reordered)}:\n${
                                formatDate(voa.orderDate)
                            }"
                        else ->
                            "${getString(R.string.voa_update_status_pending)}:\n${formatDate(voa.pendingDate)}"
                    }
                }

                // Only in refresh mode (reviewable but not review) is the row restyled. A pending
                // date on a voa that was not reordered greys the balance and status, hides the
                // arrow and disables the item view. The else branch restores the balance text,
                // black colours and the arrow for rows that are reused.
                if (isReviewable && !allowReview) {

                    if (voa.pendingDate != null && !voa.isReordered) {

                        itemView.findViewById<TextView>(ViewIds.voa_account_balance).apply {
                            setText(getString(R.string.voa_amount_pending))

                            setTextColor(
                                ContextCompat.getColor(
                                    context,
                                    R.color.gray
                                )
                            )

                        }
                        itemView.findViewById<TextView>(ViewIds.voa_update_status).setTextColor(ContextCompat.getColor(
                            context,
                            R.color.gray))
                        itemView.findViewById<AppCompatImageView>(ViewIds.voa_account_arrow).setInvisible()
                        itemView.isEnabled = false

                    } else {

                        itemView.findViewById<TextView>(ViewIds.voa_account_balance).apply {
                            text = account.balance.formatUsCurrency()

                            setTextColor(
                                ContextCompat.getColor(
                                    context,
                                    R.color.black
                                )
                            )
                        }
                        itemView.findViewById<TextView>(ViewIds.voa_update_status).setTextColor(ContextCompat.getColor(
                            context,
                            R.color.black))
                        itemView.findViewById<AppCompatImageView>(ViewIds.voa_account_arrow).setVisible()
                        itemView.isEnabled = true
                    }
                }
            } else {
                itemView.findViewById<ImageView>(ViewIds.voa_refresh_error_icon).setVisible()

                itemView.findViewById<TextView>(ViewIds.voa_update_status).setGone()

                itemView.findViewById<LinearLayout>(ViewIds.voa_account_row).setOnClickListener {
                    val viewIntent = Intent(context, VOARefreshErrorPage::class.java)
                    viewIntent.putExtra("VOA_REFRESH_ERROR", account.refreshError)
                    viewIntent.putExtra("ORDER_GUID", voa.orderGuid)
                    context.startActivity(viewIntent)
                }
            }
        }

        private fun getString(@StringRes stringRes: Int): String {
            return context.resources.getString(stringRes)
        }

        /**
         * Null dates give empty text. Today and yesterday use their string resources, and other
         * dates are formatted and uppercased in the default locale.
         */
        private fun formatDate(date: Date?): String =
            date?.let { orderDate ->
                when {
                    isToday(orderDate) -> getString(R.string.today)
                    isYesterday(orderDate) -> getString(R.string.yesterday)
                    else -> formatShortDate(orderDate).uppercase(Locale.getDefault())
                }
            } ?: ""
    }
}
