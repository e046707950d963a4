/*
 * Shows a bottom-sheet dialog of actions for one contact, built from one of three argument sets
 * written by the companion factory: a contact key, a loan id with a borrower position, or a
 * parceled assignment contact. Each resume runs loadData, which loads the contact or loan through
 * the repositories as Rx streams. bindContactSheet then shows or hides every action row based on
 * the contact type, the data available, and the user's permissions and feature flags. Row taps go
 * to helpers that start dialer, SMS, email, map, contacts or share activities, open loan sheets,
 * or ask the repositories to delete a partner or set a default servicer. Share flows started with
 * request code 123 end in a confirming snackbar from onActivityResult.
 */
package com.ralmetia.contacts.controllers

import android.annotation.SuppressLint
import android.app.Activity
import android.app.AlertDialog
import android.app.Dialog
import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.provider.ContactsContract
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast

import androidx.annotation.IdRes
import androidx.annotation.StringRes

import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.snackbar.Snackbar
import com.ralmetia.GlobalApplication
import com.ralmetia.core.context.SNBottomSheet
import com.ralmetia.core.controllers.SNAppCompatActivity
import com.ralmetia.core.dialogs.ConfirmationDialog
import com.ralmetia.loans.client.activities.LoanDetailsV2
import com.ralmetia.loans.client.dialogs.LoanAppBottomSheet
import com.ralmetia.loans.client.dialogs.LoanBottomSheet
import com.ralmetia.loans.client.dialogs.SendMessageDialog
import com.ralmetia.loans.client.R
import com.ralmetia.share.controllers.UnifiedShareFlowActivity

import app.ext.connectivityMessage
import app.ext.firstWord
import app.ext.formatDateTime as formatDate
import app.ext.formatPhoneDotted
import app.ext.formatPhoneNumber
import app.ext.lastWord
import app.ext.resolveResourceString
import app.ext.setGone
import app.ext.setPaddingEnd
import app.ext.setPaddingStart
import app.ext.setVisible
import app.ext.showLongToast
import app.ext.toggleVisibility

import app.contact.Contact
import app.contact.ContactKey
import app.contact.ContactType
import app.contact.Profile
import app.contact.Profile2
import contact.TrackingEvent
import contact.isValid

import app.contacts2.ContactRepository2

import app.contacts3.ProfileSharer
import app.contacts3.SessionProfileRepository

import app.loan2.Loan
import app.loan2.LoanApp
import app.loan2.LoanEntityType
import app.loan2.LoanId
import app.loan2.LoanInfo

import app.loans.LoanRepository

import app.session.PermissionChecker

import app.stats.LogUtils

import app.di.ScreenVisitor

import share.BorrowerContactInfoState
import share.ShareRequest
import share.ShareType

import ui.SnackbarHelper

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

import java.util.Locale

import javax.inject.Inject

import kotlin.math.roundToInt

/**
 * A new instance must get its arguments from the companion factory. If none of the three argument
 * keys is present, loadData dismisses the sheet.
 */
class ContactBottomSheet : SNBottomSheet() {

    /**
     * The lateinit dependencies below are filled by the visitContactBottomSheet call. Reading one
     * before onCreateDialog or injectComponent has run throws
     * UninitializedPropertyAccessException.
     */
    @Inject
    lateinit var app: GlobalApplication

    @Inject
    lateinit var userPermissions: PermissionChecker

    @Inject
    lateinit var contactUtils: ProfileSharer

    @Inject
    lateinit var loansRepository: LoanRepository

    @Inject
    lateinit var logUtils: LogUtils

    @Inject
    lateinit var contactsRepository: ContactRepository2

    @Inject
    lateinit var profileProvider: SessionProfileRepository

    /**
     * Starts with an empty guid and is replaced only by loadData when the sheet was opened for a
     * valid loan id. sendMessage and the loan row call isValid() on it to tell a loan-opened sheet
     * from a contact-opened one.
     */
    private var currentLoanId: LoanId = LoanId(LoanEntityType.LOAN, "", null)
    /**
     * Set from the toggleVisibility result on each tap of the loans row. It is read only to choose
     * the chevron icon.
     */
    private var multiLoansExpanded = false
    private var multiLoanAppsExpanded = false
    /**
     * Filled by contactDisposableFor or by a successful makeDefaultServicer. bindContactSheet
     * compares it with a servicer contact to decide whether the make-default row shows.
     */
    private var defaultProfile: Profile? = null

    // Shows the assigned partner; tapping it opens that partner's contact sheet
    private fun bindAssignedPartner(
        tinyContact: Contact.PartnerContact,
        tinyPartnerContainer: LinearLayout,
        tinyPartnerLoanAction: TextView,
        contactId: ContactKey
    ) {
        // Runs only after the partner load emits. bindContactSheet hides this container before
        // starting that load.
        tinyPartnerContainer.setVisible()
        tinyPartnerLoanAction.text = getString(R.string.assigned_partner_action, tinyContact.fullName)
        // The new sheet replaces this one: it is shown on the activity's fragment manager and this
        // sheet is dismissed, so successive sheets reuse the same tag.
        tinyPartnerContainer.setOnClickListener {
            val loanBottomSheet = ContactBottomSheetFactory.newContactSheet(contactId)
            loanBottomSheet.show(requireActivity().supportFragmentManager, "LoanBottomSheet")
            dismiss()
        }
    }

    // Shows the assigned servicer; tapping it opens that servicer's contact sheet
    private fun bindAssignedServicer(
        tinyContact: Contact.LOContact,
        tinyServicerContainer: LinearLayout,
        tinyServicerLoanAction: TextView,
        contactId: ContactKey
    ) {
        // Same flow as bindAssignedPartner, here for the loaded servicer and its container.
        tinyServicerContainer.setVisible()
        tinyServicerLoanAction.text = getString(R.string.assigned_servicer_action, tinyContact.fullName)
        tinyServicerContainer.setOnClickListener {
            val loanBottomSheet = newContactSheet(contactId)
            loanBottomSheet.show(requireActivity().supportFragmentManager, "LoanBottomSheet")
            dismiss()
        }
    }

    /**
     * Passed as the completion callback of the servicer load, so the servicer row is hidden when
     * that stream completes.
     */
    private fun hideLayout(layout: LinearLayout) {
        layout.setGone()
    }

    /**
     * Opens a mail composer addressed to the contact, with a fixed subject and a body that names
     * the contact. ACTION_SENDTO with a bare mailto: URI limits the choice to email apps. If no
     * such app exists, startActivity throws and a short toast appears instead. CONTACT_email is
     * logged only after a successful start.
     */
    private fun emailContact(contact: Contact, sheet: ContactBottomSheet, view: View) {
        try {
            val emailIntent = Intent(Intent.ACTION_SENDTO)
            emailIntent.data = Uri.parse("mailto:")
            emailIntent.putExtra(Intent.EXTRA_EMAIL, arrayOf(contact.email))
            emailIntent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.contact_email_subject))
            emailIntent.putExtra(
                Intent.EXTRA_TEXT,
                getString(R.string.contact_email_message, contact.fullName)
            )
            sheet.startActivity(emailIntent)
            logUtils.logEvent("CONTACT_email")
        } catch (e: ActivityNotFoundException) {
            Toast.makeText(
                sheet.context,
                sheet.getString(R.string.no_email_clients_installed_alt),
                Toast.LENGTH_SHORT
            ).show()
        }
    }

    /**
     * When currentLoanId is not valid, as with any sheet opened from a contact key or an
     * assignment parcel, the dialog is built for the contact's id. The dialog is shown on the
     * activity's fragment manager.
     */
    private fun sendMessage(contact: Contact, sheet: ContactBottomSheet, view: View) {
        try {
            // A sheet opened for a loan sends its message about that loan.
            (if (sheet.currentLoanId.isValid()) SendMessageDialog.newInstance().apply { requireArguments().putParcelable("loan_id", sheet.currentLoanId) }
            else SendMessageDialog.newInstanceForContact(contact.contactID))
                .show(sheet.requireActivity().supportFragmentManager, "SendMessageDialog")
        } catch (e: ActivityNotFoundException) {
            Toast.makeText(
                sheet.context,
                sheet.getString(R.string.no_email_clients_installed_alt),
                Toast.LENGTH_SHORT
            ).show()
        }
    }

    /**
     * Flips the loan-application dropdown and stores the new visibility returned by
     * toggleVisibility. That value picks the chevron: up while expanded, down while collapsed.
     */
    private fun toggleMultiLoanApps(
        sheet: ContactBottomSheet,
        multiLoanAppsContainer: LinearLayout,
        multiLoanAppsArrow: ImageView,
        loanAppActionParent: View
    ) {
        sheet.multiLoanAppsExpanded = multiLoanAppsContainer.toggleVisibility()
        multiLoanAppsArrow.setImageDrawable(
            sheet.context?.getDrawable(
                if (sheet.multiLoanAppsExpanded) {
                    R.drawable.sn_icon_chevron_up_small
                } else {
                    R.drawable.sn_icon_chevron_down_small
                }
            )
        )
    }

    /**
     * Passes the application id to LoanAppBottomSheet.newInstance with the activity's fragment
     * manager, then dismisses this sheet. Reached only when the contact has exactly one incomplete
     * application.
     */
    private fun openLoanAppSheet(sheet: ContactBottomSheet, loanId: LoanId, loanAppActionParent: View) {
        LoanAppBottomSheet.newInstance(
            activity?.supportFragmentManager,
            loanId
        )
        dismiss()
    }

    /**
     * Builds a geo URI with a 0,0 origin and the address as the query, then hands it to a map app
     * through ACTION_VIEW. For example, the address 1 Main St gives geo:0,0?q=1 Main St. The cast
     * to Profile2 holds because bindContactSheet wires this action only for Profile2 contacts with
     * a non-blank address.
     */
    private fun openMap(sheet: ContactBottomSheet, contact: Contact, view: View) {
        logUtils.track(TrackingEvent("button_pressed"))
        logUtils.logEvent("LO_contact_map")
        val uri = String.format(Locale.ENGLISH, "geo:0,0?q=%s", (contact as Profile2).fullAddress)
        sheet.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(uri)))
    }

    /**
     * Opens the system contact-insert screen prefilled from the contact, where the user confirms
     * the save. The contact.primaryPhone property is stored as the main number, the cell number as
     * mobile, and a third number as work or home. If no contacts app exists, a short toast
     * appears.
     */
    private fun exportContact(contact: Contact, sheet: ContactBottomSheet, view: View) {
        try {
            val intent = Intent(Intent.ACTION_INSERT).apply {
                type = ContactsContract.Contacts.CONTENT_TYPE

                putExtra(ContactsContract.Intents.Insert.NAME, contact.fullName)
                putExtra(ContactsContract.Intents.Insert.EMAIL, contact.email)
                putExtra(ContactsContract.Intents.Insert.PHONE, contact.primaryPhone)
                putExtra(
                    ContactsContract.Intents.Insert.PHONE_TYPE,
                    ContactsContract.CommonDataKinds.Phone.TYPE_MAIN
                )

                // primaryPhone() is the helper that returns the cell number, not the
                // contact.primaryPhone property used above. A blank result means there is no such
                // number, so the extra is skipped.
                val cellPhone = primaryPhone(contact)
                if (!cellPhone.isBlank()) {
                    putExtra(ContactsContract.Intents.Insert.SECONDARY_PHONE, cellPhone)
                    putExtra(
                        ContactsContract.Intents.Insert.SECONDARY_PHONE_TYPE,
                        ContactsContract.CommonDataKinds.Phone.TYPE_MOBILE
                    )
                }

                val officePhone = officePhone(contact)
                if (!officePhone.isBlank()) {
                    putExtra(ContactsContract.Intents.Insert.TERTIARY_PHONE, officePhone)
                    putExtra(
                        ContactsContract.Intents.Insert.TERTIARY_PHONE_TYPE,
                        ContactsContract.CommonDataKinds.Phone.TYPE_WORK
                    )
                }

                // This block and the office block both write TERTIARY_PHONE. When both numbers
                // exist, this later put replaces the office number and its work type with the
                // work-or-home number and the home type.
                val workOrHomePhone = workOrHomePhone(contact)
                if (!workOrHomePhone.isBlank()) {
                    putExtra(ContactsContract.Intents.Insert.TERTIARY_PHONE, workOrHomePhone)
                    putExtra(
                        ContactsContract.Intents.Insert.TERTIARY_PHONE_TYPE,
                        ContactsContract.CommonDataKinds.Phone.TYPE_HOME
                    )
                }
            }
            sheet.startActivity(intent)

        } catch (e: ActivityNotFoundException) {
            Toast.makeText(
                sheet.context,
                sheet.getString(R.string.no_contact_client_installed),
                Toast.LENGTH_SHORT
            ).show()
        }
    }

    /**
     * Shares with a borrower after pickPhone has resolved one number. The cast holds because
     * bindContactSheet wires this action only for a non-primary BorrowerContact. With
     * unified_share_flow_enabled, the prospect goes to UnifiedShareFlowActivity for a result under
     * code 123. Otherwise a borrower ShareRequest from the user's own contact starts.
     */
    private fun shareWithBorrower(contact: Contact, sheet: ContactBottomSheet, view: View) {
        val borrowerContact = contact as Contact.BorrowerContact
        val email = borrowerContact.email
        val phones = borrowerContact.phones.toTypedArray()
        val name = borrowerContact.fullName
        pickPhone(phones, onPhonePicked = {
            if (sheet.userPermissions.hasFeature("unified_share_flow_enabled")) {
                logUtils.logEvent("SHARE_via_loans")
                logUtils.logEvent("SHARE_flow_start")
                val intent = Intent(context, UnifiedShareFlowActivity::class.java)
                intent.putExtra(
                    "prospect", BorrowerContactInfoState(
                        firstName = (contact as Contact.BorrowerContact).firstName,
                        lastName = (contact as Contact.BorrowerContact).lastName,
                        email = email,
                        phone = it
                    )
                )
                startActivityForResult(intent, 123)

            } else {
                // The unified flow above takes the contact's own first and last name fields. This
                // legacy request derives them from fullName through firstWord and lastWord.
                val shareRequest = ShareRequest(
                    servicer = sheet.userPermissions.getContact(), partner = null,
                    shareType = ShareType.BORROWER,
                    email = email, phone = it,
                    firstName = name.firstWord, lastName = name.lastWord
                )
                // If the host is not an SNAppCompatActivity, no share starts and neither event is
                // logged.
                val activity = activity as? SNAppCompatActivity
                if (activity != null) {
                    logUtils.logEvent("SHARE_via_loans")
                    logUtils.logEvent("SHARE_flow_start")
                    shareRequest.startShare(activity, sheet.userPermissions)
                }
            }
        })
    }

    /**
     * Starts a share for an external or Hermes contact using its unformatted phone. Both branches,
     * the unified flow included, run only inside an SNAppCompatActivity host. Only
     * SHARE_flow_start is logged here, not SHARE_via_loans.
     */
    private fun shareContact(sheet: ContactBottomSheet, contact: Contact, view: View) {
        var activity = activity as? SNAppCompatActivity
        if (activity != null) {
            if (sheet.userPermissions.hasFeature("unified_share_flow_enabled")) {
                logUtils.logEvent("SHARE_flow_start")
                val intent = Intent(context, UnifiedShareFlowActivity::class.java)
                intent.putExtra(
                    "prospect", BorrowerContactInfoState(
                        firstName = contact.firstName, lastName = contact.lastName,
                        email = contact.email, phone = contact.unformattedPhone
                    )
                )
                startActivityForResult(intent, 123)
            } else {
                logUtils.logEvent("SHARE_flow_start")
                ShareRequest(
                    servicer = sheet.userPermissions.getContact(), email = contact.email,
                    phone = contact.unformattedPhone, firstName = contact.firstName,
                    lastName = contact.lastName
                ).startShare(activity, sheet.userPermissions)
            }
        }
    }

    /**
     * Wired only for Profile2 contacts when user_has_cobrand is on, which makes the cast hold.
     */
    private fun shareApp(sheet: ContactBottomSheet, contact: Contact, view: View) {
        shareFromContacts(contact as Profile2)
    }

    /**
     * Opens PartnerFlowActivity with the partner's contact id. With no attached context, nothing
     * starts.
     */
    private fun editPartner(sheet: ContactBottomSheet, contact: Contact, view: View) {
        sheet.context?.let {
            val intent = Intent(it, PartnerFlowActivity::class.java)
            intent.putExtra("CONTACT_ID", (contact as Contact.PartnerContact).contactID)
            sheet.startActivity(intent)
        }
    }

    /**
     * Asks for confirmation, then deletes the partner through the contact repository. Returns at
     * once if there is no host fragment manager. The connectivity check runs when the user
     * confirms, not when the row is tapped, so being offline at that moment gives a toast and
     * sends no request.
     */
    private fun deletePartner(sheet: ContactBottomSheet, contact: Contact, view: View) {
        val fragmentManager = activity?.supportFragmentManager ?: return
        ConfirmationDialog.show(
            fragmentManager,
            R.string.delete_partner_confirmation,
            positiveButton = R.string.delete
        ) {
            if (!sheet.app.isNetworkAvailable) {
                sheet.app.showLongToast(sheet.app.connectivityMessage())
                return@show
            }
            // The delete runs on the io scheduler and its result is handled on the main thread.
            // deletedPartner then toasts and dismisses the sheet, or deletePartnerFailed toasts
            // and leaves the sheet open.
            sheet.addDisposable(
                sheet.contactsRepository.deleteContact((contact as Contact.PartnerContact).contactID)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe({ deletedPartner(sheet) }, { deletePartnerFailed(sheet, it) })
            )
        }
    }

    /**
     * The toast goes through the application object, and the sheet is dismissed afterwards.
     */
    private fun deletedPartner(sheet: ContactBottomSheet) {
        sheet.app.showLongToast(sheet.getString(R.string.partner_deleted))
        sheet.dismiss()
    }

    private fun deletePartnerFailed(sheet: ContactBottomSheet, t: Throwable) {
        t.printStackTrace()
        sheet.app.showLongToast(sheet.getString(R.string.problem_deleting_partner))
    }

    /**
     * Shows the progress bar and loads the servicer's profile through ProfileSharer. On success it
     * hides the progress bar and the action row, stores the profile as defaultProfile, and toasts
     * the contact's name. On error only the progress bar hides, so the row stays available for
     * another try. The stored profile hides this row on later binds through the guid comparison in
     * bindContactSheet.
     */
    private fun makeDefaultServicer(
        progress: ProgressBar,
        sheet: ContactBottomSheet,
        contact: Contact,
        item: LinearLayout,
        itemView: View
    ) {
        progress.setVisible()
        addDisposable(
            sheet.contactUtils.loadContactProfile((contact as Contact.LOContact).contactID)
                .subscribe(
                    {
                        progress.setGone()
                        item.setGone()
                        sheet.defaultProfile = it
                        Toast.makeText(
                            activity,
                            getString(R.string.contact_set_as_default, contact.fullName),
                            Toast.LENGTH_SHORT
                        ).show()
                    },
                    {
                        progress.setGone()
                        it.printStackTrace()
                        logUtils.logException(it)
                        Toast.makeText(
                            activity,
                            getString(R.string.an_error_occurred),
                            Toast.LENGTH_SHORT
                        ).show()
                    }
                )
        )
    }

    /**
     * Click target of the dismiss header.
     */
    private fun dismissSheet(sheet: ContactBottomSheet, view: View) {
        sheet.dismiss()
    }

    /**
     * Opens ProfileActivity for the contact with from_activity_feed set. Wired only from the
     * details row of Profile2 contacts.
     */
    private fun openProfile(sheet: ContactBottomSheet, contact: Contact, view: View) {
        val intent = Intent(activity, ProfileActivity::class.java)
        intent.putExtra("CONTACT_ID", contact.contactID)
        intent.putExtra("from_activity_feed", true)
        sheet.startActivity(intent)
    }

    /**
     * Returns the cell number for borrower and app-user contacts. For other types, or a blank cell
     * number, it returns an empty string, which every caller treats as no number.
     */
    private fun primaryPhone(contact: Contact): String {
        if (contact is Contact.BorrowerContact && !contact.cellPhone.isBlank()) return contact.cellPhone
        if (contact is Contact.AppUserContact && !contact.cellPhone.isBlank()) return contact.cellPhone
        return ""
    }

    /**
     * Returns the work number for a BorrowerContact and the home number for an AppUserContact,
     * otherwise an empty string.
     */
    private fun workOrHomePhone(contact: Contact): String {
        if (contact is Contact.BorrowerContact && !contact.workPhone.isBlank()) return contact.workPhone
        if (contact is Contact.AppUserContact && !contact.homePhone.isBlank()) return contact.homePhone
        return ""
    }

    /**
     * Checks in order: a Profile2 office phone, then a BorrowerContact cell phone, then an
     * AppUserContact work phone. When a BorrowerContact reaches the second check, this returns the
     * same cell number as primaryPhone, and bindPhoneRow drops it as a duplicate.
     */
    private fun officePhone(contact: Contact): String {
        if (contact is Profile2 && !contact.unformattedOfficePhone.isBlank()) return contact.unformattedOfficePhone
        if (contact is Contact.BorrowerContact && !contact.cellPhone.isBlank()) return contact.cellPhone
        if (contact is Contact.AppUserContact && !contact.workPhone.isBlank()) return contact.workPhone
        return ""
    }

    /**
     * Each factory writes the argument keys that loadData and onLoanLoaded read. The key strings
     * here must match the ones read there.
     */
    companion object ContactBottomSheetFactory {
        /**
         * Sheet keyed by a contact. loadData loads it through the contact repository, and a
         * servicer key also starts the default-profile load.
         */
        fun newContactSheet(contactID: ContactKey): ContactBottomSheet {
            val sheet = ContactBottomSheet()
            val bundle = Bundle()
            bundle.putParcelable("CONTACT_ID", contactID)
            sheet.arguments = bundle
            return sheet
        }

        /** The sheet of one contact (same as newContactSheet). */
        fun newInstance(contactID: ContactKey): ContactBottomSheet = newContactSheet(contactID)

        /**
         * Overload chosen by argument type. It forwards to newAssignmentSheet.
         */
        fun newInstance(contact: Contact.AssignmentContact): ContactBottomSheet = newAssignmentSheet(contact)

        /**
         * The whole contact is parceled, so loadData binds it directly without a repository load.
         */
        fun newAssignmentSheet(contact: Contact.AssignmentContact): ContactBottomSheet {
            val sheet = ContactBottomSheet()
            val bundle = Bundle()
            bundle.putParcelable("ASSIGNMENT_CONTACT_PARCEL", contact)
            sheet.arguments = bundle
            return sheet
        }

        /**
         * loadData loads the loan and onLoanLoaded turns it into a BorrowerContact. isCoBorrower
         * and borrowerPairIndex choose which borrower of the loan the sheet shows.
         */
        fun newLoanSheet(loanId: LoanId, isCoBorrower: Boolean, borrowerPairIndex: Int): ContactBottomSheet {
            val sheet = ContactBottomSheet()
            val bundle = Bundle()
            bundle.putParcelable("loan_guid", loanId)
            bundle.putBoolean("is_coborrower", isCoBorrower)
            bundle.putInt("borrower_pair_index", borrowerPairIndex)
            sheet.arguments = bundle
            return sheet
        }
    }

    /**
     * Shared error handler for the contact, loan, partner and servicer loads. It prints and logs
     * the throwable and shows a short toast, leaving the sheet as it was.
     */
    private fun showLoadError(it: Throwable) {
        it.printStackTrace()
        logUtils.logException(it)
        Toast.makeText(
            activity,
            getString(R.string.error_loading_contact_information),
            Toast.LENGTH_SHORT
        ).show()
    }

    private fun dismissSnackbar(snackbar: Snackbar, view: View) {
        snackbar.dismiss()
    }

    /**
     * Hands this sheet to the ScreenVisitor. onCreateDialog makes the same visit on
     * GlobalApplication.component before it uses logUtils.
     */
    override fun injectComponent(appComponent: ScreenVisitor) {
        appComponent.visitContactBottomSheet(this)
    }

    /**
     * Picks the data source by priority: a contact key with a non-blank guid, then a valid loan
     * id, then a parceled assignment contact. When none applies, the sheet dismisses itself.
     * onResume calls this with refresh false, so every resume reloads and rebinds the sheet.
     */
    override fun loadData(refresh: Boolean) {
        val contactId = arguments?.getParcelable("CONTACT_ID") as ContactKey?
        val loanId = arguments?.getParcelable("loan_guid") as LoanId?
        val assignmentContact = if (arguments?.containsKey("ASSIGNMENT_CONTACT_PARCEL") == true) {
            arguments?.getParcelable("ASSIGNMENT_CONTACT_PARCEL") as Contact.AssignmentContact?
        } else null
        // For servicer keys the default profile loads alongside the contact. bindContactSheet
        // reads defaultProfile only when it runs, so the make-default row reflects whichever
        // default has loaded by then.
        if (contactId?.contactType == ContactType.SERVICER) {
            addDisposable(contactDisposableFor(this))
        }
        // takeUnless treats a blank guid as no key, so the chain moves on to the loan id.
        contactId?.takeUnless { it.guid.isBlank() }
            ?.let { id ->
                addDisposable(
                    contactsRepository.refreshRequest<Contact>(id, refresh)
                        .subscribe(
                            {
                                bindContact(it)
                            },
                            ::onContactError
                        )
                )
            }
            ?: loanId?.takeIf(LoanId::isValid)
                ?.let { lid ->
                    currentLoanId = lid
                    // currentLoanId is set just before this load. That makes the loan row open
                    // this loan and sendMessage address it, whether or not the load succeeds.
                    val loanDisposable = loansRepository.loadLoan<Loan>(lid, refresh)
                        // the stored copy is read from Room, which refuses the main thread
                        .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                        .subscribe(
                            {
                                onLoanLoaded(it)
                            },
                            ::onLoanError
                        )
                    addDisposable(loanDisposable)
                } ?: if (assignmentContact != null) bindContactSheet(dialog, assignmentContact)
                       else dismiss()
    }

    /**
     * Loads the session's default profile without forcing a refresh and stores it. A failure is
     * only logged, which leaves defaultProfile as it was.
     */
    private fun contactDisposableFor(sheet: ContactBottomSheet): Disposable =
        sheet.profileProvider.loadDefaultProfile(false)
            .subscribe(
                {
                    sheet.setDefaultProfile(it)
                },
                {
                    sheet.logUtils.logException(it)
                }
            )

    private fun setDefaultProfile(profile: Profile) {
        defaultProfile = profile
    }

    /**
     * Binds into the dialog built by onCreateDialog. bindContactSheet does nothing when the dialog
     * is null.
     */
    private fun bindContact(contact: Contact) {
        bindContactSheet(dialog, contact)
    }

    private fun onContactError(it: Throwable) {
        showLoadError(it)
    }

    /**
     * If the arguments are missing, the sheet shows the primary borrower at pair index 0.
     */
    private fun onLoanLoaded(loan: Loan) {
        val isCoBorrower = arguments?.getBoolean("is_coborrower", false) ?: false
        val borrowerPairIndex = arguments?.getInt("borrower_pair_index", 0) ?: 0
        val contact = Contact.BorrowerContact(loan, isCoBorrower, borrowerPairIndex)
        bindContact(contact)
    }

    private fun onLoanError(it: Throwable) {
        showLoadError(it)
    }

    /**
     * Code 123 is the request code every share flow in this class passes to
     * startActivityForResult. Only a RESULT_OK return confirms the share.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 123 && resultCode == Activity.RESULT_OK) {
            // confirm the share with a snackbar that can be hidden
            val parentView = dialog?.window?.decorView
            // The snackbar attaches to the dialog window's decor view, so nothing appears when
            // there is no dialog window. It stays up for 5000 ms unless its hide action dismisses
            // it sooner.
            if (parentView != null) {
                val snackbar = SnackbarHelper.make(parentView, getString(R.string.email_share_snackbar_text))
                snackbar?.setAction(getString(R.string.snackbar_hide)) { dismissSnackbar(snackbar, it) }
                    ?.setDuration(5000)?.show()
            }
        }
    }

    /**
     * Injects dependencies before logUtils is used, inflates the sheet layout into a
     * BottomSheetDialog, and logs CONTACT_select. No data is bound here. onResume's loadData fills
     * the views once the dialog exists. Throws RuntimeException when the fragment has no activity.
     */
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        GlobalApplication.component.visitContactBottomSheet(this)
        val context = activity ?: throw RuntimeException("Activity not found")
        val view = context.layoutInflater.inflate(R.layout.contact_bottom_sheet, null)

        val dialog = BottomSheetDialog(context)
        dialog.setContentView(view)
        dialog.show()

        logUtils.logEvent("CONTACT_select")
        return dialog
    }

    /**
     * Reloading on every resume refreshes the rows after returning from a started activity or
     * dialog.
     */
    override fun onResume() {
        super.onResume()
        loadData(false)
    }

    /**
     * Resolves one phone number and passes it on. No phones gives an empty string, and one phone
     * skips the dialog. Two or more show a single-choice list with the first number preselected.
     * Only the OK button calls back, so leaving the dialog any other way starts no share.
     */
    private fun pickPhone(phones: Array<String>, onPhonePicked: (String) -> Unit) {
        if (phones.isEmpty()) {
            onPhonePicked("")
        } else if (phones.size == 1) {
            onPhonePicked(phones[0])
        } else {
            val builder = AlertDialog.Builder(activity)
            with(builder)
            {
                setTitle(R.string.share_choose_phone)
                setSingleChoiceItems(phones, 0, null)
                setPositiveButton(R.string.basic_ok) { di, _ ->
                    di.dismiss()
                    // checkedItemPosition indexes the same array the list was built from. Because
                    // an item starts checked, it is a valid index.
                    onPhonePicked(phones[(di as AlertDialog).listView.checkedItemPosition])
                }
                show()
            }
        }
    }

    /**
     * Binds a potential phone contact option in the contact drop down bottom sheet. Updates visibility and on click listeners as needed.
     */
    private fun bindPhoneRow(
        @StringRes actionFormatRes: Int,
        @IdRes containerLayoutId: Int,
        @IdRes actionTextId: Int,
        @IdRes secondaryActionTextId: Int?,
        phone: String,
        uniquePhones: MutableSet<String>
    ) {
        // Returns when there is no dialog. uniquePhones is shared by the four calls in
        // bindContactSheet, so the first row with a number claims it and later rows with the same
        // string hide. For example, a main phone equal to the cell phone leaves only the main row.
        val dialog = dialog ?: return
        val availableContactOption = dialog.findViewById<LinearLayout>(containerLayoutId)
        val phoneText = dialog.findViewById<TextView>(actionTextId)
        val secondaryActionText = secondaryActionTextId?.let { dialog.findViewById<ImageView>(it) }

        if (!phone.isBlank() && !uniquePhones.contains(phone)) {
            availableContactOption?.setVisible()
            uniquePhones.add(phone)
            phoneText.setVisible()
            val formattedPhone = phone.formatPhoneNumber()
            // When formatPhoneNumber returns exactly 10 characters, the dotted form is shown
            // instead. Any other length is shown as formatted.
            phoneText.text =
                getString(
                    actionFormatRes,
                    if (formattedPhone.length == 10) formattedPhone.formatPhoneDotted else formattedPhone
                )
            // Calling and texting use the raw phone string, not the formatted label.
            availableContactOption.setOnClickListener { callPhone(phone, this, it) }
            // Rows without a text action pass a null id. Only the main and cell rows pass one.
            secondaryActionText?.let {
                it.setVisible()
                it.setOnClickListener { textPhone(phone, this, it) }
            }
        } else {
            // Blank numbers and numbers already shown both hide the whole row.
            availableContactOption?.setGone()
        }
    }

    /**
     * ACTION_DIAL fills in the dialer without placing the call. With no dialer app, the exception
     * is caught and nothing happens or is logged.
     */
    private fun callPhone(phone: String, sheet: ContactBottomSheet, view: View) {
        val intent = Intent(Intent.ACTION_DIAL)
        intent.data = Uri.parse("tel:$phone")
        try {
            sheet.context?.startActivity(intent)
            sheet.logUtils.logEvent("CONTACT_call")
        } catch (e: ActivityNotFoundException) {
        }
    }

    /**
     * The number is URI-encoded for smsto:, so for example a plus sign becomes %2B. A missing SMS
     * app is handled the same way as in callPhone.
     */
    private fun textPhone(phone: String, sheet: ContactBottomSheet, view: View) {
        val intent = Intent(Intent.ACTION_SENDTO)
        intent.data = Uri.parse("smsto:" + Uri.encode(phone))
        try {
            sheet.context?.startActivity(intent)
            sheet.logUtils.logEvent("CONTACT_text")
        } catch (e: ActivityNotFoundException) {
        }
    }

    /**
     * Shares on behalf of a profile and always logs SHARE_via_contacts. In the unified flow, a
     * partner profile goes in as partner with FORCE_BORROWER_SHARE set, a servicer profile goes in
     * as servicer, and the result returns under code 123. The legacy path builds a servicer
     * request from the servicer's id, a partner request naming the partner and its servicer, or a
     * bare request for any other type.
     */
    private fun shareFromContacts(profile: Profile2) {
        logUtils.logEvent("SHARE_via_contacts")
        if (userPermissions.hasFeature("unified_share_flow_enabled")) {
            logUtils.logEvent("SHARE_flow_start")
            val intent = Intent(context, UnifiedShareFlowActivity::class.java)
            if (profile.contactID.contactType == ContactType.PARTNER) {
                // as? gives null for a profile that is not a PartnerContact, in which case the
                // extra is null.
                intent.putExtra("partner", (profile as? Contact.PartnerContact))
                intent.putExtra("FORCE_BORROWER_SHARE", true)
            }
            if (profile.contactID.contactType == ContactType.SERVICER) {
                intent.putExtra("servicer", (profile as? Contact.LOContact))
            }
            startActivityForResult(intent, 123)
        } else {
            // The legacy share starts only inside an SNAppCompatActivity host, and only then is
            // the flow start logged.
            val shareRequest: ShareRequest = when (profile.contactID.contactType) {
                ContactType.SERVICER -> ShareRequest(
                    servicer = profile.contactID
                )
                ContactType.PARTNER -> ShareRequest(
                    servicer = (profile as? Contact.PartnerContact)?.servicer,
                    partner = profile.contactID
                )
                else -> ShareRequest()
            }
            val activity = activity as? SNAppCompatActivity
            if (activity != null) {
                logUtils.logEvent("SHARE_flow_start")
                shareRequest.startShare(activity, userPermissions)
            }
        }
    }

    /**
     * Returns true for null, for an empty list, and for a list with no active entry. Returns false
     * as soon as one loan is active.
     */
    private fun noActiveLoans(loans: List<LoanInfo>?): Boolean {
        if (loans == null) {
            return true
        }
        for (loan: LoanInfo in loans) {
            if (loan.active) {
                return false
            }
        }
        return true
    }

    /**
     * Anything related to the contact is set within the UI in this function based on the permissions the user has.
     *
     * @param contact the contact shown in this bottom sheet.
     */
    @SuppressLint("SetTextI18n")
    private fun bindContactSheet(dialog: Dialog?, contact: Contact?) {
        // Does nothing when the dialog or the contact is missing. Each call sets every row's
        // visibility and empties the dropdowns before refilling them, so a rebind on a later
        // onResume leaves no duplicate rows.
        if (dialog != null && contact != null) {
            dialog.findViewById<LinearLayout>(R.id.dismiss_header).setOnClickListener { dismissSheet(this, it) }

            dialog.findViewById<TextView>(R.id.line_title).text = contact.fullName
            val contactTitle = dialog.findViewById<TextView>(R.id.line_subtitle)

            // A blank title hides the subtitle. Otherwise the title goes through
            // resolveResourceString before display.
            if (contact.title.isBlank()) contactTitle.setGone() else {
                contactTitle.text = resolveResourceString(contact.title, requireContext())
                contactTitle.setVisible()
            }

            val contactDetails = dialog.findViewById<View>(R.id.contact_details_row)
            val contactArrow = dialog.findViewById<View>(R.id.moreInfo)
            // Only Profile2 contacts get the arrow and a clickable details row leading to
            // openProfile. The same flag later gates the map and app-share rows.
            val contactIsProfile = contact is Profile2
            if (contactIsProfile) {
                contactArrow.setVisible()
                contactDetails.isClickable = true
                contactDetails.setOnClickListener { openProfile(this, contact, it) }
            } else {
                contactArrow.setGone()
                contactDetails.isClickable = false
            }

            val loanAction = dialog.findViewById<TextView>(R.id.loan_action)
            val loanActionContainer = dialog.findViewById<LinearLayout>(R.id.loan_action_container)
            // The loan, loan-app, partner and servicer rows all read from the AppUserContact. For
            // any other type borrower is null, so noActiveLoans(null) hides the loan row.
            val isBorrower = contact is Contact.AppUserContact
            val borrower = if (isBorrower) contact as Contact.AppUserContact else null
            val noLoans = noActiveLoans(borrower?.loans)
            val loanId: LoanId? = borrower?.loanID
            if (noLoans) loanActionContainer.setGone() else {
                // When currentLoanId is valid, the row links to that loan rather than to the loans
                // the contact lists.
                if (currentLoanId.isValid()) {
                    loanActionContainer.setVisible()
                    loanActionContainer.setOnClickListener { openCurrentLoan(this, it) }
                } else {
                    // With the multi-loan feature, more than one listed loan turns the row into a
                    // dropdown toggle, a single loan opens directly, and an empty list hides the
                    // row.
                    if (userPermissions.hasFeature("user_has_multi_loan_and_multi_doc")) {
                        val loans = borrower?.loans
                        if (loans.isNullOrEmpty()) {
                            loanActionContainer.setGone()
                        } else {
                            loanActionContainer.setVisible()
                            // count() includes inactive loans, while the loop below inflates rows
                            // only for active ones. For example, one active loan and one inactive
                            // loan still give a dropdown, with a single row in it.
                            if (loans.count() > 1) {
                                loanAction.setText(R.string.view_loans)
                                val multiLoansDropdown =
                                    dialog.findViewById<LinearLayout>(R.id.multi_loans_dropdown)
                                val multiLoanDropdownArrow =
                                    dialog.findViewById<ImageView>(R.id.multi_loan_dropdown_arrow)
                                multiLoanDropdownArrow.setVisible()
                                multiLoansDropdown.removeAllViews()

                                loans.forEachIndexed { i, loanInfo ->
                                    if (loanInfo.active) {
                                        val info = View.inflate(context, R.layout.multi_loan_info, null)
                                        // Converts 12 dp to pixels for the start and end padding.
                                        // For example, density 2.0 gives 24 px.
                                        val px = 12f * info.resources.displayMetrics.density
                                        info.setPaddingStart(px.roundToInt())
                                        info.setPaddingEnd(px.roundToInt())
                                        // Each row is named by the last four characters of the
                                        // loan number. For example, 1234567890 yields 7890.
                                        info.findViewById<TextView>(R.id.multi_loan_name).text =
                                            getString(R.string.multi_loan_name, loanInfo.number.takeLast(4))
                                        val createdAt = loanInfo.createdAt
                                            ?.let {
                                                // The formatted date is uppercased, then every AT is
                                                // lowercased again. For example, if formatDate gives
                                                // Jan 5 at 3 PM, the row shows JAN 5 at 3 PM. A null
                                                // date hides the created-at line.
                                                formatDate(it).uppercase(Locale.getDefault()).replace("AT", "at")
                                            }
                                            .orEmpty()
                                        if (createdAt.isEmpty()) info.findViewById<TextView>(R.id.multi_loan_created_at)
                                            .setGone()
                                        else
                                            info.findViewById<TextView>(R.id.multi_loan_created_at).text =
                                                getString(R.string.multi_loan_created_at, createdAt)
                                        info.setOnClickListener { openBorrowerLoan(this, info, loanInfo, it) }
                                        multiLoansDropdown.addView(info)
                                    }
                                }

                                loanActionContainer.setOnClickListener {
                                    toggleMultiLoans(this, multiLoansDropdown, multiLoanDropdownArrow, it)
                                }
                            } else if (loanId != null) {
                                // With a single loan, the row opens loanId, the contact's own loan
                                // id, not the list entry. When loanId is null, no listener is set.
                                loanActionContainer.setOnClickListener { openLoanDetails(this, loanId, it) }
                            }
                        }
                    } else {
                        // Without the multi-loan feature, the row links to loanId only when it is
                        // valid and hides otherwise.
                        if (loanId != null && loanId.isValid()) {
                            loanActionContainer.setVisible()
                            loanActionContainer.setOnClickListener { openLoanDetailsSheet(this, loanId, it) }
                        } else {
                            loanActionContainer.setGone()
                        }
                    }
                }
            }

            val partnerAssignmentContainer =
                dialog.findViewById<LinearLayout>(R.id.partner_action_container)
            val tinyPartnerLoanAction = dialog.findViewById<TextView>(R.id.partner_action)
            val partnerId = if (isBorrower) (contact as Contact.AppUserContact).partnerID else null
            // Needs a valid partner id and partner access. The container stays hidden until the
            // partner loads, so a failed load leaves it hidden.
            if (partnerId != null && partnerId.isValid() && userPermissions.hasPartnerAccess()) {
                partnerAssignmentContainer.setGone()
                addDisposable(
                    contactsRepository.refreshRequest<Contact.PartnerContact>(partnerId, false).subscribe(
                        { bindAssignedPartner(it, partnerAssignmentContainer, tinyPartnerLoanAction, partnerId) },
                        { showLoadError(it) }
                    )
                )
            } else {
                partnerAssignmentContainer.setGone()
            }

            val serviceAssignmentContainer =
                dialog.findViewById<LinearLayout>(R.id.servicer_action_container)
            val tinyServicerLoanAction = dialog.findViewById<TextView>(R.id.servicer_action)
            val servicerId = if (isBorrower) (contact as Contact.AppUserContact).servicerID else null

            // Same pattern for the servicer, gated by servicer access. The third callback hides
            // the row when the stream completes.
            if (servicerId != null && servicerId.isValid() && userPermissions.hasServicerAccess()) {
                serviceAssignmentContainer.setGone()
                addDisposable(
                    contactsRepository.refreshRequest<Contact.LOContact>(servicerId, false).subscribe(
                        { bindAssignedServicer(it, serviceAssignmentContainer, tinyServicerLoanAction, servicerId) },
                        { showLoadError(it) },
                        { hideLayout(serviceAssignmentContainer) }
                    )
                )
            } else {
                serviceAssignmentContainer.setGone()
            }

            // The order of the four calls decides which row keeps a shared number: main first,
            // then cell, home and office.
            val uniquePhones = mutableSetOf<String>()

            // main phone
            bindPhoneRow(
                R.string.call_contact, R.id.call_phone_container, R.id.call_phone_action,
                R.id.send_text_action, contact.primaryPhone, uniquePhones
            )

            // cell phone
            bindPhoneRow(
                R.string.call_contact_cell, R.id.call_cell_container, R.id.call_cell_action,
                R.id.send_cell_text_action, primaryPhone(contact), uniquePhones
            )

            // home phone
            bindPhoneRow(
                R.string.call_contact_home, R.id.call_home_container, R.id.call_home_action, null,
                workOrHomePhone(contact), uniquePhones
            )

            // office phone
            bindPhoneRow(
                R.string.call_contact_office, R.id.call_office_container, R.id.call_office_action, null,
                officePhone(contact), uniquePhones
            )

            // The preferred-phone label appears only when at least two different numbers are
            // shown.
            val preferredPhoneLabel = dialog.findViewById<TextView>(R.id.preferred_phone_label)
            if (uniquePhones.count() > 1) preferredPhoneLabel.setVisible() else preferredPhoneLabel.setGone()

            val emailAction = dialog.findViewById<TextView>(R.id.email_action)
            val emailActionContainer = dialog.findViewById<LinearLayout>(R.id.email_container)
            if (contact.email.isBlank()) emailActionContainer?.setGone() else {
                emailActionContainer.setVisible()
                emailAction.setVisible()
                emailAction.text = getString(R.string.email_contact, contact.email)
                emailActionContainer?.setOnClickListener {
                    emailContact(contact, this, it)
                }
            }

            val sendMessageActionContainer = dialog.findViewById<LinearLayout>(R.id.send_message_action_container)
            val sendMessageAction = dialog.findViewById<TextView>(R.id.send_message_action)
            // Hidden for prospects and for partners whose enrollmentStatus is anything other than
            // enrolled. All other types get the row.
            if ((contact is Contact.PartnerContact && (contact as Contact.PartnerContact).enrollmentStatus != "enrolled") || contact is Contact.ProspectContact) sendMessageActionContainer.setGone() else {
                sendMessageActionContainer.setVisible()
                sendMessageAction.setOnClickListener {
                    sendMessage(contact, this, it)
                }
            }

            val loanAppAction =
                dialog.findViewById<TextView>(R.id.loan_app_action)
            val loanAppActionContainer =
                dialog.findViewById<LinearLayout>(R.id.loan_app_action_container)
            // Only incomplete applications count. Completed ones never reach the row or the
            // dropdown.
            val loanApps: List<LoanApp> =
                borrower?.loanApps?.filter { !it.isComplete } ?: emptyList()
            val loanApp: LoanApp? = loanApps.firstOrNull()
            val loanAppId: LoanId? = loanApp?.loanId
            // The row needs an app-user contact with hasLoanAppAccess and a valid id on its first
            // incomplete application. Otherwise it hides.
            if (isBorrower && (contact as Contact.AppUserContact).hasLoanAppAccess && loanAppId != null && loanAppId.isValid()) {
                loanAppActionContainer.setVisible()
                if (loanApps.count() > 1) {
                    loanAppAction.setText(R.string.view_loans_applications)
                    val multiLoanDropdownContainer =
                        dialog.findViewById<LinearLayout>(
                            R.id.multi_loan_apps_dropdown
                        )
                    val multiLoanAppDropdownArrow =
                        dialog.findViewById<ImageView>(
                            R.id.multi_loan_apps_dropdown_arrow
                        )
                    multiLoanAppDropdownArrow.setVisible()
                    multiLoanDropdownContainer.removeAllViews()

                    loanApps.forEachIndexed { i, loanAppInfo ->
                        val info = View.inflate(context, R.layout.multi_loan_info, null)
                        val px = 12f * info.resources.displayMetrics.density
                        info.setPaddingStart(px.roundToInt())
                        info.setPaddingEnd(px.roundToInt())
                        // Applications are numbered by position in the filtered list, starting at
                        // 1. For example, the second incomplete application passes 2.
                        info.findViewById<TextView>(R.id.multi_loan_name).text =
                            getString(R.string.multi_loan_app_name, i + 1)
                        // A blank createdAt hides the started-at line. Otherwise the same
                        // uppercase-and-at formatting as the loan rows applies.
                        val createdAt = loanAppInfo.createdAt.takeIf { it.isNotBlank() }
                            ?.let {
                                formatDate(it).uppercase(Locale.getDefault()).replace("AT", "at")
                            }.orEmpty()
                        if (createdAt.isEmpty()) info.findViewById<TextView>(R.id.multi_loan_created_at)
                            .setGone()
                        else info.findViewById<TextView>(R.id.multi_loan_created_at).text =
                            getString(R.string.multi_loan_app_started_at, createdAt)
                        info.setOnClickListener { openLoanAppListItem(this, loanAppInfo, it) }
                        multiLoanDropdownContainer.addView(info)
                    }

                    loanAppActionContainer.setOnClickListener {
                        toggleMultiLoanApps(
                            this,
                            multiLoanDropdownContainer,
                            multiLoanAppDropdownArrow,
                            it
                        )
                    }
                } else {
                    // A single incomplete application opens its sheet directly.
                    loanAppActionContainer.setOnClickListener { openLoanAppSheet(this, loanAppId, it) }
                }
            } else {
                loanAppActionContainer.setGone()
            }

            val locationAction = dialog.findViewById<LinearLayout>(R.id.location_action_container)
            // The map row appears only for Profile2 contacts with a non-blank address.
            if (contactIsProfile && !(contact as Profile2).fullAddress.isBlank()) {
                locationAction.setVisible()
                locationAction.setOnClickListener { openMap(this, contact, it) }
            } else {
                locationAction.setGone()
            }

            val exportContactActionContainer =
                dialog.findViewById<LinearLayout>(R.id.export_contact_action_container)
            val exportContactAction = dialog.findViewById<TextView>(R.id.export_contact_action)
            // This code never hides the export row. It only sets the row's text and listener.
            exportContactAction.text = getString(R.string.export_contact)
            exportContactActionContainer.setOnClickListener {
                exportContact(contact, this, it)
            }

            // Users with partner access get at most one share action: share-with-borrower for a
            // non-primary BorrowerContact, or plain share for external or Hermes contacts. The
            // else branch hides both rows. The two showing branches do not hide the other row.
            if (userPermissions.hasPartnerAccess() && contact is Contact.BorrowerContact && !contact.isPrimary) {
                dialog.findViewById<LinearLayout>(R.id.share_prospect_action_container).setVisible()
                dialog.findViewById<TextView>(R.id.share_prospect_action).setText(R.string.share_share_with_borrower)
                dialog.findViewById<TextView>(R.id.share_prospect_action)
                    .setOnClickListener { shareWithBorrower(contact, this, it) }
            } else if (userPermissions.hasPartnerAccess() &&
                (contact is Contact.ExternalContact || contact is Contact.HermesContact)) {
                dialog.findViewById<LinearLayout>(R.id.share_contact_action_container).setVisible()
                dialog.findViewById<TextView>(R.id.share_contact_action)
                    .setOnClickListener { shareContact(this, contact, it) }
            } else {
                dialog.findViewById<LinearLayout>(R.id.share_contact_action_container).setGone()
                dialog.findViewById<LinearLayout>(R.id.share_prospect_action_container).setGone()
            }

            val appShareAction = dialog.findViewById<LinearLayout>(R.id.share_app_action_container)
            // A Profile2 without user_has_cobrand leaves the app-share row's visibility unchanged.
            if (!contactIsProfile) {
                appShareAction.setGone()
            } else if (userPermissions.hasFeature("user_has_cobrand")) {
                appShareAction.setVisible()
                appShareAction.setOnClickListener { shareApp(this, contact, it) }
            }

            val editPartnerActionContainer =
                dialog.findViewById<LinearLayout>(R.id.edit_partner_action_container)
            // Edit and delete each require a PartnerContact plus their own feature flag, checked
            // separately.
            if (contact is Contact.PartnerContact && userPermissions.hasFeature("allowEditPartner")) {
                editPartnerActionContainer.setVisible()
                editPartnerActionContainer.setOnClickListener { editPartner(this, contact, it) }
            } else {
                editPartnerActionContainer.setGone()
            }

            val deletePartnerActionContainer =
                dialog.findViewById<LinearLayout>(R.id.delete_partner_action_container)
            if (contact is Contact.PartnerContact && userPermissions.hasFeature("allowDeletePartner")) {
                deletePartnerActionContainer.setVisible()
                deletePartnerActionContainer.setOnClickListener { deletePartner(this, contact, it) }
            } else {
                deletePartnerActionContainer.setGone()
            }

            val makeDefaultServicerActionContainer =
                dialog.findViewById<LinearLayout>(R.id.make_default_servicer_action_container)
            val makeDefaultServicerActionProgress =
                dialog.findViewById<ProgressBar>(R.id.make_default_servicer_progress)
            // Compares displayGuid values. If no default profile has loaded, the right side is
            // null, so the row shows whenever this servicer's displayGuid is non-null.
            if (contact is Contact.LOContact && userPermissions.hasServicerAccess()) {
                val id = contact.contactID.let { it.displayGuid }
                val defaultProfileId = defaultProfile?.contactID?.let { it.displayGuid }
                if (id == defaultProfileId) {
                    makeDefaultServicerActionContainer.setGone()
                    makeDefaultServicerActionProgress.setGone()
                } else {
                    makeDefaultServicerActionContainer.setVisible()
                    makeDefaultServicerActionProgress.setGone()
                    makeDefaultServicerActionContainer.setOnClickListener {
                        makeDefaultServicer(
                            makeDefaultServicerActionProgress, this, contact,
                            makeDefaultServicerActionContainer, it
                        )
                    }
                }
            } else {
                makeDefaultServicerActionContainer.setGone()
                makeDefaultServicerActionProgress.setGone()
            }
        }
    }

    /**
     * With servicer access and enable_new_partner_loan_experience, opens LoanDetailsV2 for the
     * guid and keeps this sheet open. Otherwise it passes currentLoanId to
     * LoanBottomSheet.newInstance with the activity's fragment manager and dismisses this sheet.
     * openBorrowerLoan, openLoanDetails and openLoanDetailsSheet apply the same rule to their own
     * ids.
     */
    private fun openCurrentLoan(sheet: ContactBottomSheet, loanActionParent: View) {
        if (sheet.userPermissions.hasServicerAccess() && sheet.userPermissions.hasFeature("enable_new_partner_loan_experience")) {
            val intent = Intent(sheet.context, LoanDetailsV2::class.java)
            intent.putExtra(LoanDetailsV2.LOAN_GUID_KEY, sheet.currentLoanId.guid)
            sheet.startActivity(intent)
        } else {
            LoanBottomSheet.newInstance(activity?.supportFragmentManager, currentLoanId)
            dismiss()
        }
    }

    /**
     * Opens the chosen dropdown application using the parent fragment manager, unlike
     * openLoanAppSheet, which uses the activity's. Then dismisses this sheet.
     */
    private fun openLoanAppListItem(
        sheet: ContactBottomSheet,
        loanAppInfo: LoanApp,
        loanAppActionParent: View,
    ) {
        LoanAppBottomSheet.newInstance(
            sheet.parentFragmentManager,
            loanAppInfo.loanId
        )
        dismiss()
    }

    /**
     * Dropdown target for one active loan, opened by that loan's own id. The intent is built from
     * loanActionParent's context, and the fragment path uses parentFragmentManager.
     */
    private fun openBorrowerLoan(
        sheet: ContactBottomSheet,
        loanActionParent: View,
        loanInfo: LoanInfo,
        loanActionView: View,
    ) {
        if (sheet.userPermissions.hasServicerAccess() && sheet.userPermissions.hasFeature("enable_new_partner_loan_experience")) {
            val intent = Intent(loanActionParent.context, LoanDetailsV2::class.java)
            intent.putExtra(LoanDetailsV2.LOAN_GUID_KEY, loanInfo.id.guid)
            sheet.startActivity(intent)
        } else {
            LoanBottomSheet.newInstance(sheet.parentFragmentManager, loanInfo.id)
            dismiss()
        }
    }

    /**
     * Same toggle as toggleMultiLoanApps, for the loans dropdown and multiLoansExpanded.
     */
    private fun toggleMultiLoans(
        sheet: ContactBottomSheet,
        multiLoansDropdown: LinearLayout,
        multiLoanDropdownArrow: ImageView,
        loanActionParent: View
    ) {
        sheet.multiLoansExpanded = multiLoansDropdown.toggleVisibility()
        multiLoanDropdownArrow.setImageDrawable(
            sheet.context?.getDrawable(
                if (sheet.multiLoansExpanded) {
                    R.drawable.sn_icon_chevron_up_small
                } else {
                    R.drawable.sn_icon_chevron_down_small
                }
            )
        )
    }

    /**
     * Used by the single-loan case of the multi-loan branch.
     */
    private fun openLoanDetails(sheet: ContactBottomSheet, loanId: LoanId, loanActionParent: View) {
        if (sheet.userPermissions.hasServicerAccess() && sheet.userPermissions.hasFeature("enable_new_partner_loan_experience")) {
            val intent = Intent(sheet.context, LoanDetailsV2::class.java)
            intent.putExtra(LoanDetailsV2.LOAN_GUID_KEY, loanId.guid)
            sheet.startActivity(intent)
        } else {
            LoanBottomSheet.newInstance(activity?.supportFragmentManager, loanId)
            dismiss()
        }
    }

    /**
     * Used when the multi-loan feature is off, and only for a valid loanId.
     */
    private fun openLoanDetailsSheet(sheet: ContactBottomSheet, loanId: LoanId, loanActionParent: View) {
        if (sheet.userPermissions.hasServicerAccess() && sheet.userPermissions.hasFeature("enable_new_partner_loan_experience")) {
            val intent = Intent(sheet.context, LoanDetailsV2::class.java)
            intent.putExtra(LoanDetailsV2.LOAN_GUID_KEY, loanId.guid)
            sheet.startActivity(intent)
        } else {
            LoanBottomSheet.newInstance(activity?.supportFragmentManager, loanId)
            dismiss()
        }
    }
}
