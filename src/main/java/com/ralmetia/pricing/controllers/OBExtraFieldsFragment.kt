/*
 * Shows either the editable pricing form from the base class or a read-only list of field titles
 * and values with a search button. The mode is fixed in onCreateView from the fragment arguments.
 * The same isEditable check then picks the path in onViewCreated and on each pricing-form
 * emission, so extraFieldsBinding is only inflated and used in read-only mode. Submission becomes
 * a lock request on the activity. The menu's scenario-only action loads another form and starts a
 * search once that form changes.
 */
package com.ralmetia.pricing.controllers

import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.res.ResourcesCompat
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import app.badges.LoanForm
import app.ext.dpToPx
import app.ext.setPaddingEnd as setEndSpacing
import app.ext.setGone
import app.ext.setPaddingStart as setStartSpacing
import app.ui.binding.ObExtraFieldsBinding
import com.ralmetia.forms.controllers.AbstractCustomFormFragment
import com.ralmetia.loans.client.R
import com.ralmetia.snui.widget.SNUIInput

class OBExtraFieldsFragment : AbstractCustomFormFragment() {

    private var missingLosFields: Boolean = false
    private var updateLosFieldsEnabled: Boolean = false

    /**
     * The form is read-only only when LOS fields are missing and updating them is not enabled. For
     * example, (true, false) gives false, and (false, anything) gives true.
     */
    private fun isEditable() = if (missingLosFields) updateLosFieldsEnabled else true

    /**
     * This binding is inflated only in read-only mode; reading it in editable mode throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var extraFieldsBinding: ObExtraFieldsBinding

    private fun populateExtraFields(form: LoanForm) {
        extraFieldsBinding.extraFieldsList.apply {
            // A new layout manager and adapter are attached on every pricing-form emission.
            layoutManager = LinearLayoutManager(getObActivity())
            adapter = FieldAdapter(getObActivity()).apply {
                submitList(
                    form.fieldDefinitions.filterNot {
                        // Drops the obResultsType field and hidden fields; each remaining field
                        // becomes one "title: value" string.
                        it.key == "obResultsType" || !it.isVisible
                    }.map {
                        "${it.title}: ${form.getString(it.key)}"
                    }
                )
            }
        }
    }

    private fun getObActivity() = requireActivity() as? OBActivity
        ?: throw IllegalArgumentException("Fragment created on wrong activity")

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)
        inflater.inflate(R.menu.ob_extra_info_menu, menu)

        menu.findItem(R.id.scenario_only_button)?.let { scenarioOnlyMenuItem ->
            scenarioOnlyMenuItem.actionView?.let {

                // When push updates are enabled, the button reads as editing loan details instead
                // of its default label.
                if (getObActivity().isPushUpdatesEnabled()) {
                    it.findViewById<TextView>(R.id.ob_skip_to_wizard_text_button)
                        ?.text = getString(R.string.ob_edit_loan_details)
                }

                it.setOnClickListener {
                    val formLiveData = getObActivity().scenarioOnlyFormLiveData
                    // The current value is captured before loading. A new observer is immediately
                    // given the value LiveData already holds, and the identity check keeps that
                    // value from starting a search.
                    val previousForm = formLiveData.value
                    getObActivity().loadScenarioOnlyForm()

                    // Observers from earlier clicks are removed, so repeated clicks start at most
                    // one search per new form.
                    formLiveData.removeObservers(viewLifecycleOwner)
                    formLiveData.observe(viewLifecycleOwner) { form ->
                        if (form !== previousForm) getObActivity().startSearch(true)
                    }
                }
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        bundle: Bundle?
    ): View? {
        // Missing arguments read as false, so without arguments the fragment is editable.
        missingLosFields = arguments?.getBoolean("MISSING_LOS_FIELDS") == true
        updateLosFieldsEnabled = arguments?.getBoolean("UPDATE_LOS_FIELDS_ENABLED") == true

        return if (isEditable())
            super.onCreateView(inflater, container, bundle)
        else {
            // In read-only mode the base view is not created; this layout replaces it.
            extraFieldsBinding = ObExtraFieldsBinding.inflate(inflater, container, false)
            extraFieldsBinding.root
        }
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
            // The home button shows the exit icon set in onViewCreated, and it closes the whole
            // activity.
            android.R.id.home -> {
                getObActivity().finish()
                return super.onOptionsItemSelected(item)
            }
            else -> {
                return false
            }
        }
    }

    override fun onViewCreated(view: View, bundle: Bundle?) {
        // In read-only mode the base setup is skipped, and the search button starts a search
        // directly.
        if (isEditable())
            super.onViewCreated(view, bundle)
        else
            extraFieldsBinding.searchButton.setOnClickListener {
                getObActivity().startSearch(true)
            }

        setHasOptionsMenu(true)
        binding.header.root.setGone()

        val icon = ResourcesCompat.getDrawable(
            getObActivity().resources, R.drawable.sn_icon_exit, null
        )
        icon?.setTint(Color.WHITE)

        // Exit icon for the action bar
        getObActivity().supportActionBar?.setHomeAsUpIndicator(icon)

        getObActivity().run {
            // The pricing state is observed only when the network check passes; otherwise nothing
            // is shown.
            if (checkNetworkConnection()) {
                getPricingFormState().observe(viewLifecycleOwner) {
                    dismissDialogs()

                    if (isEditable())
                        // The mode picks the view: editable mode loads the form into the base
                        // view, and read-only mode fills the list.
                        onFormLoaded(it)
                    else
                        populateExtraFields(it)
                }
            }
        }
    }

    override fun showValidationErrors(form: LoanForm) {
        // Submitted through the activity instead of the base implementation
        getObActivity().submitLockRequest(form)
    }

    override fun onPageValidated(form: LoanForm) {
        // Intentionally does nothing
    }

    inner class FieldAdapter(private val context: Context) :
        ListAdapter<String, FieldAdapter.FieldHolder>(diffCallback) {

        inner class FieldHolder(view: View) :
            RecyclerView.ViewHolder(view)

        override fun onBindViewHolder(holder: FieldHolder, position: Int) {
            (holder.itemView as? SNUIInput)?.let { input ->
                input.setText(getItem(position))
                // Rows are display-only and padded 16dp on each side.
                input.isEditable = false
                input.setStartSpacing((16f).dpToPx(input.context.resources))
                input.setEndSpacing((16f).dpToPx(input.context.resources))
            }
        }

        /**
         * Each row is a new SNUIInput built with the adapter's context.
         */
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
            FieldHolder(SNUIInput(context))
    }

    companion object {

        /**
         * Items are compared by string value for both identity and contents, so two equal lines
         * count as the same item.
         */
        val diffCallback = object : DiffUtil.ItemCallback<String>() {
            override fun areItemsTheSame(
                oldItem: String,
                newItem: String
            ) = oldItem == newItem

            override fun areContentsTheSame(
                oldItem: String,
                newItem: String
            ) = oldItem == newItem
        }
    }
}
