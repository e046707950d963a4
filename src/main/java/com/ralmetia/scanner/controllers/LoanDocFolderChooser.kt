/*
 * Shows a dialog where the user picks a document folder (a DocRequest) and hands it to a callback.
 * The companion entry points first show another chooser to pick a loan or loan application. They
 * then open this dialog with the picked id stored under "abstract_loan_id". onCreateDialog injects
 * dependencies and builds the dialog, which loads folders for that id, or for the session contact
 * when there is no id and the user is an app user, then fills a list once they arrive. App users
 * with the "loan_context" permission get a borrower-context banner that opens a context picker;
 * everyone else gets a titled dialog.
 */
package com.ralmetia.scanner.controllers

import android.app.AlertDialog
import android.app.Dialog
import android.content.DialogInterface
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.view.WindowInsets
import android.view.WindowManager
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.annotation.StringRes
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.os.bundleOf
import androidx.core.view.OnApplyWindowInsetsListener
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import borrower.AppDatabase
import borrower.BorrowerContext
import com.ralmetia.GlobalApplication
import com.ralmetia.auth.controllers.BorrowerContextPickerActivity
import com.ralmetia.core.controllers.SNDialogFragment
import com.ralmetia.loans.client.R
import app.contact.Contact
import app.contacts2.ContactRepository2
import belnevik.CustomStringLoader
import app.di.ScreenVisitor
import app.ext.ChooserAdapter
import app.ext.applyMainSchedule
import app.ext.isTruthy
import app.ext.setGone
import app.ext.setVisible
import app.ext.showShortToastRes
import app.ext.maybeOfNullable as toMaybe
import io.reactivex.Maybe
import io.reactivex.MaybeSource
import javax.inject.Inject
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import app.loan2.AbstractLoan
import app.loan2.DocRequest
import app.loan2.LoanDetails
import app.loan2.LoanEntityType
import app.loan2.LoanId
import app.loans2.LoanInteractor
import app.session.PermissionChecker
import app.session.SessionStorage

/**
 * The class is its own insets listener: buildDialog registers it on the content view, so IME
 * insets reach onApplyWindowInsets below.
 */
class LoanDocFolderChooser : SNDialogFragment(), OnApplyWindowInsetsListener {
  companion object {
    /**
     * Runs in two steps. MultiLoanChooser returns a map, and its LOAN entry is preferred over its
     * LOAN_APP entry. If both are null, the argument is null and buildDialog takes the
     * contact-based path.
     */
    fun show(
      manager: FragmentManager,
      callback: (DocRequest) -> Unit
    ) {
      showMultiLoanChooser(manager) {
        val chooser = LoanDocFolderChooser().apply {
          this.callback = callback
          arguments = bundleOf(
            "abstract_loan_id" to (
              it[LoanEntityType.LOAN]
                ?: it[LoanEntityType.LOAN_APP]
              )
          )
        }
        chooser.show(manager, "LoanDocFolderChooser")
      }
    }

    /**
     * Lists the loans labelled by keyFolders. The picked loan's id becomes the argument, and a
     * null pick leaves the argument null.
     */
    fun showDestinationChooser(
      manager: FragmentManager,
      listMaybe: Maybe<List<AbstractLoan>>,
      isAppUser: Boolean,
      callback: (DocRequest) -> Unit
    ) {
      showListChooser(
        manager = manager,
        titleRes = R.string.select_a_destination,
        loansMaybe = listMaybe
          .map { loans -> keyFolders(isAppUser, loans) }
      ) {
        val chooser = LoanDocFolderChooser().apply {
          this.callback = callback
          arguments =
            bundleOf("abstract_loan_id" to it?.loanId)
        }
        chooser.show(manager, "LoanDocFolderChooser")
      }
    }

    private fun keyFolders(
      isAppUser: Boolean,
      loans: List<AbstractLoan>
    ): List<Pair<String, AbstractLoan>> {
      // App users see each loan's formatted label, with a 1-based position passed in; for
      // example, the third loan gets 3. Everyone else sees the loan's status as the label.
      return loans.mapIndexed { i, abstractLoan ->
        if (isAppUser) {
          abstractLoan.formatLabel(i + 1) to abstractLoan
        } else {
          abstractLoan.status to abstractLoan
        }
      }
    }

    private fun showMultiLoanChooser(
      manager: FragmentManager,
      onComplete: (Map<LoanEntityType, LoanId?>) -> Unit
    ) {
      MultiLoanChooser.show(manager, onComplete)
    }

    private fun showListChooser(
      manager: FragmentManager,
      @StringRes titleRes: Int,
      loansMaybe: Maybe<List<Pair<String, AbstractLoan>>>,
      onComplete: (AbstractLoan?) -> Unit
    ) {
      // toObservable turns the Maybe into an Observable that emits at most one list, or none if
      // the Maybe completes empty.
      ListChooser.show(manager, titleRes, null, loansMaybe.toObservable(), onComplete)
    }
  }

  @Inject
  lateinit var loanRequestUtils: LoanInteractor

  @Inject
  lateinit var userPermissions: PermissionChecker

  @Inject
  lateinit var contactsRepository: ContactRepository2

  @Inject
  lateinit var sessionStorage: SessionStorage

  @Inject
  lateinit var cRes: CustomStringLoader

  @Inject
  lateinit var app: GlobalApplication

  /**
   * Set only by the companion functions before show. Every hand-off uses a safe call, so if it is
   * null the choice is dropped but the dialog still dismisses.
   */
  private var callback: ((DocRequest) -> Unit)? = null

  override fun injectComponent(component: ScreenVisitor) {
    component.visitLoanDocFolderChooser(this)
  }

  /**
   * Starts as a default BorrowerContext and is replaced by the coroutine in buildDialog. Both the
   * banner texts and the ids on the "Other" folder read it.
   */
  private var borrowerContext: BorrowerContext = BorrowerContext()

  // Below API 30 the window is resized for the keyboard; newer versions use insets instead.
  private fun buildDialog(activity: FragmentActivity): Dialog {
    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {
      activity.window?.setSoftInputMode(
        WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
      )
    }

    // Both layouts must hold list_loading_indicator and list_recycler_view, because the lookups
    // below run for either one. Only the context layout is searched for the borrower_context
    // views.
    val contentView =
      // Only have the context picker for app users and only when it's enabled
      if (userPermissions.isAppUser() &&
        userPermissions.hasPermission("loan_context")
      ) {
        activity.layoutInflater.inflate(
          R.layout.loan_doc_folder_chooser_with_context,
          null
        ) as LinearLayout
      } else {
        activity.layoutInflater.inflate(
          R.layout.chooser,
          null
        ) as LinearLayout
      }
    ViewCompat.setOnApplyWindowInsetsListener(contentView, this)
    val progress =
      contentView.findViewById<ProgressBar>(R.id.list_loading_indicator)
    val recyclerView =
      contentView.findViewById<RecyclerView>(R.id.list_recycler_view)
    recyclerView.apply {
      layoutManager = LinearLayoutManager(activity)
      addItemDecoration(DividerItemDecoration(context, LinearLayoutManager.HORIZONTAL))
    }
    // A null id means the companion found no loan, and it selects the contact or empty-list path
    // below.
    val loanId: LoanId? =
      arguments?.getParcelable("abstract_loan_id")
    val contact = sessionStorage.readContact()

    // Three sources feed the list: the docs of one loan, the app user's docs found through their
    // contact wrapper, or an empty list wrapped as a Maybe for everyone else.
    val folders = if (loanId != null) {
      loanRequestUtils.getLoan(loanId, true)
        .map(::mapLoanDocs)
    } else {
      if (userPermissions.isAppUser()) {
        contactsRepository
          .contactWrapperFlowable<Contact.AppUserContact>(contact)
          .flatMap { contactWrapper ->
            loadFolders(contactWrapper)
          }
      } else {
        emptyList<DocRequest>().toMaybe()
      }
    }

    // Results are switched by applyMainSchedule before they touch views. Success fills the list;
    // an error shows a toast and logs the throwable instead.
    val foldersSubscription = folders
      .applyMainSchedule()
      .subscribe(
        { populateFolders(progress, loanId, recyclerView, it) },
        { showLoadError(activity, it) }
      )
    // Handed to addDisposable so the subscription is held by the fragment rather than left loose.
    addDisposable(foldersSubscription)

    val dialog: Dialog
    if (userPermissions.isAppUser() &&
      userPermissions.hasPermission("loan_context")
    ) {
      // Load the borrower context
      lifecycleScope.launch {
        // Takes only the first value emitted by the session flow of the database and then stops
        // collecting.
        borrowerContext =
          AppDatabase.getInstance(app).getSessionFlow().first()
      }

      val submitPhotoDialogBorrowerContext =
        contentView.findViewById<ConstraintLayout>(R.id.borrower_context)
      val title = contentView.findViewById<TextView>(R.id.borrower_context_title)
      val subtitle = contentView.findViewById<TextView>(R.id.borrower_context_subtitle)
      val button = contentView.findViewById<TextView>(R.id.borrower_context_button)

      // The coroutine above has already run: lifecycleScope starts it at once on the main thread
      // and the stored context's flow holds a value, so first() returns without suspending.
      if (borrowerContext.title.isNotEmpty()) {
        title.text = borrowerContext.title
      } else {
        title.setGone()
      }

      if (borrowerContext.subtitle.isNotEmpty()) {
        subtitle.text = borrowerContext.subtitle
      } else {
        subtitle.setGone()
      }

      // The banner is hidden only when both lines are empty; one non-empty line keeps it visible.
      if (title.visibility != View.VISIBLE &&
        subtitle.visibility != View.VISIBLE
      ) {
        submitPhotoDialogBorrowerContext.setGone()
      }

      button.visibility =
        if (!borrowerContext.showButton) View.GONE else View.VISIBLE

      // Tapping anywhere on the banner dismisses this dialog and opens the context picker
      // activity.
      submitPhotoDialogBorrowerContext.setOnClickListener {
        openContextPicker(activity, contentView)
      }
      // This variant has no title, so the banner sits at the top of the content instead.
      dialog = AlertDialog.Builder(activity)
        .setView(contentView)
        .setNegativeButton(R.string.basic_cancel) { di, _ -> dismissFromContextDialog(di) }
        .create()
    } else {
      dialog = AlertDialog.Builder(activity)
        .setTitle(R.string.what_type_of_doc)
        .setView(contentView)
        .setNegativeButton(R.string.basic_cancel) { di, _ -> dismissFromTitleDialog(di) }
        .create()
    }
    // Asks for the soft keyboard to be shown when the dialog window takes focus.
    dialog.window?.setSoftInputMode(
      WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE
    )
    return dialog
  }

  private fun mapLoanDocs(loanDetails: LoanDetails): List<DocRequest> = loanDetails.loanDocs

  private fun loadFolders(contactWrapper: Contact.AppUserContact): MaybeSource<List<DocRequest>> =
    loanRequestUtils.getAppUserLoanDocs(contactWrapper)

  private fun dismissFromContextDialog(di: DialogInterface) {
    dismiss()
  }

  private fun dismissFromTitleDialog(di: DialogInterface) {
    dismiss()
  }

  /**
   * Builds the visible list. It drops every folder whose name contains the lowercase text "other",
   * sorts the rest by name and appends one "Other" entry. For example, inputs "Tax", "other docs"
   * and "Bank" show as Bank, Tax, Other.
   */
  private fun populateFolders(
    progress: ProgressBar,
    loanId: LoanId?,
    recyclerView: RecyclerView,
    loanDocs: List<DocRequest>
  ) {
    val loanFolders = mutableListOf<DocRequest>()
    val docFolders: List<DocRequest> =
      loanDocs
        // Folders are sorted by their name
        .sortedBy(DocRequest::name)
        .filter { !it.name.contains("other") }

    loanFolders.addAll(docFolders)

    // Hide loading indicator
    progress.setGone()

    // Sort them
    loanFolders.sortedBy(DocRequest::name)

    // If we're a partner and the flag is off, or there are no loan docs,
    // then skip the chooser and hand back a folder for the given loan.
    if (
      (
        userPermissions.isPartner() &&
          !cRes.getFlag("are_loan_docs_visible_for_partner").isTruthy()
        ) ||
      loanFolders.isEmpty()
    ) {
      // The id's type decides which DocRequest field receives it. A LOAN id fills loanId, a
      // LOAN_APP id fills loanAppId, and a null id gives a DocRequest with neither set.
      callback?.invoke(
        when (loanId?.type) {
          LoanEntityType.LOAN ->
            DocRequest(
              loanId = loanId
            )
          LoanEntityType.LOAN_APP ->
            DocRequest(
              loanAppId = loanId
            )
          else ->
            DocRequest()
        }
      )
      dismiss()
    }

    // We add a "Other" folder to every folder list
    loanFolders.add(
      DocRequest(
        loanId =
          if (borrowerContext.kind == BorrowerContext.ContextKind.LOAN) {
            // At most one of the two ids is set, chosen by the borrower context kind. A LOAN
            // context with id X gives loanId LoanId(LOAN, X) and loanAppId null. A context of any
            // other kind leaves both null.
            LoanId(LoanEntityType.LOAN, borrowerContext.id)
          } else {
            null
          },
        loanAppId =
          if (borrowerContext.kind == BorrowerContext.ContextKind.LOAN_APP) {
            LoanId(LoanEntityType.LOAN_APP, borrowerContext.id)
          } else {
            null
          },
        name = "Other"
      )
    )
    // Show recycler view
    recyclerView.setVisible()
    // Rows are labelled by the folder name. Choosing one dismisses the dialog before the callback runs.
    recyclerView.adapter = ChooserAdapter(
      requireContext(),
      loanFolders.map { it.name to it },
      { docRequest ->
        dismiss()
        callback?.invoke(docRequest)
      }
    )
  }

  /**
   * Reached only from the error path of the folder subscription. populateFolders is skipped, so
   * the progress bar is not hidden here.
   */
  private fun showLoadError(activity: FragmentActivity, e: Throwable) {
    activity.showShortToastRes(R.string.select_a_folder)
    logUtils.logException(e)
  }

  /**
   * Dismisses first so the dialog is gone when the picker activity starts. The extra asks that
   * activity to show a back arrow.
   */
  private fun openContextPicker(
    activity: FragmentActivity,
    contentView: LinearLayout
  ) {
    dismiss()
    logUtils.logEvent(
      "CONTEXT_PICKER_scanner_wrong_loan"
    )
    activity.startActivity(
      Intent(
        contentView.context,
        BorrowerContextPickerActivity::class.java
      ).putExtra("show_back_arrow", true)
    )
  }

  override fun onApplyWindowInsets(
    contentView: View,
    insets: WindowInsetsCompat
  ): WindowInsetsCompat {
    // ime() and rootWindowInsets.getInsets need API 30, so older devices rely on the adjust-resize
    // mode set in buildDialog.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
      val imeInsets =
        contentView
          ?.rootWindowInsets
          ?.getInsets(WindowInsets.Type.ime())

      if (imeInsets != null) {
        // The content view's layout params must be MarginLayoutParams, or this cast throws. The
        // IME insets become its margins on all four sides, so the dialog content moves clear of
        // the keyboard.
        val dialogLayout = contentView!!.layoutParams as ViewGroup.MarginLayoutParams
        dialogLayout.setMargins(
          imeInsets.left,
          imeInsets.top,
          imeInsets.right,
          imeInsets.bottom
        )
        contentView.layoutParams = dialogLayout
        // The returned insets carry only the IME type, so any other inset types that came in are
        // not passed on.
        return WindowInsetsCompat.toWindowInsetsCompat(
          WindowInsets.Builder()
            .setInsets(
              WindowInsets.Type.ime(),
              imeInsets
            )
            .build()
        )
      }
    }
    // Reached below API 30, or when the view has no root insets yet; the incoming insets pass
    // through unchanged.
    return insets
  }

  /**
   * Injection has to run first because buildDialog reads userPermissions, sessionStorage and the
   * other injected fields at once.
   */
  override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
    // Need to inject now
    injectComponent(GlobalApplication.component)

    val activity: FragmentActivity = requireActivity()
    return buildDialog(activity)
  }
}
