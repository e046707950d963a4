/*
 * Lets the user choose which phone number and email to keep for the contact being shared, as a
 * borrower or a partner, from a search result. onViewCreated reads the contact's current values
 * from the activity-scoped view model and builds one radio list for phones and one for emails. An
 * optional "current" entry comes first, then one entry per search result. Taps update
 * selectedPhone and selectedEmail. The next button copies the name and any visible selections back
 * into the view model, then pops back to the main share screen.
 */
package com.ralmetia.share.controllers

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RadioButton
import androidx.core.view.children
import androidx.fragment.app.activityViewModels
import androidx.navigation.findNavController
import androidx.navigation.fragment.navArgs
import com.ralmetia.core.controllers.SNFragment
import com.ralmetia.loans.client.R
import app.ext.formatPhoneDotted
import app.ext.setGone
import app.ext.setVisible
import app.di.ScreenVisitor
import nf.ContactInfoSelectNavArgs
import share.ContactInfoSelectViewModel
import share.ShareSearchResult
import share.ShareType
import app.ui.binding.FragmentContactInfoSelectBinding
import app.ui.binding.ItemRadioOptionBinding

class UnifiedShareFlowContactInfoSelectFragment : SNFragment() {

    /**
     * Scoped to the activity, so values written here are still there after the pop back to
     * unifiedShareFlowMainFragment.
     */
    private val viewModel: ContactInfoSelectViewModel by activityViewModels()
    val navArgs: ContactInfoSelectNavArgs by navArgs()
    /**
     * Holds the raw, unformatted phone that is written to the view model. It is set when options
     * are built and on each tap.
     */
    private var selectedPhone = ""
    private var currentPhone = ""
    /**
     * Replaced from the nav args in onViewCreated. It decides whether the contact's existing phone
     * is offered as the first option.
     */
    private var includeCurrentPhone = true
    private var selectedEmail = ""
    private var currentEmail = ""
    private var includeCurrentEmail = true
    /**
     * Assigned in onViewCreated and falls back to a new ShareSearchResult when the view model has
     * none. Every click handler and setup method reads it.
     */
    lateinit var shareSearchResult: ShareSearchResult
    /**
     * Holds the fragment's layoutInflater and must be assigned before setupPhoneOptions and
     * setupEmailOptions inflate rows.
     */
    lateinit var inflater: LayoutInflater
    private lateinit var binding: FragmentContactInfoSelectBinding
    /**
     * Reassigned for every inflated row. Click lambdas therefore capture a local copy instead of
     * this field.
     */
    private lateinit var radioBtnBinding: ItemRadioOptionBinding

    override fun injectComponent(appComponent: ScreenVisitor) {
        appComponent.inject(this)
    }

    /**
     * For any share type other than BORROWER or PARTNER, nothing is written.
     */
    fun applySelectedPhone() {
        when (viewModel.shareType) {
            ShareType.BORROWER -> viewModel.borrowerContactInfo.unformattedPhone = selectedPhone
            ShareType.PARTNER -> viewModel.partnerContact.unformattedPhone = selectedPhone
            else -> return
        }
    }

    fun applySelectedEmail() {
        when (viewModel.shareType) {
            ShareType.BORROWER -> viewModel.borrowerContactInfo.email = selectedEmail
            ShareType.PARTNER -> viewModel.partnerContact.email = selectedEmail
            else -> return
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = FragmentContactInfoSelectBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        inflater = layoutInflater
        // Every later read of names, phones and emails goes through this value, so it must be set
        // before the listener runs and before the setup calls.
        shareSearchResult = viewModel.shareSearchResult ?: ShareSearchResult()
        includeCurrentEmail = navArgs.includeCurrentEmail
        includeCurrentPhone = navArgs.includeCurrentPhone
        binding.title.text = getString(
            R.string.contact_info_title_question,
            shareSearchResult.fullName
        )

        binding.nextButton.setOnClickListener { v ->
            when (viewModel.shareType) {
                ShareType.BORROWER -> {
                    viewModel.borrowerContactInfo.firstName =
                        shareSearchResult.fullName?.removeSuffix(shareSearchResult.lastName ?: "") ?: ""
                    viewModel.borrowerContactInfo.lastName = shareSearchResult.lastName ?: ""
                }

                ShareType.PARTNER -> {
                    viewModel.partnerContact.firstName =
                        shareSearchResult.fullName?.removeSuffix(shareSearchResult.lastName ?: "") ?: ""
                    viewModel.partnerContact.lastName = shareSearchResult.lastName ?: ""
                }

                else -> {}
            }

            // A group is visible only when the search result had entries for it. This keeps an
            // empty selection from overwriting the stored value.
            if (binding.phoneRadioGroup.visibility == View.VISIBLE) {
                applySelectedPhone()
            }

            if (binding.emailRadioGroup.visibility == View.VISIBLE) {
                applySelectedEmail()
            }
            /** Return to the main share screen **/
            v.findNavController()
                .popBackStack(R.id.unifiedShareFlowMainFragment, false)
        }

        // These values must be loaded before the setup calls below, which use them to build the
        // "current" rows.
        when (viewModel.shareType) {
            ShareType.BORROWER -> {
                currentPhone = viewModel.borrowerContactInfo.unformattedPhone
                currentEmail = viewModel.borrowerContactInfo.email
            }

            ShareType.PARTNER -> {
                currentPhone = viewModel.partnerContact.unformattedPhone
                currentEmail = viewModel.partnerContact.email
            }

            else -> {}
        }
        // Phones are built first, but the order between the two lists does not matter because each
        // writes only its own group and selection.
        setupPhoneOptions()
        setupEmailOptions()
    }

    private fun setupEmailOptions() {
        val emailListener = EmailSelectListener()
        val hasEmails = shareSearchResult.email.isEmpty().not()
        if (hasEmails) {
            /** Show the email section **/
            binding.totalEmailData.setVisible()
            binding.emailRadioGroup.setVisible()
            // Starts at 1 so the first search-result row is pre-checked. It is raised to 2 when a
            // "current" row exists, so that row stays the only checked one.
            var index = 1

            /** Current email option **/
            if (currentEmail.isBlank().not() && includeCurrentEmail) {
                radioBtnBinding =
                    ItemRadioOptionBinding.inflate(
                        inflater,
                        binding.emailRadioGroup,
                        false
                    )
                // A local capture, so each click lambda checks this row's button and not whichever
                // row radioBtnBinding points to later.
                val optionBinding = radioBtnBinding
                radioBtnBinding.radioButton.isChecked = true
                radioBtnBinding.emailText.text = currentEmail
                radioBtnBinding.label.text =
                    getString(R.string.current)
                radioBtnBinding.radioButton.setOnClickListener {
                    emailListener.onItemSelected(
                        currentEmail,
                        optionBinding.radioButton
                    )
                }

                /** This allow for the whole card to be pressed. **/
                radioBtnBinding.root.setOnClickListener {
                    emailListener.onItemSelected(
                        currentEmail,
                        optionBinding.radioButton
                    )
                }
                // Makes the pre-checked "current" row also the default selection if the user never
                // taps.
                selectedEmail = currentEmail
                binding.emailRadioGroup.addView(radioBtnBinding.root)
                index = 2
            }

            /** Email options **/
            shareSearchResult.email.forEach { email ->
                radioBtnBinding =
                    ItemRadioOptionBinding.inflate(
                        inflater,
                        binding.emailRadioGroup,
                        false
                    )
                val optionBinding = radioBtnBinding
                // Only when no "current" row was added does the first result become the default.
                // For example, with no current email and two results, the rows get index 1 and 2
                // and only the first is checked.
                if (index == 1) {
                    radioBtnBinding.radioButton.isChecked = true
                    // A null address is stored as "", although the row shows the nullable value as
                    // it is.
                    selectedEmail = email.first ?: ""
                }
                // first is the address and second is shown as its label.
                radioBtnBinding.emailText.text = email.first
                radioBtnBinding.label.text = email.second
                radioBtnBinding.radioButton.setOnClickListener {
                    emailListener.onItemSelected(
                        email.first ?: "",
                        optionBinding.radioButton
                    )
                }
                radioBtnBinding.root.setOnClickListener {
                    emailListener.onItemSelected(
                        email.first ?: "",
                        optionBinding.radioButton
                    )
                }
                binding.emailRadioGroup.addView(radioBtnBinding.root)
                index++
            }
        } else {
            /** Hide the email section **/
            binding.totalEmailData.setGone()
            binding.emailRadioGroup.setGone()
        }
    }

    private fun setupPhoneOptions() {
        val phoneListener = PhoneSelectListener()
        val hasPhones = shareSearchResult.phoneNumber.isEmpty().not()
        if (hasPhones) {
            binding.totalPhoneNumberData.setVisible()
            binding.phoneRadioGroup.setVisible()
            var index = 1

            /** Current phone option **/
            if (currentPhone.isBlank().not() && includeCurrentPhone) {
                radioBtnBinding =
                    ItemRadioOptionBinding.inflate(
                        inflater,
                        binding.emailRadioGroup,
                        false
                    )
                val optionBinding = radioBtnBinding
                radioBtnBinding.radioButton.isChecked = true
                // Formatting is for display only. selectedPhone keeps the unformatted string.
                radioBtnBinding.emailText.text = currentPhone.formatPhoneDotted()
                radioBtnBinding.label.text =
                    context?.getString(R.string.current)
                radioBtnBinding.radioButton.setOnClickListener {
                    phoneListener.onItemSelected(
                        currentPhone,
                        optionBinding.radioButton
                    )
                }
                radioBtnBinding.root.setOnClickListener {
                    phoneListener.onItemSelected(
                        currentPhone,
                        optionBinding.radioButton
                    )
                }
                selectedPhone = currentPhone
                binding.phoneRadioGroup.addView(radioBtnBinding.root)
                index = 2
            }

            /** Phone options **/
            shareSearchResult.phoneNumber.forEach { phone ->
                radioBtnBinding =
                    ItemRadioOptionBinding.inflate(
                        inflater,
                        binding.emailRadioGroup,
                        false
                    )
                val optionBinding = radioBtnBinding
                if (index == 1) {
                    radioBtnBinding.radioButton.isChecked = true
                    selectedPhone = phone.first ?: ""
                }
                // Only the display text is formatted. The listeners pass the raw phone.first
                // value.
                radioBtnBinding.emailText.text = phone.first.formatPhoneDotted()
                radioBtnBinding.label.text = phone.second
                radioBtnBinding.radioButton.setOnClickListener {
                    phoneListener.onItemSelected(
                        phone.first ?: "",
                        optionBinding.radioButton
                    )
                }
                radioBtnBinding.root.setOnClickListener {
                    phoneListener.onItemSelected(
                        phone.first ?: "",
                        optionBinding.radioButton
                    )
                }
                binding.phoneRadioGroup.addView(radioBtnBinding.root)
                index++
            }
        } else {
            // Hiding this group stops applySelectedPhone from running on the next tap.
            binding.phoneRadioGroup.setGone()
            binding.totalPhoneNumberData.setGone()
        }
    }

    /**
     * Checking is handled by hand: it unchecks every row's radio_button in the group and then
     * checks the tapped one. This keeps exactly one option checked among the inflated rows.
     */
    private inner class EmailSelectListener {
        fun onItemSelected(email: String, radioButton: View) {
            binding.emailRadioGroup.children.forEach {
                // Each child is assumed to be an inflated row containing a radio_button view. A
                // child without one would make findViewById return null here.
                if (it.findViewById<RadioButton>(R.id.radio_button).isChecked) {
                    it.findViewById<RadioButton>(R.id.radio_button).isChecked = false
                }
            }
            // The view passed in is the row's own button, so this lookup finds itself.
            radioButton.findViewById<RadioButton>(R.id.radio_button).isChecked = true
            selectedEmail = email
        }
    }

    /**
     * Mirrors EmailSelectListener for phoneRadioGroup and selectedPhone. Both the radio button and
     * the whole row call it with the same value.
     */
    private inner class PhoneSelectListener {
        fun onItemSelected(phone: String, radioButton: View) {
            binding.phoneRadioGroup.children.forEach {
                if (it.findViewById<RadioButton>(R.id.radio_button).isChecked) {
                    it.findViewById<RadioButton>(R.id.radio_button).isChecked = false
                }
            }
            radioButton.findViewById<RadioButton>(R.id.radio_button).isChecked = true
            selectedPhone = phone
        }
    }
}
