/*
 * Shows a bottom sheet that walks one ShareRequest, read from the arguments, through a few steps
 * until a share can start. Each tap changes fields on that same request and calls
 * handleShareRequest again. That method checks the "shareFlowEnabled" permission and shows either
 * the staged recipient/contact choice or the plain text/email choice. When both shareType and
 * createNew are set, the request starts itself on the host activity and the sheet dismisses. The
 * text and email buttons load the partner's or servicer's profile with its cached sharing content
 * and pass both to ProfileSharer. The binding is inflated in onCreateView before onViewCreated
 * calls refreshContent, which needs it.
 */
package com.ralmetia.share.dialogs

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.contact.ContactKey
import app.contact.Profile2
import app.contacts2.ContactRepository2
import app.contacts3.ProfileSharer
import app.contacts3.SessionProfileRepository
import app.di.ScreenVisitor
import app.session.PermissionChecker
import app.stats.LogUtils
import app.ui.binding.ShareAppDialogBinding
import com.ralmetia.core.context.SNBottomSheet
import com.ralmetia.core.controllers.SNAppCompatActivity
import io.reactivex.Maybe
import javax.inject.Inject
import share.ShareRequest
import share.ShareType
import share.SharingContent
import com.ralmetia.loans.client.R

/**
 *  This dialog initiates a share. It asks the user how to share before invoking a contact
 *   selection dialog to get a contact to share with. When the request already says whether
 *   to create a new contact, the share starts directly and this dialog is dismissed.
 *   Users without the new share flow can only email or text a partner directly.
 */
class ShareAppDialog : SNBottomSheet() {

    companion object Factory {
        /**
         * Stores the request under "SHARE_EXTRA", the key refreshContent reads back; a dialog
         * built without this factory falls back to an empty ShareRequest.
         */
        fun createInstance(shareRequest: ShareRequest): ShareAppDialog {
            val dialog = ShareAppDialog()
            val args = Bundle()
            args.putParcelable("SHARE_EXTRA", shareRequest)
            dialog.arguments = args
            return dialog
        }
    }

    @Inject lateinit var shareHelper: SessionProfileRepository
    @Inject lateinit var userPermissions: PermissionChecker
    @Inject lateinit var contactUtils: ProfileSharer
    @Inject lateinit var contactsRepo: ContactRepository2
    @Inject lateinit var logUtils: LogUtils

    /**
     * Assigned in onCreateView; as a lateinit, any access before that throws.
     */
    private lateinit var binding: ShareAppDialogBinding

    override fun injectComponent(appComponent: ScreenVisitor) {
        appComponent.visitShareAppDialog(this)
    }

    /** Shows the state matching the request, or the default state when the new share flow is disabled.
     * @return False if the share was started and the dialog dismissed. True otherwise.
     */
    private fun handleShareRequest(request: ShareRequest): Boolean {
        return if (userPermissions.hasPermission("shareFlowEnabled")) {
            showShareRequestState(request)
        } else {
            showDefaultShareState()
        }
    }

    /**
     * Chains the profile lookup into the cached sharing-content lookup, so the Maybe is empty if
     * either step is empty, and an error from either reaches the subscriber's error callback.
     */
    private fun profileWithInfo(contact: ContactKey): Maybe<Pair<Profile2, SharingContent>> {
        return contactsRepo.getContact(contact, false).flatMap { profile ->
            contactUtils.getCachedSharingContent(profile).map { info ->
                Pair<Profile2, SharingContent>(profile, info)
            }
        }
    }

    private fun showShareRequestState(request: ShareRequest): Boolean {
        // The text and email rows belong only to the default state, so every stage of this method
        // hides them.
        binding.shareByText.visibility = View.GONE
        binding.shareByEmail.visibility = View.GONE

        // Which stage is shown depends on which fields are still null. With shareType null the
        // user picks borrower or partner. With createNew null the user picks an existing or a new
        // contact. With both set, the share starts.
        if (request.shareType == null) {
            binding.shareWithBorrower.visibility = View.VISIBLE
            binding.shareWithAPartner.visibility = View.VISIBLE
            // The label changes when the request already names a partner, because that path skips
            // the contact choice.
            binding.shareWithAPartner.setText(
                if (request.partner != null) R.string.share_this_partner else R.string.share_partner
            )
            binding.quickShare.visibility = View.VISIBLE
            binding.chooseExisting.visibility = View.GONE
            binding.createNew.visibility = View.GONE
            binding.title.setText(R.string.share_share_this_app)
        } else if (request.createNew == null) {
            when (request.shareType) {
                ShareType.PARTNER -> binding.createNew.setText(R.string.share_add_new_partner)
                ShareType.BORROWER -> binding.createNew.setText(R.string.share_create_new)
                // The outer check already sent a null shareType to the first branch, so this arm
                // does nothing; it only makes the when exhaustive.
                null -> {
                }
            }
            binding.shareWithBorrower.visibility = View.GONE
            binding.shareWithAPartner.visibility = View.GONE
            // isNested is set by the borrower and partner taps, so quick share is hidden once the
            // user has come through that step.
            binding.quickShare.visibility = if (request.isNested) View.GONE else View.VISIBLE
            binding.chooseExisting.visibility = View.VISIBLE
            binding.createNew.visibility = View.VISIBLE
            binding.title.setText(R.string.share_share_how)
        } else {
            // If the host is not an SNAppCompatActivity, nothing starts, the views stay as they
            // were, and the method falls through to return true.
            val activity = activity as? SNAppCompatActivity
            if (activity != null) {
                request.startShare(activity, userPermissions)
                dismiss()
                return false
            }
        }
        return true
    }

    private fun showDefaultShareState(): Boolean {
        binding.shareByText.visibility = View.VISIBLE
        binding.shareByEmail.visibility = View.VISIBLE
        binding.shareWithBorrower.visibility = View.GONE
        binding.shareWithAPartner.visibility = View.GONE
        binding.quickShare.visibility = View.GONE
        binding.chooseExisting.visibility = View.GONE
        binding.createNew.visibility = View.GONE
        binding.title.setText(R.string.share_share_how)
        return true
    }

    override fun refreshContent(forceRefresh: Boolean) {
        // A missing argument yields a fresh ShareRequest, which has no shareType, so the first
        // stage is shown.
        val request = arguments?.getParcelable<ShareRequest>("SHARE_EXTRA") ?: ShareRequest()

        // False means the share already started and the dialog was dismissed, so no listeners are
        // bound.
        if (!handleShareRequest(request)) {
            return
        }

        // All listeners capture the same request object, so changes add up across taps. For
        // example, tapping partner and then "create new" leaves shareType PARTNER, isNested true
        // and createNew true, and the next handleShareRequest starts the share.
        binding.shareWithBorrower.bindClicks {
            logUtils.logEvent("SHARE_select_share_with_borrower")
            request.shareType = ShareType.BORROWER
            request.isNested = true
            handleShareRequest(request)
        }

        binding.shareWithAPartner.bindClicks {
            logUtils.logEvent("SHARE_select_share_with_partner")
            request.shareType = ShareType.PARTNER
            request.isNested = true
            val partner = request.partner
            if (partner != null) {
                // With a known partner, createNew is forced to false. The later handleShareRequest
                // therefore goes straight to starting the share and skips the existing/new choice.
                request.createNew = false
                // handleShareRequest runs only after the profile arrives, so name, email and phone
                // are on the request before startShare reads it.
                this.addDisposable(
                    contactsRepo.getContact(partner, false)
                        .subscribe { profile ->
                            request.firstName = profile.firstName
                            request.lastName = profile.lastName
                            request.email = profile.email
                            request.phone = profile.primaryPhone
                            handleShareRequest(request)
                        }
                )
            } else {
                handleShareRequest(request)
            }

        }

        binding.quickShare.bindClicks {
            // This only switches the views; the request is unchanged, so email and text still use
            // its partner or servicer.
            showDefaultShareState()
        }

        binding.chooseExisting.bindClicks {
            // With shareType already set, setting createNew to false moves handleShareRequest into
            // the start-share branch.
            request.createNew = false
            handleShareRequest(request)
        }

        binding.createNew.bindClicks {
            logUtils.logEvent("SHARE_select_new_contact")
            request.createNew = true
            handleShareRequest(request)
        }

        binding.shareByEmail.bindClicks {
            val context = this.context
            if (context != null) {
                (request.partner ?: request.servicer)?.run {
                    addDisposable(
                        profileWithInfo(this).subscribe({ (partner, info) ->
                            contactUtils.shareByEmail(context, partner, info, request.shareType)
                        }, { (activity as? SNAppCompatActivity)?.handleLoadError(it) })
                    )
                }
            }
        }
        binding.shareByText.bindClicks {
            (request.partner ?: request.servicer)?.run {
                // Load errors go to handleLoadError only when the host is an SNAppCompatActivity;
                // otherwise they are dropped.
                addDisposable(
                    profileWithInfo(this).subscribe({ (partner, info) ->
                        contactUtils.shareByText(requireContext(), partner, info, request.shareType)
                    }, { (activity as? SNAppCompatActivity)?.handleLoadError(it) })
                )
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Not attached to the container, since the sheet adds the returned root itself.
        binding = ShareAppDialogBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Called here rather than in onCreateView so the binding is already assigned when
        // refreshContent reads it.
        refreshContent(false)
    }
}
