/*
 * Shows one folder of document items as a vertical list and runs the actions a borrower picks on
 * an item's assignment. loadFolder asks the activity-scoped view model for drafts when the folder
 * guid argument is NOT_SENT_GUID, and for that folder's items otherwise. It runs on resume, on
 * pull-to-refresh and from refreshViews. The view model's LiveData then drives the refresh
 * spinner, the toolbar title with its count, the rebuilt list, and whether chat and cards can be
 * clicked. onActionSelected loads the assignment and opens a PDF viewer, an e-sign screen, a
 * contact sheet or a two-factor dialog, with request codes from getRequestCode; the host activity
 * must be a ValvoRioActivity or the casts throw.
 */
package com.ralmetia.borrower.valvoRio.controllers

import android.app.AlertDialog
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.core.view.children
import androidx.fragment.app.activityViewModels
import app.loan2.ActionOption
import app.loan2.Assignment
import app.valvorio.models.DocumentListItem as ValvoRioItem
import com.ralmetia.borrower.valvoRio.views.ValvoRioDocCard
import com.ralmetia.contacts.controllers.ContactBottomSheet
import com.ralmetia.loans.client.activities.EsignActivity
import com.ralmetia.loans.client.R
import com.ralmetia.loans.client.dialogs.DisclosureAssignmentBottomSheet
import com.ralmetia.loans.client.fragments.DocHandlerFragment
import com.ralmetia.pdf.PdfViewerActivity
import com.ralmetia.twoFactorAuth.controllers.TwoFactorAuthDialog
import app.ui.binding.ValvoRioFolderBinding
import dialogs.LoadingDialog
import app.ext.SwipeRefreshStyler
import app.ext.openContactLink
import app.di.ScreenVisitor
import app.contact.ContactLink
import app.contact.hasGuid
import app.valvorio.utils.DocumentItemViewFactory
import app.valvorio.utils.ValvoRioViewModel
import app.loans2.AssignmentRepository

class ValvoRioFolderFragment : DocHandlerFragment(), DisclosureAssignmentBottomSheet.RequestHandler {

	/**
	 * Read only in onActionSelected, so it must be assigned before any action is chosen; reading
	 * it unset throws.
	 */
	lateinit var assignmentsProvider: AssignmentRepository

	lateinit var valvoRioViewHandler: DocumentItemViewFactory

	private lateinit var binding: ValvoRioFolderBinding

	/**
	 * Scoped to the host activity, so loading state and item lists are shared with it and outlive
	 * this fragment's view.
	 */
	val valvoRioViewModel: ValvoRioViewModel by activityViewModels()

	/**
	 * The silent flag is ignored; every call reloads the folder.
	 */
	override fun refreshViews(silent: Boolean) {
		loadFolder()
	}

	override fun injectComponent(appComponent: ScreenVisitor) {
		appComponent.visitValvoRioFolderFragment(this)
	}

	override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
		binding = ValvoRioFolderBinding.inflate(layoutInflater, container, false)
		return binding.root
	}

	override fun onResume() {
		super.onResume()
		// isRefreshing follows the view model's loading LiveData, so this skips starting a second
		// load while one is already running.
		if (!binding.swipeContainer.isRefreshing) {
			loadFolder()
		}
		val activity = requireActivity() as ValvoRioActivity
		val title = arguments?.getString(ARGS_FOLDER_NAME) ?: ""
		activity.setToolbarTitle(title)
	}

	override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
		super.onViewCreated(view, savedInstanceState)
		// Created before the observers below are registered, because renderItems uses it as soon
		// as a list arrives.
		valvoRioViewHandler = DocumentItemViewFactory(requireActivity() as ValvoRioActivity)

		SwipeRefreshStyler.applyRefreshColors(binding.swipeContainer)
		binding.swipeContainer.setOnRefreshListener { loadFolder() }

		valvoRioViewModel.loading.observe(viewLifecycleOwner) { binding.swipeContainer.isRefreshing = it }
		valvoRioViewModel.submitError.observe(viewLifecycleOwner) { setChatEnabled(it) }

		val guid = arguments?.getString(ARGS_FOLDER_GUID)
		// The guid is fixed for this fragment, so exactly one of the two lists is observed.
		if (guid == NOT_SENT_GUID) {
			valvoRioViewModel.drafts.observe(viewLifecycleOwner) {
				val activity = requireActivity() as ValvoRioActivity
				val draftCount = valvoRioViewModel.draftCount
				// The suffix shows only when draftCount is non-zero but prints the list size; e.g.
				// name "Drafts" with three drafts gives "Drafts (3)", and a zero draftCount gives
				// just "Drafts".
				val title = "${arguments?.getString(ARGS_FOLDER_NAME) ?: ""}${if (draftCount != 0) " (${it.size})" else ""}"
				activity.setToolbarTitle(title)
				// A copy, so the spacer renderItems appends never enters the drafts list (nor its count).
				renderItems(it.toMutableList())
			}
		} else {
			valvoRioViewModel.valvoRioItems.observe(viewLifecycleOwner) { list ->
				val activity = requireActivity() as ValvoRioActivity
				val itemCount = valvoRioViewModel.valvoRioItemCount
				val title = "${arguments?.getString(ARGS_FOLDER_NAME) ?: ""}${if (itemCount != 0) " (${list.size})" else ""}"
				activity.setToolbarTitle(title)
				renderItems(list)
			}
		}
	}

	/**
	 * A missing guid argument passes null to loadValvoRioItems.
	 */
	fun loadFolder() {
		val guid = arguments?.getString(ARGS_FOLDER_GUID)
		if (guid == NOT_SENT_GUID) {
			valvoRioViewModel.loadDrafts()
		} else {
			valvoRioViewModel.loadValvoRioItems(guid)
		}
	}

	/**
	 * Driven by the submitError LiveData; the chat icon is changed only while it is visible, and
	 * is dimmed to 25% alpha when disabled.
	 */
	fun setChatEnabled(enabled: Boolean) {
		val toolbarChat = requireActivity().findViewById<ImageView>(R.id.toolbar_chat)
		if (toolbarChat.visibility == View.VISIBLE) {
			toolbarChat.isClickable = enabled
			toolbarChat.alpha = if (enabled) 1.0f else 0.25f
		}

		// Only cards already in the list are updated; views built later by renderItems are not
		// touched here.
		binding.valvoRioList.children.forEach {
			if (it is ValvoRioDocCard) {
				it.updateClickState(enabled)
			}
		}
	}

	/**
	 * Rebuilds the whole list from scratch; an empty list leaves it empty with no spacer, and a
	 * list already ending in a spacer gets no second one.
	 */
	private fun renderItems(items: MutableList<ValvoRioItem>) {
		binding.valvoRioList.removeAllViews()

		if (items.isNotEmpty()) {
			// Make sure the list ends with a spacer item.
			if (!(items.last() is ValvoRioItem.SpacerItem)) {
				items.add(ValvoRioItem.SpacerItem(8.0))
			}

			items.forEach {
				val child = valvoRioViewHandler.createView(it)
				binding.valvoRioList.addView(child)
				val activity = requireActivity() as ValvoRioActivity
				// Style is applied to the view just added, which is the list's last child, for
				// every item except document rows.
				if (it !is ValvoRioItem.DocumentRowItem) {
					activity.applyItemStyle(binding.valvoRioList.children.last(), it)
				}
				if (it is ValvoRioItem.DocCardItem) {
					// The cast relies on the factory returning a ValvoRioDocCard for each
					// DocCardItem; observing with the view lifecycle ends the observation when the
					// view is destroyed.
					it.liveData.observe(viewLifecycleOwner, (child as ValvoRioDocCard).cardObserver)
				}
			}
		}
	}

	override fun onActionSelected(assignment: Assignment, actionOption: ActionOption) {
		// Action strings not matched below do nothing.
		when (actionOption.action) {
			"upload", "upload_disclosure_doc" -> uploadDoc(assignment)
			"scan", "scan_disclosure_doc" -> scanDoc(assignment)
			"esign" -> {
				val dialog = LoadingDialog.factory.create(requireContext(), R.string.disclosures_loading_esign)

				// The loading dialog is dismissed on success and on error; the error path then goes
				// to handleLoadError.
				val sub = assignmentsProvider.loadAssignment(assignment).subscribe({
					dialog.dismiss()

					// When two-factor is needed, TwoFactorAuthDialog is started with request code
					// 11 instead of opening the document.
					if (!it.twoFactorNeeded) {
						if (it.allowOnMobile) {
							// "docmagic" opens a full-screen contact link, "pdf" and "view" open
							// the PDF viewer with sharing on and accept off, and any other type
							// opens EsignActivity; the last two use request code 8 from
							// getRequestCode.
							when (it.urlType) {
								"docmagic" -> {
									val details = ContactLink(url = it.url, fullscreen = true)
									openContactLink(requireActivity(), details, false)
								}
								"pdf", "view" -> {
									val url = it.url
									val intent = Intent(context, PdfViewerActivity::class.java)
									intent.putExtra("URL_EXTRA", url)
									intent.putExtra("URL_DIRECT", true)
									intent.putExtra("ALLOW_SHARE", true)
									intent.putExtra("ACCEPT_EXTRA", false)
									startActivityForResult(intent, getRequestCode(actionOption))
								}
								else -> {
									val intent = Intent(requireContext(), EsignActivity::class.java).apply {
										putExtra("esign_url", it.url)
										putExtra("title", assignment.label)
									}
									startActivityForResult(intent, getRequestCode(actionOption))
								}
							}
						} else {
							// Shown when the assignment cannot be completed on mobile; it cannot
							// be cancelled and the OK button only closes it.
							AlertDialog.Builder(requireContext()).apply {
								setTitle(R.string.unable_to_complete_on_mobile)
								setMessage(R.string.unable_to_complete_on_mobile_message)
								setPositiveButton(R.string.basic_ok, null)
								setCancelable(false)
								show()
							}
						}
					} else {
						val intent = Intent(requireContext(), TwoFactorAuthDialog::class.java)
						intent.putExtra("assignment", assignment)
						intent.putExtra("actionOption", actionOption)
						intent.putExtra("origin", 103)
						startActivityForResult(intent, 11)
					}
				}, dismissAndHandleLoadError(dialog))
				// Registered so the subscription can be disposed with the fragment rather than
				// firing into a dead view.
				addDisposable(sub)
			}
			"contact" -> {
				val contact = assignment.assignee
				val contactKey = contact?.contactID
				// An assignee whose contact ID passes hasGuid opens the sheet by key; any other
				// assignee builds the sheet from the assignee itself, and a null assignee opens
				// nothing.
				if (contactKey != null && hasGuid(contactKey)) {
					ContactBottomSheet.newInstance(contactKey).show(childFragmentManager, "ContactBottomSheet")
				} else contact?.let { ContactBottomSheet.newAssignmentSheet(it).show(childFragmentManager, "ContactBottomSheet") }
			}
			"accept", "view", "print" -> {
				// Unlike "esign", no loading dialog is shown here, so errors go straight to
				// handleLoadError.
				val sub = assignmentsProvider.loadAssignment(assignment).subscribe({
					if (!it.twoFactorNeeded) {
						val url = it.url
						val intent = Intent(requireContext(), PdfViewerActivity::class.java)
						intent.putExtra("URL_EXTRA", url)
						intent.putExtra("URL_DIRECT", true)
						// Accepting turns sharing off and the accept option on; "view" and "print"
						// do the reverse.
						if (actionOption.action == "accept") {
							intent.putExtra("ALLOW_SHARE", false)
							intent.putExtra("ACCEPT_EXTRA", true)
						} else {
							intent.putExtra("ALLOW_SHARE", true)
							intent.putExtra("ACCEPT_EXTRA", false)
						}
						startActivityForResult(intent, getRequestCode(actionOption))
					} else {
						val intent = Intent(requireContext(), TwoFactorAuthDialog::class.java)
						intent.putExtra("assignment", assignment)
						intent.putExtra("actionOption", actionOption)
						intent.putExtra("origin", 103)
						startActivityForResult(intent, 11)
					}
				}, this::handleLoadError)
				addDisposable(sub)
			}
		}
	}

	/**
	 * Maps each action to the request code used for its started activity; unmapped actions such as
	 * "scan" or "contact" get -1.
	 */
	private fun getRequestCode(actionOption: ActionOption) = when (actionOption.action) {
		"view" -> 5
		"print" -> 7
		"accept" -> 6
		"upload" -> 1
		"upload_disclosure_doc" -> 9
		"custom_form_request" -> 10
		"esign" -> 8
		else -> -1
	}

	companion object {
		/**
		 * Argument keys read by onResume, onViewCreated and loadFolder.
		 */
		const val ARGS_FOLDER_GUID = "folder_guid"
		const val ARGS_FOLDER_NAME = "folder_name"

		/**
		 * Folder guid value that switches the fragment to the drafts list.
		 */
		const val NOT_SENT_GUID = "not-sent"
	}
}
