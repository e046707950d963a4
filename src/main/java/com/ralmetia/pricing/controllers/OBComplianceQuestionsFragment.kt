/*
 * Shows the compliance custom form inside an OBActivity. It takes the form from the activity's
 * LiveData instead of loading one, and hands submission back to the activity. Every form emission
 * and every teardown dismisses the activity's dialogs, and the close menu item finishes the whole
 * activity rather than just this fragment.
 */
package com.ralmetia.pricing.controllers

import android.os.Bundle
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import app.badges.LoanForm
import app.ext.setGone
import com.ralmetia.forms.controllers.AbstractCustomFormFragment
import com.ralmetia.loans.client.R

/**
 * Form fragment shows the custom form
 */
class OBComplianceQuestionsFragment : AbstractCustomFormFragment() {

    /**
     * Throws IllegalArgumentException when the host is not an OBActivity, so every callback below
     * requires that host.
     */
    private fun getObActivity() = requireActivity() as? OBActivity
        ?: throw IllegalArgumentException("Fragment created on wrong activity")

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        // The close item is inflated before the base class adds its own items.
        inflater.inflate(R.menu.custom_form_fragment_menu, menu)
        super.onCreateOptionsMenu(menu, inflater)
    }

    override fun onDestroy() {
        super.onDestroy()

        getObActivity().dismissDialogs()
    }

    override fun onDestroyView() {
        super.onDestroyView()

        getObActivity().dismissDialogs()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.custom_form_close -> {
                getObActivity().finish()
                return super.onOptionsItemSelected(item)
            }
            else -> {
                // Returning false leaves any other item to other handlers.
                return false
            }
        }
    }

    override fun onViewCreated(view: View, bundle: Bundle?) {
        super.onViewCreated(view, bundle)

        // The base form's header is hidden on this screen.
        binding.header.root.setGone()

        // The observer is bound to viewLifecycleOwner, so it detaches with the view. Each emission
        // clears the dialogs and reloads the form.
        getObActivity().getFormLiveData().observe(viewLifecycleOwner) {
            getObActivity().dismissDialogs()

            onFormLoaded(it)
        }
    }

    override fun showValidationErrors(form: LoanForm) {
        // Submitted through the activity instead of the base implementation
        getObActivity().submitCustomForm(form)
    }

    override fun onPageValidated(form: LoanForm) {
        // Intentionally does nothing
    }
}
