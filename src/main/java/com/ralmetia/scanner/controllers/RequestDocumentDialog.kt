/*
 * Shows an alert dialog where the user sees the requested document's name, writes an optional note
 * and sets two switches, then sends the request through AddLoanDocViewModel. newInstance stores
 * the loan id, the user's guid and the document name in the arguments and shows the fragment. The
 * text watcher and switches push each edit into the view model as it happens. Once the dialog is
 * shown, the OK button is rebound: a click disables it and waits for the view model's callback,
 * closing the dialog on success and re-enabling the button on failure.
 */
package com.ralmetia.scanner.controllers

import android.app.Activity
import android.app.AlertDialog
import android.app.Dialog
import android.content.DialogInterface
import android.os.Build
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.view.ViewGroup
import android.view.WindowInsets
import android.view.WindowManager
import android.widget.Button
import android.widget.EditText
import androidx.appcompat.widget.AppCompatCheckedTextView
import androidx.core.view.OnApplyWindowInsetsListener
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.viewModels
import androidx.lifecycle.MutableLiveData
import app.contact.Contact.AppUserContact
import app.di.ScreenVisitor
import app.document.AddLoanDocViewModel
import app.ext.LiveDataUtils
import app.loan2.LoanId
import app.ui.binding.RequestDocumentDialogBinding
import com.ralmetia.GlobalApplication
import com.ralmetia.core.controllers.SNDialogFragment
import com.ralmetia.loans.client.R
import events.DocEventListener

class RequestDocumentDialog : SNDialogFragment(), OnApplyWindowInsetsListener {

  private val viewModel by viewModels<AddLoanDocViewModel>()

  private val abstractLoanId: LoanId by lazy {
    // The !! throws if the arguments lack "abstract_loan_id"; because the value is lazy, this
    // happens only on first read, in onSubmitClicked.
    arguments?.getParcelable<LoanId>("abstract_loan_id")!!
  }

  /**
   * Null when newInstance got no user or a user without a contact guid; passed unchanged to
   * submitRequest.
   */
  private val appUser by lazy { arguments?.getString("APP_USER") }

  override fun injectComponent(component: ScreenVisitor) {
    component.visitRequestDocumentDialog(this)
  }

  /** Intercept Save button click  */
  private fun bindSubmit(dialog: DialogInterface) {
    // The positive button exists only after the dialog is shown, so this runs from the show
    // listener; replacing its click listener stops AlertDialog from dismissing on that click.
    val saveButton = (dialog as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE)
    saveButton.setOnClickListener { onSubmitClicked(it) }
  }

  /** Keeps a switch in sync with its state and toggles both on click  */
  private fun bindSwitch(checkedTextView: AppCompatCheckedTextView, state: MutableLiveData<Boolean>) {
    // The fragment is the lifecycle owner, so updates stop once it is destroyed; a null value
    // shows as unchecked.
    state.observe(this) {
      checkedTextView.isChecked = it ?: false
    }
    checkedTextView.setOnClickListener {
      // The view is toggled first and its new state then written to the LiveData, whose observer
      // sets the same value back, so view and state stay equal.
      checkedTextView.isChecked = !checkedTextView.isChecked
      viewModel.markInitialized()
      LiveDataUtils.setValue(state, checkedTextView.isChecked)
    }
  }

  /**
   * Finds the listener to notify: the activity, else the parent fragment, else the last fragment
   * of the activity.
   */
  private fun findHostCallback(): DocEventListener? {
    // The activity wins even if a parent fragment also implements the listener; if none does, the
    // result is null and the success notice is skipped.
    return activity as? DocEventListener
      ?: (parentFragment as? DocEventListener)
      ?: activity?.supportFragmentManager?.fragments?.lastOrNull() as? DocEventListener
  }

  override fun onApplyWindowInsets(v: View, insets: WindowInsetsCompat) =
      when {
        // Below API R insets pass through unchanged; from R on, the IME insets become the view's
        // margins, e.g. an 800 px keyboard gives a bottom margin of 800, and only the IME part is
        // returned.
        Build.VERSION.SDK_INT < Build.VERSION_CODES.R -> insets
        else -> v?.rootWindowInsets?.getInsets(WindowInsets.Type.ime()).let { imeInsets ->
          if (v == null || imeInsets == null) return@let insets
          (v.layoutParams as ViewGroup.MarginLayoutParams).apply {
            setMargins(imeInsets.left, imeInsets.top, imeInsets.right, imeInsets.bottom)
            // Reassigning the layout params makes the new margins take effect.
            v.layoutParams = this
          }
          WindowInsets.Builder().setInsets(WindowInsets.Type.ime(), imeInsets).build()
              .let { WindowInsetsCompat.toWindowInsetsCompat(it) }
        }
      }

  override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
    injectComponent(GlobalApplication.calcWebView)
    return createDialog(requireActivity())
  }

  override fun onDismiss(dialog: DialogInterface) {
    super.onDismiss(dialog)
    // Uses the same API check as createDialog, so the window goes back to fitting system windows.
    if (Build.VERSION.SDK_INT > Build.VERSION_CODES.Q) {
      activity?.window?.setDecorFitsSystemWindows(true)
    }
  }

  @Suppress("DEPRECATION")
  private fun createDialog(activity: Activity): Dialog {
    if(Build.VERSION.SDK_INT>Build.VERSION_CODES.Q){
      activity.window?.setDecorFitsSystemWindows(false)
    }else{
      activity.window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)
    }
    // Set before inflating so requestName can show it; a missing argument gives an empty name.
    viewModel.docName = arguments?.getString("docName") ?: ""
    val view = RequestDocumentDialogBinding.inflate(layoutInflater).also { v ->
      v.requestName.setText(viewModel.docName)
      v.messageContent.apply {
        setPlaceholder(this, getString(R.string.optional))
        /** Pushes message content change to viewModel  */
        addTextChangedListener(object : TextWatcher {

          override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

          override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

          override fun afterTextChanged(s: Editable?) {
            viewModel.setNote(s?.toString() ?: "")
          }
        })
      }
      // The email switch drives the signature-required state and the push switch the
      // approval-required state.
      bindSwitch(v.notifyBorrowerEmailSwitch, viewModel.getSignatureRequiredState())
      bindSwitch(v.notifyBorrowerPushSwitch, viewModel.getApprovalRequiredState())
      ViewCompat.setOnApplyWindowInsetsListener(v.root, this)
    }
    // The empty positive handler only makes AlertDialog create the button; bindSubmit sets the
    // real handler once the dialog is shown.
    return AlertDialog.Builder(activity).setView(view.root)
        .setPositiveButton(R.string.basic_ok) { _, _ -> /*bindSubmit() handles this click*/ }
        .setNegativeButton(R.string.basic_cancel) { _, _ -> dismiss() }
        .create().apply { setOnShowListener(::bindSubmit) }
  }

  private fun setPlaceholder(text: EditText, placeholder: String ) {
    text.setOnFocusChangeListener { v, hasFocus ->
      if (hasFocus) {
        // The hint appears 200 ms after the field gains focus and is cleared as soon as it loses
        // focus.
        text.postDelayed( { text.hint = placeholder }, 200)
      } else {
        text.hint = ""
      }
    }
  }

  /** Submit button is clicked  */
  private fun onSubmitClicked(view: View) {
    (view as Button).run {
      // Disabling the button blocks a second submit while the request is running.
      isEnabled = false
      setText(R.string.progress_saving)
    }
    // On success the host is told and the dialog closes; on failure the button is re-enabled and
    // its OK label restored.
    viewModel.submitRequest(abstractLoanId, appUser) { isOk ->
      if (isOk) {
        findHostCallback()?.onRequestSent(true)
        dialog?.dismiss()
      } else {
        (view as Button).run {
          isEnabled = true
          setText(R.string.basic_ok)
        }
      }
    }
  }

  companion object {
    fun newInstance(
      manager: FragmentManager,
      loanID: LoanId,
      appUser: AppUserContact?,
      docName: String
    ): RequestDocumentDialog {
      val fragment = RequestDocumentDialog()
      fragment.arguments = Bundle().apply {
        putParcelable("abstract_loan_id", loanID)
        putString("APP_USER", appUser?.contactID?.guid)
        putString("docName", docName)
      }
      // Shown here under the tag "DocMessageDialog", so callers receive a fragment that is already
      // being shown.
      fragment.show(manager, "DocMessageDialog")
      return fragment
    }
  }
}
