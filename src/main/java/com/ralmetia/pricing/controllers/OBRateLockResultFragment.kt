/*
 * Shows the outcome of a rate lock with one of two layouts, chosen by the RATE_LOCK_SUCCESS
 * argument. Arguments are read in onCreateView before inflation, so onViewCreated branches on the
 * same flag. Only the binding for the chosen branch is initialised, and touching the other one
 * throws. Success shows the lock period and pending or final texts, and close restarts the search.
 * Failure shows the error text, retry goes to the pending-lock screen, and the quote button goes
 * back.
 */
package com.ralmetia.pricing.controllers

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.ralmetia.loans.client.R
import databinding.OBRateLockErrorFragmentBinding
import databinding.OBRateLockSuccessFragmentBinding
import app.ext.hasValue
import pricing.controllers.PricingState

class OBRateLockResultFragment : AbstractOBFragment() {

  // region Backing properties

  private var isSuccess: Boolean = false
  /**
   * Null only when there are no arguments; Bundle.getInt returns 0 for a missing key, so a bundle
   * without a period shows "0".
   */
  private var lockPeriod: Int? = null
  private var isPending: Boolean = false
  /**
   * If the bundle has no error, the failure description is set to null and shows no text.
   */
  private var error: PricingState.RateLockErrorBase? = null

  private lateinit var failureBinding: OBRateLockErrorFragmentBinding
  private lateinit var successBinding: OBRateLockSuccessFragmentBinding

  // endregion

  // region Fragment

  override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, state: Bundle?): View {
    arguments?.also { bundle ->
      isSuccess = bundle.getBoolean("RATE_LOCK_SUCCESS")
      lockPeriod = bundle.getInt("RATE_LOCK_PERIOD")
      isPending = bundle.getBoolean("RATE_LOCK_PENDING")
      error = bundle.getParcelable("RATE_LOCK_ERROR")
    }
    // With no arguments isSuccess stays false, so the error layout is shown.
    return if (isSuccess) {
      OBRateLockSuccessFragmentBinding.inflate(inflater, container, false).also { successBinding = it }.root
    } else {
      OBRateLockErrorFragmentBinding.inflate(inflater, container, false).also { failureBinding = it }.root
    }
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)

    if (isSuccess) {
      // The period is shown as a bare number, such as "30", with no unit added here.
      lockPeriod?.let { period ->
        successBinding.notice.text = period.toString()
      }
      if (hasValue(isPending)) {
        successBinding.noticeTitle.setText(R.string.ob_rate_lock_successful_pending)
        successBinding.noticeDescription.setText(R.string.ob_rate_lock_successful_pending_description)
      } else {
        successBinding.noticeTitle.setText(R.string.ob_rate_lock_successful)
        successBinding.noticeDescription.setText(R.string.ob_rate_lock_successful_description)

      }
      successBinding.closeButton.setOnClickListener {
        getObActivity().startSearch()
      }
    } else {
      failureBinding.noticeTitle.setText(R.string.ob_rate_lock_error)
      failureBinding.noticeDescription.text = error?.error

      failureBinding.retryButton.setOnClickListener {
        getObActivity().navigateToPendingLock()
      }
      failureBinding.quoteButton.setOnClickListener {
        getObActivity().goBack()
      }
    }
  }
  // endregion
}
