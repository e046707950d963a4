/*
 * Collects a list of documents to request and sends it through DocRequestViewModel. The intent's
 * guids go into the view model, which loads the task options; docsLiveData fills the name field's
 * popup, and typing filters it. onAddClicked turns the card's name and description into a
 * DocDefinition in selectedDocs, or renames the one being edited. showSelectedDocs rebuilds the
 * list after each change. The send button is enabled only while docs are selected and no request
 * is busy; a true sendResult returns RESULT_OK and finishes, and any other result shows an error.
 */
package com.ralmetia.scanner.controllers

import android.app.Activity
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import androidx.activity.viewModels
import app.di.ScreenVisitor
import app.document.DocDefinition
import app.document.DocRequestViewModel
import app.ext.setGone
import app.ext.setVisible
import app.ext.showLongToast
import app.ui.binding.DocRequestActivityBinding
import app.ui.binding.DocRequestItemBinding
import app.ui.binding.DocRequestTaskItemBinding
import com.ralmetia.core.controllers.SNAppCompatActivity
import com.ralmetia.loans.client.R

/**
 * Asks a borrower for documents. The document names come from the server's task options
 * (DocRequestViewModel); each picked name, with an optional description, joins the list of
 * requested docs, and "send" creates one task per doc on the loan, loan app or contact named in
 * the intent (loan_guid, loan_app_guid or app_user_guid). RESULT_OK tells the caller to reload.
 */
class DocRequestActivity : SNAppCompatActivity() {

    /**
     * Kept by the view model store, so selectedDocs and the loaded options outlive a configuration
     * change.
     */
    private val viewModel: DocRequestViewModel by viewModels()

    private lateinit var binding: DocRequestActivityBinding

    // Name of the selected doc being edited; null when the card adds a new one.
    private var editingName: String? = null

    override fun injectComponent(injector: ScreenVisitor) {
        injector.inject(this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = DocRequestActivityBinding.inflate(LayoutInflater.from(this))
        setContentView(binding.root)
        binding.docTitle.setText(R.string.doc_request)

        viewModel.loanGuid = intent.getStringExtra("loan_guid")
        viewModel.loanAppGuid = intent.getStringExtra("loan_app_guid")
        viewModel.contactGuid = intent.getStringExtra("app_user_guid")
        // The request counts as going to a contact only when app_user_guid is present.
        viewModel.fromContact = viewModel.contactGuid != null

        binding.documentNameEditText.textWatcher = object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) = Unit
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) = Unit
            override fun afterTextChanged(s: Editable?) {
                val filter = s?.toString().orEmpty()
                // A blank field shows every option again; other text narrows the options to it.
                if (filter.isBlank()) viewModel.resetDocs() else viewModel.filterDocs(filter)
            }
        }
        binding.documentNameEditText.bindFocusListener {
            // The popup opens only when focus arrives, not when it leaves.
            if (binding.documentNameEditText.hasFocus()) binding.documentNameEditText.showPopup()
        }
        viewModel.docsLiveData.observe(this) { docs -> showDocOptions(docs.orEmpty()) }

        binding.addNewDocIcon.setOnClickListener { onAddClicked() }
        binding.addNewDocText.setOnClickListener { onAddClicked() }
        binding.sendRequestButton.setOnClickListener {
            // Disabled before the call so repeated taps do not send the request twice; the busy
            // and sendResult observers turn it back on.
            binding.sendRequestButton.isEnabled = false
            viewModel.sendRequest()
        }
        viewModel.sendResult.observe(this) { sent: Boolean? ->
            if (sent == true) {
                showLongToast(getString(R.string.send_request_success))
                setResult(Activity.RESULT_OK)
                finish()
            } else {
                showLongToast(getString(R.string.something_went_wrong))
                // Re-enables sending while docs are still selected, so the user can retry.
                updateSendButton()
            }
        }
        viewModel.busy.observe(this) { busy: Boolean? ->
            binding.sendRequestButton.isEnabled = busy != true && viewModel.selectedDocs.isNotEmpty()
        }

        // Runs before the options load, so an empty list starts with the list group gone and the
        // send button invisible; docs kept by the view model are shown again.
        showSelectedDocs()
        viewModel.loadTaskOptions()
    }

    private fun showDocOptions(docs: List<DocDefinition>) {
        // Rebuilt on every docsLiveData emission; each row's click handler captures its own doc.
        binding.documentNameEditText.setItems(docs.map { doc ->
            DocRequestItemBinding.inflate(layoutInflater, null, false).also { item ->
                item.docRequestText.text = doc.name
                item.root.setOnClickListener {
                    binding.documentNameEditText.text = doc.name
                    binding.documentNameEditText.dismissPopup()
                    // A description the user already typed is kept; only an empty one takes the
                    // option's default.
                    if (binding.docDescription.text.isNullOrBlank()) {
                        binding.docDescription.setText(doc.description)
                    }
                }
            }.root
        })
    }

    /** Adds the typed doc, or saves the one being edited, then clears the card. */
    private fun onAddClicked() {
        // Surrounding spaces are dropped, so a name of only spaces adds nothing.
        val name = binding.documentNameEditText.text.trim()
        if (name.isEmpty()) return
        val description = binding.docDescription.text?.toString().orEmpty()
        val editing = editingName
        if (editing != null) {
            // The doc is saved under its old name first; if the name changed, its entry is then
            // swapped, e.g. editing "W2" into "W-2" saves "W2" and then replaces that entry with
            // DocDefinition("W-2", description).
            viewModel.currentDoc = DocDefinition(editing, description)
            viewModel.saveCurrentDoc()
            if (editing != name) viewModel.selectedDocs.replaceAll { if (it.name == editing) DocDefinition(name, description) else it }
        } else {
            viewModel.currentDoc = DocDefinition(name, description)
            viewModel.addCurrentDoc()
        }
        // Leaves edit mode and empties the card for the next doc.
        editingName = null
        binding.documentNameEditText.text = ""
        binding.docDescription.setText("")
        showSelectedDocs()
    }

    private fun showSelectedDocs() {
        // The whole list is redrawn from selectedDocs, so the cards stay in step with the view
        // model.
        binding.docTaskList.removeAllViews()
        viewModel.selectedDocs.forEach { doc ->
            val item = DocRequestTaskItemBinding.inflate(layoutInflater, binding.docTaskList, false)
            item.taskCardTitle.text = doc.name
            item.editButton.setOnClickListener {
                // Puts the card into edit mode: the next add saves over this doc instead of adding
                // a new one.
                editingName = doc.name
                binding.documentNameEditText.text = doc.name
                binding.docDescription.setText(doc.description)
            }
            item.deleteButton.setOnClickListener {
                // Removes the doc by name, then redraws the list.
                viewModel.removeSelectedDoc(doc.name)
                showSelectedDocs()
            }
            binding.docTaskList.addView(item.root)
        }
        if (viewModel.selectedDocs.isEmpty()) binding.listDocGroup.setGone() else binding.listDocGroup.setVisible()
        updateSendButton()
    }

    private fun updateSendButton() {
        viewModel.submitEnabled = viewModel.selectedDocs.isNotEmpty()
        binding.sendRequestButton.isEnabled = viewModel.submitEnabled
        // INVISIBLE rather than GONE keeps the button's space in the layout.
        binding.sendRequestButton.visibility = if (viewModel.submitEnabled) View.VISIBLE else View.INVISIBLE
    }
}
