/*
 * Asks the user to confirm a rate lock before moving on. The message names the borrower when a
 * non-blank RATE_LOCK_BORROWER_NAME argument exists; otherwise the layout's own text stays. A
 * push-updates notice is shown when the activity enables them. Confirm moves on to the
 * pending-lock screen, and cancel goes back.
 */
package com.ralmetia.pricing.controllers

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.ralmetia.loans.client.R
import databinding.OBRateLockConfirmationBinding
import app.ext.setVisible

class OBRateLockConfirmationFragment : AbstractOBFragment() {

  // region Backing fields
  private lateinit var binding: OBRateLockConfirmationBinding
  // endregion

  // region Fragment

  override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, state: Bundle?): View {
    binding = OBRateLockConfirmationBinding.inflate(inflater, container, false)
    return binding.root
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)

    // A missing bundle, missing name or blank name all leave the message unchanged.
    arguments?.also { bundle ->
      bundle.getString("RATE_LOCK_BORROWER_NAME")?.also { borrowerName ->
        if (!borrowerName.isBlank()) {
          binding.message.text = getString(R.string.ob_rate_lock_are_you_sure, borrowerName)
        }
      }
    }

    if (getObActivity().isPushUpdatesEnabled()) {
      // This only ever makes the notice visible; when push updates are off, its visibility is
      // whatever the layout declares.
      binding.pushUpdatesNotice.setVisible()
    }

    binding.confirmButton.setOnClickListener { onConfirmClicked(it) }
    binding.cancelButton.setOnClickListener { onCancelClicked(it) }
  }
  // endregion

  // region Private

  private fun onConfirmClicked(it: View) {
    getObActivity().navigateToPendingLock()
  }

  private fun onCancelClicked(it: View) {
    getObActivity().goBack()
  }
  // endregion
}
