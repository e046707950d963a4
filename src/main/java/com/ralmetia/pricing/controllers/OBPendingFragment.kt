/*
 * Shows a Compose progress indicator while pricing runs and relays the activity's progress into a
 * local LiveData that the indicator observes. When a pricing event arrives, progress jumps to 100,
 * pricing is reset, and after a one-second delay the screen navigates according to the
 * PricingState. For a rate-lock success or an empty result, the loan rate-lock flow runs first;
 * the screen moves on whether that flow succeeds or fails, and a failure also shows a toast. The
 * IS_RATE_LOCK argument decides back-press handling, the status text, what the indicator's action
 * does, and whether the exit menu appears.
 */
package com.ralmetia.pricing.controllers

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.runtime.getValue
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.platform.ComposeView
import androidx.lifecycle.MutableLiveData
import app.ext.showShortToastRes
import com.ralmetia.loans.client.R
import pricing.PendingIndicator
import pricing.controllers.PricingState

class OBPendingFragment : AbstractOBFragment() {
  private var rateLock = false

  override fun onCreateView(
    inflater: LayoutInflater,
    container: ViewGroup?,
    savedInstanceState: Bundle?
  ): View {
    // This is read before the observers and the composable are built, and onCreateOptionsMenu also
    // reads it; if the argument is missing, the value is false.
    rateLock = arguments?.getBoolean("IS_RATE_LOCK") ?: false

    // Compose state: writing to it from the observers below recomposes the indicator text.
    val statusTextState = mutableStateOf(getString(R.string.ob_initial_product_search_message))
    val progressLiveData = MutableLiveData(0f)
    getObActivity()
      .getProgressLiveData()
      .observe(viewLifecycleOwner) {
        progressLiveData.postValue(it)
      }

    getObActivity()
      .getPricingEventLiveData()
      .observe(viewLifecycleOwner) {
        // Progress is set to full for every outcome before the delayed navigation.
        progressLiveData.postValue(100f)
        getObActivity().resetPricing()
        // A local function that captures the state it is given; it navigates on the main looper
        // after 1000 ms, and states not matched in the when do nothing.
        fun forward(status: PricingState?) {
          Handler(Looper.getMainLooper())
            .postDelayed({
              when (status) {
                is PricingState.Success -> getObActivity().navigateInitialSearchToQuote()
                is PricingState.RequiresMoreInfo -> getObActivity().navigateToExtraInfo(status.missingLOSFields)
                is PricingState.RateLockSuccess -> getObActivity().navigatePendingToSuccessWithPeriod(status)
                is PricingState.Empty -> getObActivity().navigatePendingToSuccess()
                is PricingState.RateLockErrorBase -> getObActivity().navigateToRateLockResult(status)
                else -> {}
              }
            }, 1000)
        }
        // Both branches end in forward, and the error callback also forwards after its toast, so
        // the user is never left on this screen when the rate-lock flow fails.
        if (it is PricingState.RateLockSuccess || it is PricingState.Empty) {
          statusTextState.value = getString(R.string.updating_loan_record)
          addDisposable(getObActivity().getLoanRateLockFlow().subscribe(
            { _ ->
              forward(it)
            }, { _ ->
              getObActivity().showShortToastRes(R.string.error_updating_loan)
              forward(it)
          }))
        } else {
          forward(it)
        }
      }
    return ComposeView(requireContext()).apply {
      setContent {
        val progress by progressLiveData.observeAsState(0f)
        // In rate-lock mode this runs during composition, which disables back press and sets the
        // rate-lock status label.
        if (rateLock) {
          getObActivity().setBackPressEnabled(false)
          statusTextState.value = getString(R.string.ob_requesting_rate_lock_label)
        }
        // The trailing lambda is the indicator's action: it closes the screen in rate-lock mode;
        // otherwise it shows progress and re-enables the form once form LiveData emits.
        PendingIndicator(progress, statusTextState.value, rateLock) {
          if (rateLock) {
            getObActivity().closeScreen()
          } else {
            getObActivity().setProgressVisible()
            getObActivity()
              .getFormLiveData()
              .observe(viewLifecycleOwner) {
                getObActivity().setFormEnabled()
              }
          }
        }
      }
    }
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)
    setHasOptionsMenu(true)
  }

  override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
    super.onCreateOptionsMenu(menu, inflater)
    // The exit menu is only added outside rate-lock mode, so a rate lock in progress offers no
    // exit from the menu.
    if (!rateLock) {
      inflater.inflate(R.menu.ob_initial_search_menu, menu)
      menu.findItem(R.id.exit_initial_search)
        ?.actionView
        ?.setOnClickListener {
          getObActivity().finish()
        }
    }
  }
}
