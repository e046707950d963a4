/*
 * Handles a contact pick from the hosted contact lists. A null contact starts a new share aimed at
 * the list's audience. A real contact is first recorded in contactSelectionCache, and then one of
 * two things happens. If the launching intent asks for selection, the contact is returned to the
 * caller as the activity result, optionally with a loan document folder chosen in a dialog.
 * Otherwise the contact is shown in a bottom sheet.
 */
package com.ralmetia.contacts.controllers

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import app.contact.Contact
import app.contacts3.ContactHistory
import events.DocEventListener
import app.loans2.LetterRepository
import com.ralmetia.core.controllers.SNAppCompatActivity
import com.ralmetia.loans.client.R
import com.ralmetia.scanner.controllers.LoanDocFolderChooser
import javax.inject.Inject
import share.ContactsSource
import share.ShareRequest
import share.ShareType

abstract class AbstractContactActivity : SNAppCompatActivity(), DocEventListener,
    ContactsFragment.ContactSelectionListener {

    @Inject lateinit var contactSelectionCache: ContactHistory
    @Inject lateinit var loanUtils: LetterRepository

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The fade transition is applied after super.onCreate, so it replaces the default enter
        // animation for every subclass.
        this.overridePendingTransition(R.anim.fadein, R.anim.fadeout)
    }

    protected fun startPartnerFlow(){
        startActivity(Intent(this, PartnerFlowActivity::class.java))
    }

    override fun onContactSelected(contact: Contact?, source: ContactsSource) {
        if (contact == null) {
            // No contact picked yet: start a new share for the matching audience
            when (source) {
                ContactsSource.PARTNERS -> ShareRequest(shareType = ShareType.PARTNER).startShare(this,
                    userPermissions)
                // Both BORROWERS and APP_USERS map to a borrower share, and any other source gets
                // a ShareRequest with default arguments.
                ContactsSource.BORROWERS, ContactsSource.APP_USERS -> ShareRequest(shareType = ShareType.BORROWER).startShare(this,
                    userPermissions)
                else -> ShareRequest().startShare(this, userPermissions)
            }
        } else {
            // Every non-null pick is recorded here before branching, whether it ends up returned,
            // shown, or blocked by permissions.
            contactSelectionCache.touchContact(contact)
            // A missing extra counts as false, so a plain launch opens the bottom sheet instead of
            // returning a result.
            if (intent.getBooleanExtra(EXTRA_SELECT_CONTACT, false)) {
                // Without this permission nothing happens: no result is set and the activity stays
                // open.
                if (userPermissions.canSelectContact()) {
                    val data = Intent()
                    // Only AppUserContact picks get the folder chooser, and only when the folder
                    // permission is set; every other pick returns just the contact ID.
                    if (userPermissions.canSelectDocFolder() && contact is Contact.AppUserContact) {
                        LoanDocFolderChooser.showDestinationChooser(
                            supportFragmentManager,
                            loanUtils.getUserLetters(contact.contactID.guid),
                            userPermissions.isMultiLoanSelection
                        ) {
                            // The result is built inside the chooser callback, so the folder and
                            // contact ID are returned together, and the activity finishes only
                            // when the callback runs.
                            data.putExtra(EXTRA_SELECTED_LOAN_DOC_FOLDER, it)
                            data.putExtra(EXTRA_SELECTED_CONTACT_ID, contact.contactID)
                            setResult(Activity.RESULT_OK, data)
                            finish()
                        }
                    } else {
                        data.putExtra(EXTRA_SELECTED_CONTACT_ID, contact.contactID)
                        setResult(Activity.RESULT_OK, data)
                        finish()
                    }
                }
            } else {
                ContactBottomSheet.newInstance(contact.contactID)
                    .show(supportFragmentManager, "ContactBottomSheet")
            }
        }
    }

    companion object {
        const val EXTRA_SELECT_CONTACT = "EXTRA_SELECT_CONTACT"
        const val EXTRA_SELECTED_CONTACT_ID = "EXTRA_SELECTED_CONTACT_ID"
        /**
         * Unlike the other two keys, this value differs from its constant's name, so receivers
         * must read it through the constant.
         */
        const val EXTRA_SELECTED_LOAN_DOC_FOLDER = "loan_doc_folder_guid"
    }
}
