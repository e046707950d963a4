/*
 * Shows a loan form as a search screen inside OBActivity, with the usual header hidden. When a
 * network connection is present at view creation, each form emitted by the activity's form live
 * data dismisses open dialogs and loads into the fragment. The validation-errors callback is used
 * to submit the form. It stops observing, then sends either a lock request or a plain submission
 * depending on the CAN_EDIT_FROM_SEARCH argument. Dialogs are dismissed when the view or fragment
 * is destroyed, and the close menu item finishes the activity.
 */
package com.ralmetia.pricing.controllers

import android.os.Bundle
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import com.ralmetia.forms.controllers.AbstractCustomFormFragment
import com.ralmetia.loans.client.R
import app.ext.hasValue
import app.ext.setGone
import app.badges.LoanForm

/**
 * The Search for an offer fragment
 */
class OBSearchFragment : AbstractCustomFormFragment() {

    /**
     * Read from the arguments in onViewCreated, and used in showValidationErrors to choose between
     * submitLockRequest and submitForm.
     */
    private var canEditFromSearch: Boolean = false

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // A missing key makes getBoolean return false, and null arguments pass null to hasValue.
        canEditFromSearch = hasValue(arguments?.getBoolean(CAN_EDIT_FROM_SEARCH))

        setGone(binding.headerLayout.root)

        setHasOptionsMenu(true)

        val activity = requireOBActivity()
        // Without a connection no observer is attached, so no form is loaded, but the analytics
        // below are logged either way.
        if (activity.checkNetworkConnection()) {
            activity.getFormLiveData().observe(viewLifecycleOwner) {
                handleSearchResult(activity, this, it)
            }
        }
        activity.analytics().logEvent("ob_search_screen_displayed")
        activity.analytics().logScreen("OB_new_pricing_form")
    }

    /**
     * obSearchFragment is this same fragment, passed in from the observer lambda.
     */
    private fun handleSearchResult(
        activity: OBActivity,
        obSearchFragment: OBSearchFragment,
        form: LoanForm
    ) {
        activity.dismissDialogs()
        obSearchFragment.onFormLoaded(form)
    }

    override fun onPageValidated(form: LoanForm) {
        // not used as a page
    }

    override fun onDestroyView() {
        super.onDestroyView()
        requireOBActivity().dismissDialogs()
    }

    override fun onDestroy() {
        super.onDestroy()
        requireOBActivity().dismissDialogs()
    }

    /**
     * Every call to the activity goes through this cast, so hosting the fragment in any other
     * activity throws.
     */
    private fun requireOBActivity(): OBActivity =
        requireActivity() as? OBActivity
            ?: throw IllegalArgumentException("Fragment created on wrong activity")

    override fun showError(error: Throwable?) {
        requireOBActivity().cancelLoadJob()
        super.showError(error)
    }

    /**
     * Observers are removed before submitting, so later emissions of the form live data no longer
     * reload the form. Without a connection nothing is submitted.
     */
    override fun showValidationErrors(form: LoanForm) {
        val activity = requireOBActivity()
        if (activity.checkNetworkConnection()) {
            activity.getFormLiveData().removeObservers(viewLifecycleOwner)
            if (canEditFromSearch) {
                activity.submitLockRequest(form)
            } else {
                activity.submitForm(form)
            }
        }
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(R.menu.custom_form_fragment_menu, menu)
        super.onCreateOptionsMenu(menu, inflater)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            // The activity is finished and the superclass result is returned, while any other item
            // returns false.
            R.id.custom_form_close -> {
                requireOBActivity().finish()
                super.onOptionsItemSelected(item)
            }
            else -> false
        }
    }

    companion object {
        const val CAN_EDIT_FROM_SEARCH = "CAN_EDIT_FROM_SEARCH"
    }

}
