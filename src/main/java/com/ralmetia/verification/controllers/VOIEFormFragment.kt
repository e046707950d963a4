/*
 * Shows the VOIE order form, prefills it from an optional VOIEOrderFormData passed under the
 * "formData" argument, and submits it as an OrderVOIEInput. onCreateView inflates the layout,
 * builds the state spinner and copies any saved values into the inputs. onViewCreated then wires
 * the submit button, which runs validateForm and, only if every check passes, reads each field
 * back from the views and hands the order to requireVoiePage().placeOrder. The views themselves
 * hold the form's state; no field values are cached in the fragment.
 */
package com.ralmetia.verification.controllers

import android.os.Bundle
import android.text.method.ScrollingMovementMethod
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import com.ralmetia.loans.client.R
import com.ralmetia.snui.widget.SNUIInput
import com.ralmetia.snui.widget.SNUISpinner
import com.ralmetia.verification.models.VOIEOrderFormData
import app.ext.StringUtils
import com.ralmetia.loans.client.R.id as ViewIds
import com.apollographql.apollo.api.Input
import app.loan3.OrderVOIEInput

class VOIEFormFragment : AbstractVOIEFragment() {
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        val v = inflater.inflate(R.layout.voie_form_fragment, container, false)

        // configure state spinner
        val formData = arguments?.getParcelable<VOIEOrderFormData>("formData")
        val spinner = v.findViewById<SNUISpinner>(ViewIds.stateSpinner)
        // A blank code is placed first so that codes.first() gives an empty state. That empty
        // state is the default selection, and validateForm later rejects it.
        val codes = (listOf("") + StringUtils.getStateCodes())
        // This one selected view is shared by every item and by the initial selection. Each tap
        // overwrites its text rather than creating a new view.
        val selectedView = inflater.inflate(R.layout.spinner_selected_textview, null, false)
        val items = codes.map { code ->
            inflater.inflate(R.layout.spinner_textview, null, false).apply {
                findViewById<TextView>(ViewIds.stateText)
                    .setMovementMethod(ScrollingMovementMethod())
                findViewById<TextView>(ViewIds.stateText).text =
                    StringUtils.stateNameFor(code) ?: ""
                setOnClickListener {
                    // Clears the spinner's views, shows the tapped state's name in the shared
                    // view, and selects it with the raw code. The spinner's selected value is
                    // therefore a state code, not a display name.
                    spinner.clearViews()
                    selectedView.findViewById<TextView>(ViewIds.stateText).text =
                        StringUtils.stateNameFor(code) ?: ""
                    spinner.select(selectedView, code)
                }
            }
        }
        spinner.setItems(items)
        selectedView.findViewById<TextView>(ViewIds.stateText).text = StringUtils
            .stateNameFor(formData?.state() ?: codes.first())
        // Starts from the saved state if there is one, otherwise from the blank code. A fresh form
        // therefore fails the address check until a state is tapped.
        spinner.select(selectedView, formData?.state() ?: codes.first())

        // Each input is written only when formData has a non-null value for it. Other inputs keep
        // whatever the layout gives them.
        formData?.email()?.let { v.findViewById<SNUIInput>(ViewIds.emailInput).text = it }
        formData?.firstName()?.let { v.findViewById<SNUIInput>(ViewIds.firstNameInput).text = it }
        formData?.lastName()?.let { v.findViewById<SNUIInput>(ViewIds.lastNameInput).text = it }
        formData?.phone()?.let { v.findViewById<SNUIInput>(ViewIds.phoneInput).text = it }
        formData?.ssn()?.let { v.findViewById<SNUIInput>(ViewIds.ssnInput).text = it }
        formData?.dob()?.let { v.findViewById<SNUIInput>(ViewIds.dobInput).text = it }
        formData?.street1()?.let { v.findViewById<SNUIInput>(ViewIds.street1Input).text = it }
        formData?.street2()?.let { v.findViewById<SNUIInput>(ViewIds.street2Input).text = it }
        formData?.city()?.let { v.findViewById<SNUIInput>(ViewIds.cityInput).text = it }
        formData?.zip()?.let { v.findViewById<SNUIInput>(ViewIds.zipInput).text = it }

        return v
    }

    /**
     * Runs the checks in a fixed order: email, name, phone, birth date, SSN, then address. It
     * stops at the first failure, shows only that message through the host activity, and returns
     * false.
     */
    private fun validateForm(): Boolean {
        if (!StringUtils.isValidEmail(
                requireView().findViewById<SNUIInput>(ViewIds.emailInput).text
            )
        ) {
            requireVoiePage().getHostActivity().showMessage("Please enter valid email")
            return false
        } else if (requireView().findViewById<SNUIInput>(ViewIds.firstNameInput).text.isNullOrEmpty()
            || requireView().findViewById<SNUIInput>(ViewIds.lastNameInput).text.isNullOrEmpty()
        ) {
            requireVoiePage().getHostActivity().showMessage("Please enter full name")
            return false
        } else if (!StringUtils.isValidPhoneNumber(
                requireView().findViewById<SNUIInput>(ViewIds.phoneInput).text,
                requireVoiePage().getHostActivity()
            )
        ) {
            requireVoiePage().getHostActivity().showMessage("Please enter valid phone number")
            return false
        } else if (StringUtils
                .parseDate(requireView().findViewById<SNUIInput>(ViewIds.dobInput).text)
                .let { it == null }
        ) {
            requireVoiePage().getHostActivity().showMessage("Please enter valid date of birth")
            return false
        } else if (requireView().findViewById<SNUIInput>(ViewIds.ssnInput).text.length != 9) {
            requireVoiePage().getHostActivity().showMessage("Please enter valid SSN")
            return false
        } else if (requireView().findViewById<SNUIInput>(ViewIds.street1Input).text.isNullOrEmpty()
            || requireView().findViewById<SNUISpinner>(ViewIds.stateSpinner).selected.isNullOrEmpty()
            || requireView().findViewById<SNUIInput>(ViewIds.cityInput).text.isNullOrEmpty()
            || !StringUtils.isValidZip(requireView().findViewById<SNUIInput>(ViewIds.zipInput).text)
        ) {
            requireVoiePage().getHostActivity().showMessage("Please enter valid address info")
            return false
        }

        return true
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The listener is set here because requireView() only succeeds once onCreateView has
        // returned the view.
        requireView().findViewById<Button>(ViewIds.submitButton).setOnClickListener {
            if (validateForm()) {
                // Values are re-read from the views at tap time, in OrderVOIEInput's constructor
                // order. Street2 alone is wrapped in Input.fromNullable, and phone goes last even
                // though it is validated third.
                requireVoiePage().placeOrder(
                    OrderVOIEInput(
                        requireView().findViewById<SNUIInput>(ViewIds.emailInput).text,
                        requireView().findViewById<SNUIInput>(ViewIds.firstNameInput).text,
                        requireView().findViewById<SNUIInput>(ViewIds.lastNameInput).text,
                        requireView().findViewById<SNUIInput>(ViewIds.ssnInput).text,
                        requireView().findViewById<SNUIInput>(ViewIds.dobInput).text,
                        requireView().findViewById<SNUIInput>(ViewIds.street1Input).text,
                        Input.fromNullable(
                            requireView().findViewById<SNUIInput>(ViewIds.street2Input).text
                        ),
                        requireView().findViewById<SNUIInput>(ViewIds.cityInput).text,
                        requireView().findViewById<SNUISpinner>(ViewIds.stateSpinner).selected,
                        requireView().findViewById<SNUIInput>(ViewIds.zipInput).text,
                        requireView().findViewById<SNUIInput>(ViewIds.phoneInput).text
                    )
                )
            }
        }
    }
}
