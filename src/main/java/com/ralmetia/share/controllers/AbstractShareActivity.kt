/*
 * Base activity that turns the ShareRequest in its intent into a ShareResult when it is created.
 * First the servicer is found: by key from the contacts repository, or else the default session
 * profile. Then an optional partner is loaded and cast to PartnerContact. Subclasses receive the
 * outcome in onShareResolved, and failures go to showError. The three lateinit repositories must
 * be assigned before onCreate, or the lookup throws.
 */
package com.ralmetia.share.controllers

import android.os.Bundle
import android.view.View
import app.contact.Contact
import app.contact.ContactKey
import app.contact.Profile2
import app.contacts2.ContactRepository2
import app.contacts3.ProfileSharer
import app.contacts3.SessionProfileRepository
import app.ext.isConnected
import app.ext.maybeOfNullable
import app.ext.onDebouncedClick
import app.session.PermissionChecker
import com.ralmetia.core.controllers.SNAppCompatActivity
import io.reactivex.Maybe
import io.reactivex.MaybeSource
import share.ShareRequest
import share.ShareResult

abstract class AbstractShareActivity : SNAppCompatActivity() {

  lateinit var contactsRepository: ContactRepository2
  lateinit var contactUtils: ProfileSharer
  lateinit var profileProvider: SessionProfileRepository

  /**
   * Read lazily on first use in onCreate. A missing extra becomes an empty ShareRequest.
   */
  protected val shareExtra: ShareRequest by lazy { intent.getParcelableExtra<ShareRequest>("SHARE_EXTRA") ?: ShareRequest() }

  /**
   * Who may share with whom is decided by the signed-in user's permissions.
   */
  protected val shareOptions: PermissionChecker get() = userPermissions

  /**
   * Ties the debounced click subscription to the activity through addSubscription, like the share
   * lookup.
   */
  fun View.bindClick(handler: () -> Unit) {
    addSubscription(onDebouncedClick(handler))
  }

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    // If the lookup completes empty, neither callback runs, and subclasses receive nothing.
    addSubscription(createSharePromise(shareExtra).subscribe({ onShareResolved(it) }, { showError(it) }))
  }

  abstract fun onShareResolved(result: ShareResult)

  private fun createSharePromise(request: ShareRequest): Maybe<ShareResult> =
    createServicerPromise(request.servicer, request.partner)

  /**
   * The default profile is loaded with the current connectivity.
   */
  private fun createServicerPromise(servicerKey: ContactKey?, partnerKey: ContactKey?): Maybe<ShareResult> =
    (servicerKey?.let { contactsRepository.getContact(it, false) }
      ?: profileProvider.loadDefaultProfile(hasNetworkConnection = isConnected()))
      .flatMap { servicer -> resolveShareTarget(partnerKey, servicer) }

  /**
   * Only a null partner key falls back to a servicer-only result. An empty lookup stays empty, and
   * a contact that is not a PartnerContact fails the cast, which reaches showError.
   */
  private fun resolveShareTarget(partnerKey: ContactKey?, servicer: Profile2): MaybeSource<ShareResult> =
    partnerKey?.let { contactsRepository.getContact(it, false) }
      ?.cast(Contact.PartnerContact::class.java)
      ?.map { partner -> buildShareData(servicer, partner) }
      ?: ShareResult(servicer).maybeOfNullable()

  private fun buildShareData(servicer: Profile2, partner: Contact.PartnerContact) =
    ShareResult(servicer, partner)
}

/** App users (borrowers) share with their borrowers and phone contacts. */
internal val PermissionChecker.isBorrowerFlow: Boolean get() = isAppUser()

/** Loan officers and partners choose between partners and borrowers. */
internal val PermissionChecker.isPartnerFlow: Boolean get() = isStaffUser()

/** Without a session only the phone's contacts can be chosen. */
internal val PermissionChecker.isContactsOnly: Boolean get() = !isLoggedIn()
