/*
 * Lets the user pick a contact to fill in a share request, then starts the share and closes the
 * screen. When onShareResolved runs, it wires the search box and buttons and builds a tabbed pager
 * of contact sources chosen from the share flow. It also feeds debounced search text to the
 * contacts view model. A contact picked in a fragment arrives through onContactSelected and goes
 * to applyContact, which copies name, email and phone into the request. When several values are
 * possible, a single-choice dialog sets one and calls applyContact again, so each pass fills one
 * more blank field until the share starts.
 */
package com.ralmetia.share.controllers

import android.app.AlertDialog
import android.content.DialogInterface
import android.os.Bundle
import android.view.View
import android.widget.EditText
import android.widget.ImageButton
import android.widget.ImageView
import androidx.activity.viewModels
import androidx.viewpager.widget.ViewPager
import app.contact.Contact
import app.contact.ContactType
import app.contacts.ContactsViewModel
import com.google.android.material.tabs.TabLayout
import com.ralmetia.contacts.controllers.ContactsFragment
import com.ralmetia.contacts.controllers.ContactsPagerAdapter
import com.ralmetia.loans.client.R
import app.di.ScreenVisitor
import io.reactivex.android.schedulers.AndroidSchedulers
import com.jakewharton.rxbinding2.widget.RxTextView
import share.ContactsSource
import share.CResource
import share.ShareRequest
import share.ShareType
import com.ralmetia.loans.client.R.id as ViewIds
import java.util.concurrent.TimeUnit

class ChooseContactActivity : AbstractShareActivity(),
    ContactsFragment.ContactSelectionListener {

    private val contactViewModel: ContactsViewModel by viewModels()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.share_choose_contact_activity)
    }

    override fun injectComponent(appComponent: ScreenVisitor) {
        appComponent.visitChooseContactActivity(this)
    }

    /**
     * All view wiring happens here rather than in onCreate, because the list of sources reads
     * shareOptions and shareExtra.
     */
    public override fun onShareResolved(selectedProfile: CResource) {
        findViewById<ImageView>(ViewIds.close_button).setOnClickListener {
            hideKeyboard()
            finish()
        }
        findViewById<EditText>(ViewIds.search_text_view).setOnFocusChangeListener { v: View, hasFocus: Boolean ->
            (v as EditText).isCursorVisible = hasFocus
        }
        findViewById<ImageButton>(ViewIds.clear_search_button).setOnClickListener {
            findViewById<EditText>(ViewIds.search_text_view)
                .setText("")
        }

        // The first matching flag wins. A borrower flow gets borrowers then phone contacts. A
        // partner flow gets partners then phone contacts, but only for the PARTNER share type, and
        // borrowers then phone contacts for any other type. Every other flow gets phone contacts
        // alone. This order is what the pager adapter receives.
        val sources: List<ContactsSource> = when {
            shareOptions.isBorrowerFlow -> {
                listOf(ContactsSource.BORROWERS, ContactsSource.PHONE_CONTACTS)
            }
            shareOptions.isPartnerFlow -> {
                when (shareExtra.shareType) {
                    ShareType.PARTNER -> {
                        listOf(ContactsSource.PARTNERS, ContactsSource.PHONE_CONTACTS)
                    }
                    else -> {
                        listOf(ContactsSource.BORROWERS, ContactsSource.PHONE_CONTACTS)
                    }
                }
            }
            shareOptions.isContactsOnly -> {
                listOf(ContactsSource.PHONE_CONTACTS)
            }
            else -> {
                listOf(ContactsSource.PHONE_CONTACTS)
            }
        }

        val viewPager: ViewPager = findViewById(ViewIds.contacts_pager)
        viewPager.adapter = ContactsPagerAdapter(this, sources)

        val tabLayout: TabLayout = findViewById(ViewIds.contacts_tabs)
        // TabLayout builds its tabs from the pager's adapter, so the tabs follow the sources list.
        tabLayout.setupWithViewPager(viewPager)

        // The clear button is only shown while the search text is not blank
        addSubscription(RxTextView.textChanges(findViewById<EditText>(ViewIds.search_text_view))
            .debounce(100, TimeUnit.MILLISECONDS)
            .map(CharSequence::isBlank)
            .distinctUntilChanged()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { isBlank ->
                val btn = findViewById<ImageButton>(ViewIds.clear_search_button)
                btn.visibility = if (isBlank) View.GONE else View.VISIBLE
            })

        // debounce runs on RxJava's computation scheduler and there is no observeOn here, so
        // search is called off the main thread. textChanges also emits the current text on
        // subscribe, which triggers an initial search.
        addSubscription(RxTextView.textChanges(findViewById<EditText>(ViewIds.search_text_view))
            .debounce(100, TimeUnit.MILLISECONDS)
            .map { it.toString() }
            .subscribe(contactViewModel::search))

        // Focusing the field and opening the keyboard lets the user type right away; onPause hides
        // the keyboard again.
        findViewById<EditText>(ViewIds.search_text_view).requestFocus()
        toggleKeyboard()
    }

    /**
     * The source is ignored. Starting from shareExtra means that values chosen in the dialogs are
     * written into that same request object.
     */
    override fun onContactSelected(contact: Contact?, source: ContactsSource) {
        applyContact(contact, shareExtra)
    }

    override fun onPause() {
        super.onPause()
        hideKeyboard()
    }

    private fun showPhoneChoiceDialog(
        contact: Contact,
        phones: Array<String>,
        shareRequest: ShareRequest
    ) {
        AlertDialog.Builder(this)
            .setTitle(R.string.share_choose_phone)
            .setSingleChoiceItems(phones, 0, null)
            .setPositiveButton(R.string.basic_ok, DialogInterface.OnClickListener { di, _ ->
                di.dismiss()

                // The dialog opens with item 0 checked, so the position stays 0 unless the user
                // picks another row.
                val position: Int =
                    (di as AlertDialog).listView.checkedItemPosition

                // Once phone is set, the re-entered applyContact sees a non-blank phone and skips
                // this dialog.
                shareRequest.phone = phones[position]
                applyContact(contact, shareRequest)
            })
            .show()
    }

    private fun showEmailChoiceDialog(
        contact: Contact,
        emails: Array<String>,
        shareRequest: ShareRequest
    ) {
        AlertDialog.Builder(this)
            .setTitle(R.string.share_choose_email)
            .setSingleChoiceItems(emails, 0, null)
            .setPositiveButton(R.string.basic_ok, DialogInterface.OnClickListener { di, _ ->
                di.dismiss()

                val position: Int =
                    (di as AlertDialog).listView.checkedItemPosition

                // Setting email before re-entering makes the email check pass on the next run,
                // which moves on to the phone step.
                shareRequest.email = emails[position]
                applyContact(contact, shareRequest)
            })
            .show()
    }

    /**
     * A null contact only sets createNew before the share starts. Example: a phone contact with
     * two emails and one phone, on a blank request, first gets the email dialog and returns. After
     * OK, the second pass skips email, takes the single phone, sets createNew, logs, starts the
     * share and finishes.
     */
    private fun applyContact(contact: Contact?, shareRequest: ShareRequest) {
        if (contact == null) {
            shareRequest.createNew = true
        } else {
            shareRequest.firstName = contact.firstName
            shareRequest.lastName = contact.lastName
            if (contact is Contact.PhoneContact) {
                if (shareRequest.email.isBlank()) {
                    if (contact.emails.size > 1) {
                        val emails = contact.emails.toTypedArray()
                        showEmailChoiceDialog(contact, emails, shareRequest)
                        return
                    } else {
                        // A contact with no emails leaves email as an empty string.
                        shareRequest.email = contact.emails.firstOrNull() ?: ""
                    }
                }
                if (shareRequest.phone.isBlank()) {
                    if (contact.phoneNumbers.size > 1) {
                        val phones = contact.phoneNumbers.toTypedArray()
                        showPhoneChoiceDialog(contact, phones, shareRequest)
                        return
                    } else {
                        shareRequest.phone = contact.phoneNumbers.firstOrNull() ?: ""
                    }
                }
                shareRequest.createNew = true
                logUtils.logEvent("SHARE_select_phone_contact")
            } else {
                shareRequest.email = contact.email
                // A non-blank primaryPhone replaces any phone already in the request; a blank one
                // keeps the existing value.
                shareRequest.phone = contact.primaryPhone.ifBlank { shareRequest.phone }
                val phones = contact.phones
                // The choice dialog appears only when phone is still blank and there are more than
                // two phones.
                if (shareRequest.phone.isBlank() && phones.size > 2) {
                    val phoneArr = phones.toTypedArray()
                    showPhoneChoiceDialog(contact, phoneArr, shareRequest)
                    return
                }
                // A single listed phone overrides whatever primaryPhone supplied.
                if (phones.size == 1) {
                    shareRequest.phone = phones.single()
                }
                if (shareRequest.shareType == ShareType.PARTNER &&
                    contact.contactID.contactType == ContactType.PARTNER) {
                    shareRequest.partner = contact.contactID
                }
                logUtils.logEvent("SHARE_select_app_contact")
            }
            // This check applies to any partner-type contact, whatever the share type, so partner
            // is set here even outside PARTNER shares.
            if (contact.contactID.contactType == ContactType.PARTNER) {
                shareRequest.partner = contact.contactID
            }
        }
        // The dialog paths return before this point, so the screen finishes only after the last
        // pass completes.
        shareRequest.startShare(this, shareOptions)
        finish()
    }
}
