/*
 * Shows a partner preview inside the page-four container and, when the continue button is pressed,
 * prepares a share mockup for that partner and then starts the share flow. Loading runs from
 * observeFlow into showPartnerView, which keeps the loaded MockupViews in page. The continue path
 * reads page and viewModel.partner, builds a ShareRequest and closes the host activity. Every
 * subscription is registered through addDisposable.
 */
package com.ralmetia.contacts.controllers

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import app.contact.Contact
import model.MockupViews
import app.di.ScreenVisitor
import app.session.PermissionChecker
import com.ralmetia.core.controllers.SNAppCompatActivity
import com.ralmetia.loans.client.R
import javax.inject.Inject
import share.ShareRequest
import share.ShareType
import com.ralmetia.loans.client.R.id as ViewIds

class PartnerFlowFragment4 : PartnerFlowFragment() {

    /**
     * Last preview shown by showPartnerView. It stays null until the first load succeeds and is
     * passed as it stands to getShareMockup.
     */
    private var page: MockupViews? = null

    @Inject
    lateinit var userPermissions: PermissionChecker

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_partner_flow4, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The button is looked up on the activity, not on this fragment's view, so it must already
        // be in the activity layout here; if it is not found, no listener is set.
        bindContinueButton()
        observeFlow()
    }

    private fun observeFlow() {
        addDisposable(createMockupViews().subscribe({ v -> showPartnerView(v) },
                { e -> handleLoadError(e) }))
    }

    private fun showPartnerView(pv: MockupViews) {
        page = pv
        // Clearing first leaves only the newest preview when observeFlow runs again from
        // prepareContent.
        view?.findViewById<FrameLayout>(ViewIds.partnerContainer)?.removeAllViews()
        view?.findViewById<FrameLayout>(ViewIds.partnerContainer)?.addView(pv.view)
    }

    private fun bindContinueButton() {
        activity?.findViewById<View>(R.id.continue_button_page_4)?.setOnClickListener {
            onContinueClicked(it)
        }
    }

    private fun onContinueClicked(it: View) {
        // The share flow opens only after the mockup call succeeds; on error showError runs and
        // the activity stays open.
        addDisposable(screenshotUtils.getShareMockup(viewModel.partner.contactID, page).subscribe({
            onContinueCompleted()
        }, { e -> showError(e) }))
    }

    private fun onContinueCompleted() {
        openShareFlow(viewModel.partner)
    }

    /**
     * If the host is not an SNAppCompatActivity, the whole block is skipped: no share, no logged
     * events and no finish.
     */
    private fun openShareFlow(partnerContact: Contact.PartnerContact) {
        (activity as? SNAppCompatActivity)?.let { activity ->
            // The last constructor parameter keeps its default value
            ShareRequest(
                    userPermissions.getContact(),
                    partnerContact.contactID,
                    ShareType.PARTNER,
                    false,
                    partnerContact.email,
                    partnerContact.unformattedPhone,
                    partnerContact.firstName,
                    partnerContact.lastName,
                    true)
                    .startShare(activity, userPermissions, PartnerFlowActivity.EDIT_LOAN_PROFILE_CODE)

            logUtils.logEvent("SHARE_flow_start")
            logUtils.logEvent("SHARE_via_new_partner_flow")
            // The two events are logged after startShare returns, and the host activity is then
            // closed.
            activity.finish()
        }
    }

    override fun injectComponent(appComponent: ScreenVisitor) {
        appComponent.visitPartnerFlowFragment4(this)
    }

    /**
     * Reloads the preview by the same path that onViewCreated uses.
     */
    override fun prepareContent() {
        observeFlow()
    }
}
