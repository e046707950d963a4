/*
 * Shows the first page of the partner contact flow: a form for the partner's name, phone, email
 * and four notification switches, filled from viewModel.selectedSource if one is set, otherwise
 * from viewModel.partner. Both buttons run validateInputs first. collectPartnerForm then writes
 * the fields into viewModel.partner, and contactsRepository.savePartner sends it on an IO thread
 * with the results handled on the main thread. On success the returned contact replaces
 * viewModel.partner; Continue moves to the next page, while the second button shows a toast and
 * finishes the activity. Failures go to handleSaveError. Whether the partner already exists,
 * judged from its contactID, picks the title, the button label, whether email can be edited and
 * the error text.
 */
package com.ralmetia.contacts.controllers

import android.os.Bundle
import android.telephony.PhoneNumberFormattingTextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.Switch
import android.widget.TextView
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import com.ralmetia.loans.client.R
import app.di.ScreenVisitor
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import javax.inject.Inject
import app.contact.Contact.PartnerContact
import app.contact.ContactJsonHelper
import org.json.JSONObject
import app.contacts2.ContactRepository2
import retrofit2.HttpException
import app.ext.getString
import app.ext.isValidEmail
import app.ext.isValidPhoneNumber
import app.ext.showLongToast
import com.ralmetia.loans.client.R.id.PARTNER_EDIT_BUTTON_CONTINUE
import com.ralmetia.loans.client.R.id.PARTNER_EDIT_BUTTON_FULL_SETUP
import com.ralmetia.loans.client.R.id.PARTNER_EDIT_FRAG1_EMAIL
import com.ralmetia.loans.client.R.id.PARTNER_EDIT_FRAG1_EMAIL_LAYOUT
import com.ralmetia.loans.client.R.id.PARTNER_EDIT_FRAG1_FIRST_NAME
import com.ralmetia.loans.client.R.id.PARTNER_EDIT_FRAG1_FIRST_NAME_LAYOUT
import com.ralmetia.loans.client.R.id.PARTNER_EDIT_FRAG1_LAST_NAME
import com.ralmetia.loans.client.R.id.PARTNER_EDIT_FRAG1_LAST_NAME_LAYOUT
import com.ralmetia.loans.client.R.id.PARTNER_EDIT_FRAG1_NOTIFY_DOCUMENT_PUSH
import com.ralmetia.loans.client.R.id.PARTNER_EDIT_FRAG1_NOTIFY_INSTALL
import com.ralmetia.loans.client.R.id.PARTNER_EDIT_FRAG1_NOTIFY_MILESTONES
import com.ralmetia.loans.client.R.id.PARTNER_EDIT_FRAG1_NOTIFY_MILESTONES_PUSH
import com.ralmetia.loans.client.R.id.PARTNER_EDIT_FRAG1_PHONE
import com.ralmetia.loans.client.R.id.PARTNER_EDIT_FRAG1_PHONE_LAYOUT
import com.ralmetia.loans.client.R.id.PARTNER_EDIT_TITLE

class PartnerFlowFragment1 : PartnerFlowFragment() {
    /**
     * Filled by the injection in injectComponent, so it must not be used before that call.
     */
    @Inject
    lateinit var contactsRepository: ContactRepository2

    override fun injectComponent(appComponent: ScreenVisitor) = appComponent.visitPartnerFlowFragment1(this)

    /**
     * Left empty: this page loads nothing remotely, and setupViews fills the form from the view
     * model.
     */
    override fun prepareContent() {
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?) =
        inflater.inflate(R.layout.fragment_partner_flow1, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupViews()
    }

    /**
     * A partner counts as existing when its contactID passes ContactJsonHelper.hasGuid. The result
     * follows viewModel.partner, so it can change once a save replaces that object.
     */
    private fun isExistingContact() = ContactJsonHelper.hasGuid(viewModel.partner.contactID)

    /**
     * Checks the name, phone and email fields and shows an error on each invalid one
     */
    private fun validateInputs(): Boolean {
        // Every field is checked without stopping at the first failure, so all invalid fields show
        // their errors at once. Valid fields have their old error cleared.
        var isValid = true

        val firstName = requireView().findViewById<TextInputEditText>(PARTNER_EDIT_FRAG1_FIRST_NAME).text
        if (firstName.isNullOrBlank()) {
            requireView().findViewById<TextInputLayout>(PARTNER_EDIT_FRAG1_FIRST_NAME_LAYOUT).error = getString(R.string.basic_need_first_name)
            isValid = false
        } else {
            requireView().findViewById<TextInputLayout>(PARTNER_EDIT_FRAG1_FIRST_NAME_LAYOUT).error = null
        }

        val lastName = requireView().findViewById<TextInputEditText>(PARTNER_EDIT_FRAG1_LAST_NAME).text
        if (lastName.isNullOrBlank()) {
            requireView().findViewById<TextInputLayout>(PARTNER_EDIT_FRAG1_LAST_NAME_LAYOUT).error = getString(R.string.basic_need_last_name)
            isValid = false
        } else {
            requireView().findViewById<TextInputLayout>(PARTNER_EDIT_FRAG1_LAST_NAME_LAYOUT).error = null
        }

        // The phone text is checked as displayed, including any separators added by the formatting
        // watcher set up in setupViews.
        val phone = requireView().findViewById<TextInputEditText>(PARTNER_EDIT_FRAG1_PHONE).text.toString()
        if (!phone.isValidPhoneNumber(requireContext())) {
            requireView().findViewById<TextInputLayout>(PARTNER_EDIT_FRAG1_PHONE_LAYOUT).error =
                getString(R.string.basic_need_phone_number)
            isValid = false
        } else {
            requireView().findViewById<TextInputLayout>(PARTNER_EDIT_FRAG1_PHONE_LAYOUT).error = null
        }

        val email = requireView().findViewById<TextInputEditText>(PARTNER_EDIT_FRAG1_EMAIL).text.toString()
        if (!email.isValidEmail()) {
            requireView().findViewById<TextInputLayout>(PARTNER_EDIT_FRAG1_EMAIL_LAYOUT).error = getString(R.string.basic_need_email)
            isValid = false
        } else {
            requireView().findViewById<TextInputLayout>(PARTNER_EDIT_FRAG1_EMAIL_LAYOUT).error = null
        }

        return isValid
    }

    /**
     * Writes into the same viewModel.partner object and returns it, so the view model holds the
     * form values even if the save fails.
     */
    private fun collectPartnerForm(): PartnerContact {
        val contact = viewModel.partner
        contact.firstName = requireView().findViewById<TextInputEditText>(PARTNER_EDIT_FRAG1_FIRST_NAME).text.toString()
        contact.lastName = requireView().findViewById<TextInputEditText>(PARTNER_EDIT_FRAG1_LAST_NAME).text.toString()
        // Replace this number in the model with what the user manually entered
        contact.unformattedPhone = requireView().findViewById<TextInputEditText>(PARTNER_EDIT_FRAG1_PHONE).text.toString()

        // Matches the email lock in setupViews: a new contact, or an existing one whose stored
        // email is invalid, takes the typed email. Otherwise the stored email is kept.
        if (!ContactJsonHelper.hasGuid(contact.contactID) || !contact.email.isValidEmail()) {
            contact.email = requireView().findViewById<TextInputEditText>(PARTNER_EDIT_FRAG1_EMAIL).text.toString()
        }

        contact.sendInstallNotifications = requireView().findViewById<Switch>(PARTNER_EDIT_FRAG1_NOTIFY_INSTALL).isChecked
        contact.emailMilestoneProgress = requireView().findViewById<Switch>(PARTNER_EDIT_FRAG1_NOTIFY_MILESTONES).isChecked
        contact.pushMilestoneProgress = requireView().findViewById<Switch>(PARTNER_EDIT_FRAG1_NOTIFY_MILESTONES_PUSH).isChecked
        contact.pushDocumentUploadNotification = requireView().findViewById<Switch>(PARTNER_EDIT_FRAG1_NOTIFY_DOCUMENT_PUSH).isChecked

        return contact
    }

    private fun handleSaveError(e: Throwable) {
        // Only an HTTP 400 is searched for a server message. Any other error skips straight to
        // logging and the generic toast.
        if (e is HttpException && e.code() == 400) {
            // Check for a 400 error with "error" in the body
            try {
                // The error body is read as text, parsed as JSON and its "error" field taken. A
                // body that is missing or not JSON, or any other exception here, is caught below
                // and falls through to the generic handling.
                val error = e.response()
                    ?.errorBody()
                    ?.run {
                        this.string()
                            .let{ JSONObject(it) }
                            .let{ getString(it, "error") }
                    }
                // A non-blank server message is shown as is, and the return skips the logging and
                // generic toast below.
                if (error != null && error.isNotBlank()) {
                    activity?.showLongToast(error)
                    return
                }
            } catch (e: Throwable) {
                e.printStackTrace()
            }
        }

        e.printStackTrace()
        logUtils.logException(e)

        // Chooses the update or create wording. collectPartnerForm does not change contactID, so
        // this reflects the partner's state before the save.
        val errorMessage = if (isExistingContact()) {
            R.string.contact_partner_error_updating_contact
        } else {
            R.string.contact_partner_error_creating_new_contact
        }
        activity?.let { showLongToast(it, resources.getString(errorMessage)) }
    }

    private fun setupViews() {
        if (isExistingContact()) {
            requireView().findViewById<TextView>(PARTNER_EDIT_TITLE).setText(R.string.contact_partner_edit_partner_title)
        } else {
            requireView().findViewById<TextView>(PARTNER_EDIT_TITLE).setText(R.string.contact_partner_add_partner_title)
        }

        // The watcher is attached before the fields are filled below, so the phone text set next
        // also passes through it.
        requireView().findViewById<TextInputEditText>(PARTNER_EDIT_FRAG1_PHONE).addTextChangedListener(PhoneNumberFormattingTextWatcher())


        val sourcePartner = viewModel.selectedSource
        // A selected source fills only name, email and phone. The switches keep their layout
        // defaults and the email field stays enabled.
        if (sourcePartner != null) {
            // Fill the form from the selected source
            requireView().findViewById<TextInputEditText>(PARTNER_EDIT_FRAG1_FIRST_NAME).setText(sourcePartner.firstName)
            requireView().findViewById<TextInputEditText>(PARTNER_EDIT_FRAG1_LAST_NAME).setText(sourcePartner.lastName)
            requireView().findViewById<TextInputEditText>(PARTNER_EDIT_FRAG1_EMAIL).setText(sourcePartner.email)
            requireView().findViewById<TextInputEditText>(PARTNER_EDIT_FRAG1_PHONE).setText(sourcePartner.phone)

        } else {
            // Fill the form from the partner being edited
            val newPartner = viewModel.partner
            requireView().findViewById<TextInputEditText>(PARTNER_EDIT_FRAG1_FIRST_NAME).setText(newPartner.firstName)
            requireView().findViewById<TextInputEditText>(PARTNER_EDIT_FRAG1_LAST_NAME).setText(newPartner.lastName)
            requireView().findViewById<TextInputEditText>(PARTNER_EDIT_FRAG1_EMAIL).setText(newPartner.email)
            // The email of an existing contact can't be edited unless its stored email is not valid
            requireView().findViewById<TextInputEditText>(PARTNER_EDIT_FRAG1_EMAIL).isEnabled = !isExistingContact() || !newPartner.email.isValidEmail()

            // The stored phone is shown in its formatted form. collectPartnerForm later reads it
            // back into unformattedPhone.
            requireView().findViewById<TextInputEditText>(PARTNER_EDIT_FRAG1_PHONE).setText(newPartner.formattedPhone)

            // For existing contacts, show their current notification settings
            requireView().findViewById<Switch>(PARTNER_EDIT_FRAG1_NOTIFY_INSTALL).isChecked = newPartner.sendInstallNotifications
            requireView().findViewById<Switch>(PARTNER_EDIT_FRAG1_NOTIFY_MILESTONES).isChecked = newPartner.emailMilestoneProgress
            requireView().findViewById<Switch>(PARTNER_EDIT_FRAG1_NOTIFY_MILESTONES_PUSH).isChecked = newPartner.pushMilestoneProgress
            requireView().findViewById<Switch>(PARTNER_EDIT_FRAG1_NOTIFY_DOCUMENT_PUSH).isChecked = newPartner.pushDocumentUploadNotification

        }

        requireView().findViewById<Button>(PARTNER_EDIT_BUTTON_CONTINUE).setOnClickListener {
            if (validateInputs()) {
                // savePartner is given the contact that collectPartnerForm has just updated, and
                // the result is handled on the main thread.
                addDisposable(
                    // Create a new contact record
                    contactsRepository.savePartner(collectPartnerForm())
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(
                            {
                                // This event is logged on every successful save from this button,
                                // whether the partner was new or existing.
                                logUtils.logEvent("CONTACT_create_new_partner")

                                // Update this screen's Partner Contact so we have the ID
                                viewModel.partner = it

                                // viewModel.partner is replaced before the page changes, so later
                                // pages see the saved contact and its ID.
                                viewModel.nextPage()
                            },
                            {
                                handleSaveError(it)
                            },
                            {
                                // The third callback is the completion handler. It reports a
                                // create failure through handleSaveError, whose generic message
                                // still depends on isExistingContact.
                                handleSaveError(
                                    Exception("Unable to create partner contact")

                                )
                            })
                )
            }
        }

        // An existing contact is saved and finished instead of skipping the full setup
        requireView().findViewById<Button>(PARTNER_EDIT_BUTTON_FULL_SETUP).setText(
            if (isExistingContact()){
                // Existing contacts are saved and closed from this button. New ones use it to skip
                // the remaining setup pages.
                getString(R.string.contact_partner_save_and_finish)
            } else {
                getString(R.string.contact_partner_skip_full_setup_button)
            }
        )

        requireView().findViewById<Button>(PARTNER_EDIT_BUTTON_FULL_SETUP).setOnClickListener {
            if (validateInputs()) {
                addDisposable(
                    // Could be creating or updating a contact
                    contactsRepository.savePartner(collectPartnerForm())
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(
                            {
                                // Evaluated before viewModel.partner is replaced, so the toast
                                // reflects whether the partner existed before this save.
                                val msg = if (isExistingContact()){
                                    R.string.contact_partner_partner_saved
                                } else {
                                    R.string.contact_partner_new_partner_created
                                }
                                activity?.let { showLongToast(it, resources.getString(msg)) }

                                // Update this screen's Partner Contact so we have the ID
                                viewModel.partner = it

                                // Runs after viewModel.partner was replaced, so the check reads
                                // the contactID of the contact returned by the save.
                                if (!isExistingContact()) {
                                    logUtils.logEvent("CONTACT_create_new_partner")
                                }
                                // The keyboard is hidden before finish so it does not stay open
                                // over the screen shown next.
                                hideKeyboard()
                                activity?.finish()
                            },
                            {
                                handleSaveError(it)
                            },
                            {
                                // The completion handler words its exception by the partner's
                                // state before the save, since viewModel.partner is unchanged on
                                // this path.
                                val msg = if (isExistingContact()){
                                    "Unable to update partner contact"
                                } else {
                                    "Unable to create partner contact"
                                }
                                handleSaveError(Exception(msg))
                            }
                        )
                )
            }
        }
    }
}
