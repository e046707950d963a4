/*
 * Shows one loan document folder, with its name, status and document list, plus buttons for
 * scanning a page, sending a file or requesting a document. onViewCreated reads the folder, loan
 * id and add-new flag from the arguments, opens a blocking progress dialog and subscribes to the
 * view model's live data. Each list-items emission picks the matching folder, closes the dialog
 * and rebuilds the toolbar, buttons and list. A deleted folder finishes the activity, and a
 * renamed folder forces a reload. The toolbar menu offers delete and rename through a confirmation
 * dialog and a name chooser.
 */
package com.ralmetia.loans.client.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.annotation.StringRes
import androidx.appcompat.widget.PopupMenu
import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.ralmetia.core.dialogs.ConfirmationDialog
import com.ralmetia.loans.client.activities.DocUploadActivity
import com.ralmetia.loans.client.R
import com.ralmetia.scanner.controllers.DocTypeChooser
import app.di.ScreenVisitor
import app.loans2.LetterRepository
import kotlin.math.roundToInt
import javax.inject.Inject
import app.loan2.DocRequest
import app.loan2.DocStatus
import app.loan2.ListItem
import app.loan2.LoanDoc
import app.loan2.LoanEntityType
import app.loan2.LoanId
import com.ralmetia.loans.client.R.id as ViewIds
import app.ext.isNetworkAvailable
import app.ext.networkErrorMessage
import app.ext.setGone
import app.ext.setVisible
import app.ext.showLongToast
import dialogs.LoadingDialog

class DocUploadFragment : DocHandlerFragment() {
	companion object {
		/**
		 * Saved-state key that records whether a progress dialog was open when state was saved.
		 */
		private const val PROGRESS = "show_progress"
		/**
		 * When this argument is true, the folder name, status and document list are left unfilled,
		 * and only the add-new actions and event names are used.
		 */
		private const val isAddNewDocKey = "isAddNewDoc"

		/**
		 * The arguments are read in onViewCreated under "loan_doc_folder", "loan_id" and
		 * isAddNewDocKey.
		 */
		fun newInstance(args: Bundle): DocUploadFragment {
			val docUploadFragment = DocUploadFragment()
			docUploadFragment.arguments = args
			return docUploadFragment
		}
	}

	@Inject
	lateinit var letterRepository: LetterRepository
	/**
	 * Replaced whenever loaded items hold a matching folder, and built in rebuildActions when it
	 * is null and the user has a scanner.
	 */
	private var loanDocFolder: DocRequest? = null
	private var docType: String? = null
	private var loanId: LoanId? = null
	/**
	 * Holds a dialog only while one this fragment opened is shown, because hideProgress clears it.
	 */
	private var progressDialog: LoadingDialog? = null
	private var addingNewDoc: Boolean = false
	override fun injectComponent(appComponent: ScreenVisitor) {
		appComponent.visitDocUploadFragment(this)
	}

	/**
	 * Turns the swipe spinner on at once, and onRefreshingChanged turns it off when the view model
	 * reports loading as false.
	 */
	fun refreshDocs(force: Boolean) {
		view?.findViewById<SwipeRefreshLayout>(ViewIds.swipeRefresh)?.isRefreshing = true
		viewModel.loadLoan(force)
	}

	override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
		return inflater.inflate(R.layout.doc_upload_fragment, container, false)
	}

	private fun runOnClick(onClick: () -> Unit, v: View) {
		onClick()
	}

	/**
	 * The flag is written only while a dialog is open, so onViewCreated can reopen it after
	 * recreation.
	 */
	override fun onSaveInstanceState(outState: Bundle) {
		if (progressDialog != null) outState.putBoolean(PROGRESS, true)
		super.onSaveInstanceState(outState)
	}

	/**
	 * The rename flag is cleared before the forced reload, so a single set causes only one reload.
	 */
	override fun onStart() {
		super.onStart()
		showDocList()
		if (viewModel.renameAllowed()) {
			viewModel.setRenameAllowed(false)
			refreshDocs(true)
		}
	}

	/**
	 * The host must be a DocUploadActivity, or this cast fails.
	 */
	override fun onStop() {
		super.onStop()
		(activity as DocUploadActivity).resetToolbar()
	}

	override fun onViewCreated(v: View, savedInstanceState: Bundle?) {
		super.onViewCreated(v, savedInstanceState)
		// The dialog opens before any data arrives and closes on the first list load or when
		// loading turns false.
		showProgress()
		loanDocFolder = arguments?.getParcelable("loan_doc_folder")
		docType = loanDocFolder?.type
		loanId = arguments?.getParcelable("loan_id")
		addingNewDoc = arguments?.getBoolean(isAddNewDocKey) ?: false

		// Pulling down the list forces a reload through refreshDocs(true).
		view?.findViewById<SwipeRefreshLayout>(ViewIds.swipeRefresh)!!.setOnRefreshListener { this.onRefreshRequested() }
		viewModel.setSelectedLoan(loanId)
		// Each emission re-selects the folder and redraws the screen through onDocsLoaded.
		viewModel.getListItems().observe(viewLifecycleOwner, Observer<List<ListItem>> { items: List<ListItem> ->
			onDocsLoaded(items)
		})
		viewModel.getLoading().observe(viewLifecycleOwner, Observer<Boolean?> { loading: Boolean? ->
			onRefreshingChanged(
					loading!!
			)
		})
		rebuildActions()
		// Any deletion emission finishes the activity, whatever its value.
		viewModel.getFolderDeleted().observe(viewLifecycleOwner, Observer { b -> onFinishRequested(b) })
		viewModel.getFolderRenamed().observe(viewLifecycleOwner, Observer { b -> onRetryRequested(b) })

		if (loanId == null) {
			val folderLoanId = loanDocFolder?.loanId?.id
			if (folderLoanId == null || folderLoanId.isBlank()) viewModel.currentLoanSummary
		}
		showDocList()
		// The saved flag shows the dialog again, unless showProgress above already opened one.
		if (savedInstanceState != null && savedInstanceState.getBoolean(PROGRESS, false) && progressDialog == null) {
			showProgress()
		}
	}

	/**
	 * With docType "income", a request of type "income" is chosen, and failing that, one of type
	 * "other". If neither is present, the previous folder is kept.
	 */
	private fun onDocsLoaded(items: List<ListItem>) {
		view?.findViewById<SwipeRefreshLayout>(ViewIds.swipeRefresh)!!.isRefreshing = false
		hideProgress()
		var folder = items.firstOrNull { item -> item is ListItem.DocumentRequest && item.request.type == docType }
		if (folder == null)
			folder = items.firstOrNull { item -> item is ListItem.DocumentRequest && item.request.type == "other" }
		(folder as? ListItem.DocumentRequest)?.let { f -> loanDocFolder = f.request }
		showDocList()
		rebuildActions()
	}

	private fun canRequestDocs(): Boolean {
		return userPermissions.hasRequestPermission()
	}

	private fun hasScanner(): Boolean {
		return userPermissions.hasPermission("user_has_scanner")
	}

	/**
	 * Hides the dialog and drops the reference, so a second call does nothing.
	 */
	private fun hideProgress() {
		if (progressDialog != null) {
			progressDialog!!.hide()
			progressDialog = null
		}
	}

	/**
	 * The menu anchor appears only with request permission and a folder type that does not contain
	 * "other". For example, "other_docs" resets the toolbar instead. A null folder is only logged,
	 * and the toolbar is left as it is.
	 */
	private fun showDocList() {
		if (loanDocFolder == null) {
			logUtils.logException(Throwable("Loan doc folder is null"))
		} else {
			if (userPermissions.hasRequestPermission() && loanDocFolder?.type?.let { !it.contains("other") } == true) {
				(activity as DocUploadActivity).setupToolbar { v: View -> this.onItemMenuAnchor(v) }
			} else {
				(activity as DocUploadActivity).resetToolbar()
			}
		}
	}

	private fun onItemMenuAnchor(view: View) {
		showItemMenu(view)
	}

	private fun onRefreshRequested() {
		refreshDocs(true)
	}

	private fun onRefreshingChanged(refreshing: Boolean) {
		view?.findViewById<SwipeRefreshLayout>(ViewIds.swipeRefresh)!!.isRefreshing = refreshing

		if (!refreshing) hideProgress()
	}

	override fun onFinishRequested(finishRequested: Boolean) {
		activity?.finish()
	}

	/**
	 * Any rename emission forces a reload, whatever its value.
	 */
	private fun onRetryRequested(retryRequested: Boolean) {
		refreshDocs(true)
	}

	/**
	 * Connectivity is checked only after the user confirms. Without a network, a toast is shown
	 * and nothing is deleted.
	 */
	private fun confirmDeleteFolder() {
		ConfirmationDialog.show(childFragmentManager, R.string.delete_folder_confirmation, positiveButton = R.string.delete
		) {
			context?.let { ctx ->
				if (!isNetworkAvailable(ctx)) showLongToast(ctx, networkErrorMessage(ctx))
				else viewModel.deleteFolder(loanDocFolder?.type ?: "")
			}
		}
	}

	/**
	 * The chooser is prefilled with the current folder name. Only the chosen name is used, and a
	 * null name becomes empty.
	 */
	private fun showRenameDialog() {
		DocTypeChooser.showFolderNameChooser(childFragmentManager, loanDocFolder?.name ?: "", true) { newName, _, _ ->
			viewModel.renameFolder(loanDocFolder?.type ?: "", newName.orEmpty())
		}
	}

	/**
	 * Clears every button before adding them again in order, camera then file then request, so
	 * repeated calls do not create duplicates.
	 */
	private fun rebuildActions() {
		view?.findViewById<LinearLayout>(ViewIds.actionButtons)!!.removeAllViews()

		if (!addingNewDoc) {
			loanDocFolder?.let { folder ->

				view?.findViewById<TextView>(ViewIds.folderName)!!.text = folder.name
				view?.findViewById<TextView>(ViewIds.folderStatus)!!.text = if (!folder.statusLabel.isNullOrBlank()) getString(R.string.doc_status_format,
						folder.rawStatus, folder.statusLabel
				) else folder.rawStatus
			}
		}

		if (hasScanner()) {
			// A missing folder is built from the loan id: LOAN sets loanId, LOAN_APP sets
			// loanAppId, and any other case, including a null id, leaves it null.
			loanDocFolder = loanDocFolder ?: when (loanId?.entityType) {
				LoanEntityType.LOAN -> {
					DocRequest(loanId = loanId)
				}
				LoanEntityType.LOAN_APP -> {
					DocRequest(loanAppId = loanId)
				}
				else -> null
			}

			addActionButton(R.drawable.ic_photo_camera_black_24dp, R.string.doc_scan
			) {

				// Add-new mode takes priority. Otherwise a type equal to "other", in any letter
				// case, selects the other-folder event name.
				val event = if (addingNewDoc)
					"DOCS_add_new_take_picture"
				else if (loanDocFolder?.type?.let { it.equals("other", true) } == true) "DOCS_other_take_picture" else "DOCS_take_picture"
				onScanCompleted(loanDocFolder, event)
				logUtils.logEvent(event)
			}

			addActionButton(R.drawable.ic_file_upload_white_24dp, R.string.doc_send_file
			) {
				val event = if (addingNewDoc)
					"DOCS_add_new_send_file"
				else if (loanDocFolder?.type?.let { it.equals("other", true) } == true) "DOCS_other_take_picture" else "DOCS_send_file"
				onUploadSelected(loanDocFolder, event)
				logUtils.logEvent(event)
			}

			// The request button appears only in add-new mode and only for users allowed to
			// request documents.
			if (addingNewDoc && canRequestDocs()) {
				addActionButton(R.drawable.ic_add_circle_outline_black_24dp, R.string.doc_request
				){ this.showDocTypeChooser(loanDocFolder) }
			}
		}
		// A new adapter is set on every rebuild, so the list shows the docs of the folder selected
		// last.
		if (!addingNewDoc) {
			val recyclerView: RecyclerView = view?.findViewById<RecyclerView>(ViewIds.docList)!!
			recyclerView.setHasFixedSize(true)
			val layoutManager = LinearLayoutManager(activity)
			recyclerView.layoutManager = layoutManager
			recyclerView.adapter = DocUploadAdapter(loanDocFolder?.docs ?: listOf())
		}
	}

	/**
	 * Item ids 13 and 14 must match the branches in onItemMenuSelected.
	 */
	private fun showItemMenu(v: View) {
		val popup = PopupMenu(requireContext(), v)
		popup.menu.add(0, 13, Menu.NONE,
				getString(R.string.delete))
		popup.menu.add(0, 14, Menu.NONE,
				getString(R.string.rename))
		popup.setOnMenuItemClickListener { item: MenuItem -> this.onItemMenuSelected(item) }
		popup.show()
	}

	/**
	 * Returns true for every item, so each click counts as handled.
	 */
	private fun onItemMenuSelected(item: MenuItem): Boolean {
		when (item.itemId) {
			13 -> confirmDeleteFolder()
			14 -> showRenameDialog()
		}
		return true
	}

	/**
	 * The dialog cannot be dismissed by the user. Only hideProgress closes it.
	 */
	private fun showProgress() {
		val context = requireContext()
		progressDialog = LoadingDialog(context, R.string.progress_saving)
		progressDialog!!.show()
		progressDialog!!.setCancelable(false)
	}

	private fun addActionButton(icon: Int, @StringRes label: Int,  onClick: () -> Unit) {
		// The row is inflated with no parent, so its layout params come from addView below.
		val row = layoutInflater.inflate(R.layout.doc_upload_button, null)
		row.findViewById<FloatingActionButton>(ViewIds.actionFab).setImageResource(icon)
		row.findViewById<FloatingActionButton>(ViewIds.actionFab).setColorFilter(ContextCompat.getColor(requireContext(), R.color.main_fg))
		row.findViewById<FloatingActionButton>(ViewIds.actionFab).setOnClickListener { v -> runOnClick(onClick, v) }
		row.findViewById<TextView>(ViewIds.actionLabel).setText(label)
		val layout = view?.findViewById<LinearLayout>(ViewIds.actionButtons)
		val layoutParams = ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
		// 10 dp becomes pixels, so a density of 2.0 gives a 20 px margin on each side.
		val margin = (10 * resources.displayMetrics.density).roundToInt()
		layoutParams.apply {
			leftMargin = margin
			topMargin = margin
			rightMargin = margin
			bottomMargin = margin
		}
		layout!!.addView(row, layoutParams)
	}

	/**
	 * Shows the folder's documents as name and status rows, with a chevron on the rows that can be
	 * opened.
	 */
	inner class DocUploadAdapter(private val dataset: List<LoanDoc>) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
		override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
			val view = layoutInflater.inflate(R.layout.doc_list_item, parent, false)
			return object : RecyclerView.ViewHolder(view) {}
		}

		override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
			val doc = dataset[position]
			val v = holder.itemView
			v.findViewById<TextView>(ViewIds.docName).text = doc.name
			// The status value gets its first letter capitalized, so "pending" becomes "Pending".
			v.findViewById<TextView>(ViewIds.docStatus).text = doc.status.value.replaceFirstChar(Char::titlecase)
			// Only rejected docs, or completed docs with a document URL, can be opened
			if (doc.status != DocStatus.REJECTED && (!doc.isComplete || doc.url.let { it == null || it.isBlank() })) {
				setGone(v.findViewById<ImageView>(ViewIds.docChevron))
				v.setOnClickListener(null)
			} else {
				setVisible(v.findViewById<ImageView>(ViewIds.docChevron))
				v.setOnClickListener {
					// The click reads the position captured when the row was bound.
					v1: View? -> onDocClicked(dataset[position])
				}
			}
		}

		override fun getItemCount(): Int {
			return dataset.size
		}
	}
}
