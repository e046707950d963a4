package com.ralmetia.scanner.controllers

import android.app.AlertDialog
import android.app.Dialog
import android.os.Build
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.view.ViewGroup
import android.view.WindowInsets
import android.view.WindowManager
import android.widget.EditText
import android.widget.ExpandableListView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.Toast

import androidx.core.view.OnApplyWindowInsetsListener
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager

import adapters.DocTypeAdapter
import app.contact.Contact
import app.contacts2.ContactRepository2
import app.di.ScreenVisitor
import valvono.DocRecommendationProvider
import app.document.ScanFilterSpec
import app.ext.setGone
import app.ext.setInvisible
import app.loan2.DocRequest
import app.loan2.LoanEntityType
import app.loan2.LoanId
import app.loans2.LetterRepository
import app.loans2.LoanInteractor
import app.contacts3.SessionProfileRepository
import belnevik.CustomStringLoader
import app.session.PermissionChecker
import app.session.SessionStorage

import com.ralmetia.GlobalApplication
import com.ralmetia.core.controllers.SNDialogFragment
import com.ralmetia.loans.client.R
import io.reactivex.android.schedulers.AndroidSchedulers

/**
 * AlertDialog for choosing a document type or folder from a list. The list holds
 * folders and recommended doc types, ending with an "Other" option.
 */
class DocTypeChooser: SNDialogFragment(), OnApplyWindowInsetsListener {
    lateinit var profileProvider: SessionProfileRepository
    lateinit var letterRepository: LetterRepository
    lateinit var loanRequestUtils: LoanInteractor
    lateinit var userPermissions: PermissionChecker
    lateinit var docRecommendationProvider: DocRecommendationProvider
    lateinit var cRes: CustomStringLoader
    lateinit var contactsRepository: ContactRepository2
    lateinit var sessionStorage: SessionStorage
    private lateinit var search: EditText

    /**
     * This is only set by the companion show methods. It is not kept across recreation, so after a
     * configuration change it stays null and no result is delivered.
     */
    private var docChosenHandler: ((docName: String, request: DocRequest?, filter: ScanFilterSpec?) -> Unit)? = null

    // Initialized the first time it's needed, and then re-used the rest of the lifetime
    // of this DialogFragment
    private val adapter: DocTypeAdapter by lazy { DocTypeAdapter(requireActivity(), cRes) }

    /**
     * Builds a dialog for the user to choose or enter a document name. The user can
     * also pick from a dropdown list including both folders and search filters.
     */
    private fun createDialog(activity: FragmentActivity): Dialog {
        // On API 30 and up, the window draws behind system bars and keyboard insets are handled in
        // onApplyWindowInsets; older versions resize the window for the keyboard instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            activity.window?.setDecorFitsSystemWindows(false)
        } else {
            activity.window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)
        }

        // Creates the view to hold the doc name text field and dropdown list
        val layout = activity.layoutInflater.inflate(R.layout.doc_name_chooser, null) as
                LinearLayout
        search = layout.findViewById(R.id.doc_name_text)
        ViewCompat.setOnApplyWindowInsetsListener(layout, this)

        val name = arguments?.getString(DOC_NAME_ARG) ?: ""
        if (arguments?.getBoolean(FOLDER_ARG) == true) search.setHint(getString(R.string.enter_folder_name))
        // If NON_EDITABLE is set, don't show the text box, allowing only the list to be
        // shown
        val nonEditable = arguments?.getBoolean(NON_EDITABLE_ARG) == true
        // The field is hidden but still exists, so later calls to search.text stay valid.
        if (nonEditable) search.setGone()

        // The caret is placed at the end of the initial name so typing appends to it.
        search.setText(name)
        search.setSelection(name.length)

        // Customizes the ListView to get the desired appearance
        val docList = layout.findViewById<ExpandableListView>(R.id.doc_name_dropdown)
        docList.setGroupIndicator(null)

        // Uses an adapter that filters the list of doc names down to matches of the
        // search text
        docList.setAdapter(adapter)

        docList.setOnChildClickListener { _, _, groupPosition, childPosition, _ ->
            val child = adapter.getChild(groupPosition, childPosition)
            // In non-editable mode a tap finishes right away. Otherwise it only fills the field,
            // and the user confirms with OK.
            if (nonEditable) {
                // Picks the item right away, since the name can't be edited
                when (child) {
                    is ScanFilterSpec -> finishWithName(child.value)
                    is String -> finishWithName(child.toString())
                }
            } else {
                // Copies the source list item's display name into the search field
                when (child) {
                    is ScanFilterSpec -> search.setText(child.value)
                    is String -> search.setText(child.toString())
                }
            }

            // Marks the click as handled
            true
        }

        // Loads the folders of the chosen loan application or loan, or else those of
        // the current user's AppUserContact
        val contactId = sessionStorage.readContact()
        val loanId = arguments?.getParcelable<LoanId>(SELECTED_LOAN_ARG)
        val loanAppId = arguments?.getParcelable<LoanId>(SELECTED_LOAN_APP_ARG)

        // Precedence is loan application, then loan, then the user's own contact. The run branch
        // is also taken if loanAppId is set but the let block yields null.
        loanAppId?.let {
            // If a loan application has been chosen, lists its folders
            loanRequestUtils.getLoan(it).map { loanDetails ->
                loanDetails.loanDocs
            }
        } ?: run {
            // Otherwise uses the chosen loan's folders
            loanId?.let {
                letterRepository.loadLoan(it)
                    .flatMap { loan -> loanRequestUtils.getLoanDetails(loan, false) }
                    .map { loanDetails -> loanDetails.loanDocs }
            } ?: run {
                // Otherwise, loads the folders the server keeps for the current user (with the multi-loan choice), or
                // those of his one loan, which becomes the chosen loan
                contactsRepository.refreshRequest<Contact.AppUserContact>(contactId, false).flatMap { contact ->
                    if (userPermissions.hasMultiLoanAndDoc()) loanRequestUtils.getAppUserLoanDocs(contact)
                    else loanRequestUtils.getLoan(contact.loanID.also { arguments?.putParcelable(SELECTED_LOAN_ARG, it) }).map { it.loanDocs }
                }
            }
        }.observeOn(AndroidSchedulers.mainThread()).subscribe(
            { folders -> adapter.setFolders(folders) },
            {
                logUtils.logError(it)
                it.printStackTrace()
            }
        )

        val progress = layout.findViewById<ProgressBar>(R.id.progress_bar)
        progress.visibility = View.VISIBLE
        // The progress bar is hidden on success, on error and on completion, so it never stays
        // visible once the stream ends in any way.
        docRecommendationProvider.getRecommendations(true)
            // Adds an "Other" option to the end of the recommendations
            .map { recommendations: List<ScanFilterSpec> ->
                val list = recommendations.toMutableList()
                // "Other" is appended after the provider's list, so it is always the last
                // recommendation, even when the provider returns an empty list.
                list.add(ScanFilterSpec(value = getString(R.string.other)))
                list.toList()
            }
            .subscribe(
                {
                    adapter.setRecommendations(it); progress.setInvisible()
                },
                {
                    it.printStackTrace(); logUtils.logError(it); progress.setInvisible()
                },
                { progress.setInvisible() }
            )

        search.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(editable: Editable?) {
                // An empty field clears the filter instead of filtering on "", so the full list
                // shows again after the user deletes the text.
                editable?.takeIf {
                    it.length > 0 // Filters the list of doc names when the text displayed
                    // changes
                }?.let {
                    adapter.filter.filter(it)
                } ?: run {
                    adapter.clearFilter() // Uses all the values from the list of doc names as the default
                }
            }

            override fun beforeTextChanged(charSequence: CharSequence, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(charSequence: CharSequence, start: Int, before: Int, count: Int) {}
        })

        // The folder flag takes priority over non-editable when picking the title.
        val title = when {
            arguments?.getBoolean(FOLDER_ARG) == true ->
                R.string.send_doc_choose_doc_folder
            nonEditable -> R.string.send_doc_choose_doc_type
            else -> R.string.send_doc_choose_doc_name
        }

        // Builds the basic AlertDialog object to display this list properly
        val builder = AlertDialog.Builder(activity)
            .setTitle(title)
            .setView(layout)
            .setNegativeButton(R.string.basic_cancel) { _, _ -> dismiss() }

        // If the user can edit the text field value, provide a "positive" button
        if (!nonEditable) {
            // The listener is left empty here so that the builder does not dismiss the dialog on
            // OK; the real click handler is attached in the show listener below, which lets an
            // empty name keep the dialog open and show a toast.
            builder.setPositiveButton(R.string.basic_ok) { _, _ -> }
        }

        val dialog = builder.create()

        // Shows the keyboard as soon as the dialog opens, which suits the editable field.
        dialog.window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE)

        // Once the dialog is shown, makes the OK button pass the entered name to
        // finishWithName() instead of just closing the dialog
        if (!nonEditable) dialog.setOnShowListener {
            (it as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener {
                finishWithName(search.text.toString())
            }
        }

        return dialog
    }

    override fun injectComponent(component: ScreenVisitor) { component.visitDocTypeChooser(this) }

    override fun onDestroyView() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            activity?.window?.setDecorFitsSystemWindows(true)
        }
        super.onDestroyView()
    }

    override fun onApplyWindowInsets(view: View, windowInsets: WindowInsetsCompat): WindowInsetsCompat {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            // The keyboard (IME) insets become margins on the view so its content stays above the
            // keyboard. Only those insets are passed on.
            val insets = view?.rootWindowInsets?.getInsets(WindowInsets.Type.ime())
            return if (insets != null && view != null) {
                // This cast assumes the view's parent gives it MarginLayoutParams; other layout
                // params throw ClassCastException.
                view.layoutParams =
                    view.layoutParams.apply {
                        (this as ViewGroup.MarginLayoutParams)
                            .setMargins(insets.left, insets.top, insets.right, insets.bottom)
                    }
                WindowInsetsCompat.toWindowInsetsCompat(
                    WindowInsets.Builder()
                        .setInsets(WindowInsets.Type.ime(), insets)
                        .build()
                )
            } else windowInsets
        } else {
            return windowInsets
        }
    }

    // Overrides the basic dialog builder to offer docs to select
    override fun onCreateDialog(bundle: Bundle?) = GlobalApplication.component().let {
        // Injection must run before createDialog, which reads the lateinit repositories and would
        // throw otherwise.
        injectComponent(it)
        createDialog(requireActivity())
    }

    /**
     * Matches [docName] against the adapter's folders and recommendations, then
     * dismisses the dialog and passes the result to the handler. Shows a toast
     * instead if [docName] is empty.
     */
    fun finishWithName(docName: String) {
        // Falls back to the "other" folder when no folder matches the name
        if (docName.isEmpty())
            // The dialog stays open on an empty name; the handler is not called.
            Toast.makeText(activity, getString(R.string.must_choose_doc_name), Toast.LENGTH_SHORT).show()
        else {
            with(adapter) {
                val request = getFolders().firstOrNull {
                    docName.equals(it.name, true)
                }
                    ?: getFolders().firstOrNull { it.type.contains("other", true) }
                // Recommendation matching ignores case. The filter is null when the name was typed
                // freely and matches no recommendation.
                val filter = getRecommendations().firstOrNull { docName.equals(it.value, true) }
                // The dialog is dismissed before the handler runs, so the handler may open another
                // dialog on the same manager.
                dismiss()
                docChosenHandler?.invoke(docName, request, filter)
            }
        }
    }

    companion object {
        private fun showLoanPicker(manager: FragmentManager,
                handler: (chosenLoan: Map<LoanEntityType, LoanId?>) -> Unit) {
            MultiLoanChooser.show(manager, handler)
        }

        /**
         * Lets the user pick loans first, then shows the chooser for a doc name and
         * passes the result to [handler].
         */
        fun showDocNameChooser(manager: FragmentManager, currentName: String,
                handler: (newName: String, request: DocRequest?,
                filter: ScanFilterSpec?) -> Unit) {
            showLoanPicker(manager) { chosenLoan ->
                val docRequestChooser = DocTypeChooser().also {
                    it.docChosenHandler = handler
                }

                // Populates the dialog argument bundle with whatever we have to start
                // with
                val docRequestChooserArgs = Bundle().apply {
                    putString(DocTypeChooser.DOC_NAME_ARG, currentName)

                    // The loan application ID is only put when the picker returned that key, so
                    // the chooser falls back to the loan or contact folders otherwise. The loan ID
                    // is always put and may be null.
                    if (chosenLoan.containsKey(LoanEntityType.LOAN_APP)) {
                        putParcelable(DocTypeChooser.SELECTED_LOAN_APP_ARG, chosenLoan[
                                LoanEntityType.LOAN_APP])
                    }
                    putParcelable(DocTypeChooser.SELECTED_LOAN_ARG, chosenLoan[
                            LoanEntityType.LOAN])
                }

                // Adds the final arguments to the DialogFragment and runs it
                docRequestChooser.arguments = docRequestChooserArgs
                // Both show methods use the same tag, so FragmentManager cannot tell the doc and
                // folder choosers apart by tag.
                docRequestChooser.show(manager, "DocNameChooser")
            }
        }

        /**
         * Like showDocNameChooser(), but also passes the FOLDER flag, which asks the
         * user for a folder name.
         */
        fun showFolderNameChooser(manager: FragmentManager, currentName: String,
                showLoanPickers: Boolean, handler: (newName: String?, request:
                DocRequest?, filter: ScanFilterSpec?) -> Unit) {
            // Starts the loan picker, then opens the chooser with the chosen IDs
            showLoanPicker(manager) { chosenLoan ->
                val docTypeChooser = DocTypeChooser().also {
                    it.docChosenHandler = handler
                }

                val docTypeChooserArgs = Bundle().apply {
                    putString(DocTypeChooser.DOC_NAME_ARG, currentName)
                    // FOLDER is set from showLoanPickers, so passing false shows the plain
                    // doc-name hint and title instead of the folder ones.
                    putBoolean(DocTypeChooser.FOLDER_ARG, showLoanPickers)

                    if (chosenLoan.containsKey(LoanEntityType.LOAN_APP)) {
                        putParcelable(DocTypeChooser.SELECTED_LOAN_APP_ARG, chosenLoan[
                                LoanEntityType.LOAN_APP])
                    }
                    putParcelable(DocTypeChooser.SELECTED_LOAN_ARG, chosenLoan[
                            LoanEntityType.LOAN])
                }

                // Adds the final arguments to the DialogFragment and runs the dialog
                docTypeChooser.arguments = docTypeChooserArgs
                docTypeChooser.show(manager, "DocNameChooser")
            }
        }

        /**
         * Lets users with the needed permission pick a folder from
         * LoanDocFolderChooser; everyone else gets an empty name and no folder right
         * away.
         */
        fun pickFolder(manager: FragmentManager, userPermissions: PermissionChecker,
                       handler: (newName: String?, request: DocRequest?, filter:
                       ScanFilterSpec?) -> Unit) {
            // Without the permission, the handler gets an empty name and null request and filter
            // straight away, and no dialog is shown.
            if (userPermissions.hasMultiLoanAndDoc()) {
                LoanDocFolderChooser.show(manager) { folder ->
                    handler("", folder, null)
                }
            } else {
                handler("", null, null)
            }
        }
        
        private const val DOC_NAME_ARG = "DOC_NAME"
        private const val FOLDER_ARG = "FOLDER"
        private const val SELECTED_LOAN_ARG = "SELECTED_LOAN"
        private const val SELECTED_LOAN_APP_ARG = "SELECTED_LOAN_APP"
        private const val NON_EDITABLE_ARG = "NON_EDITABLE"
    }
}
