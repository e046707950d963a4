/*
 * Shows one loan's details screen, picking between a request-access view and the full content from
 * the loan the view model publishes. onCreate shows the loading skeleton, asks the view model for
 * the loan, and observes it. Each loan update then either sets up the access request or resets the
 * loading flags, starts the letters request and observes the summary. The lettersLoading and
 * progressLoading flags are shared by the letters and summary callbacks so that the skeleton is
 * dropped only after whichever of the two arrives last. renderProgress and updateDocumentCounts
 * then fill the milestone, related-contact and document sections from the summary.
 */
package com.ralmetia.loans.client.activities

import app.loans.list.DocumentAdapter
import app.loans.list.DynamicLetterAdapter
import android.content.Intent
import android.content.res.ColorStateList
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import androidx.activity.viewModels
import androidx.constraintlayout.widget.Group
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import androidx.recyclerview.widget.LinearLayoutManager
import api.ApiClientManager
import com.faltenreich.skeletonlayout.SkeletonLayout
import com.ralmetia.GlobalApplication
import com.ralmetia.contacts.controllers.ContactBottomSheet
import com.ralmetia.core.controllers.SNAppCompatActivity
import com.ralmetia.loans.client.R
import app.contact.ContactKey
import app.contact.ContactType
import app.ui.binding.DocumentItemBinding
import app.ui.binding.LoanDetailsV2Binding
import app.di.ScreenVisitor
import app.ext.formatLong
import app.ext.isTruthy
import app.ext.parseDate
import app.ext.setGone
import app.ext.setInvisible
import app.ext.setVisible
import app.ext.showLongToast
import app.ext.toIntOrZero
import io.reactivex.android.schedulers.AndroidSchedulers
import java.util.Locale
import javax.inject.Inject
import app.loan2.DynamicLetter
import app.loan2.LoanEntityType
import app.loan2.LoanId
import app.loan2.Loan
import app.loan2.LoanDetail2
import app.loan2.LoanRelatedContact
import app.session.EnvironmentManager
import com.ralmetia.loans.client.R.id as ViewIds
import app.loans.ui.LoanDetailsV2ViewModel

class LoanDetailsV2 : SNAppCompatActivity() {
    companion object {
        /**
         * Intent extra key holding the loan id read in onCreate; a missing extra becomes an empty
         * string, and requestAccess then returns without calling the service.
         */
        val LOAN_GUID_KEY = "LOAN_DETAILS_LOAN_GUID"
    }

    @Inject
    lateinit var app: GlobalApplication

    @Inject
    lateinit var envCache: EnvironmentManager

    @Inject
    lateinit var snServiceProvider: ApiClientManager

    private val viewModel by viewModels<LoanDetailsV2ViewModel>()

    /**
     * Rebuilt on each letters delivery, so the field holds only the adapter for the latest list.
     */
    private var letterAdapter: DynamicLetterAdapter? = null
    private var documentAdapter: DocumentAdapter? = null

    /**
     * Holds the skeleton only while it is shown; setLoading(false) restores the content through it
     * and then clears it.
     */
    private var skeleton: SkeletonLayout? = null

    /**
     * Both flags start true and are set back to true on each full-content loan update; each
     * callback clears its own flag and hides the skeleton only if the other flag is already false.
     */
    private var lettersLoading = true
    private var progressLoading = true

    private lateinit var binding: LoanDetailsV2Binding


    private fun openLetter(letter: DynamicLetter) {
        val intent = Intent(applicationContext, DynamicLetterWebViewActivity::class.java)
        // Route shape is <current url>/letters/<letterId>/artifact/<artifactId>, passed to the
        // web-view activity under the "route" extra.
        val route = "${envCache.getCurrentUrl()}/letters/${letter.letterId}/artifact/${letter.artifactId}"
        intent.putExtra("route", route)
        startActivity(intent)
    }

    private fun updateDocumentCounts() {
        // Reads the latest summary directly rather than taking it as a parameter, so it must run
        // after the summary has been delivered, as onProgressChanged does.
        val data = viewModel.summary.value
        val totalDocCount = data?.partnerTaskCount?.total
        val completeDocCount = data?.partnerTaskCount?.complete

        // Whenever the total counts as zero under toIntOrZero, the whole status section is hidden
        // and no colours, texts or listeners are set.
        if (totalDocCount.toIntOrZero() == 0) {
            binding.docStatusSection.setGone()
            return
        }

        // A missing complete count is treated as zero here; for example total 5 and complete 3
        // give 2 remaining.
        val remainingDocCount = totalDocCount?.minus(completeDocCount.toIntOrZero())

        // With nothing remaining, the remaining row is drawn entirely in the faded primary colour;
        // otherwise the subtitle and arrow use the caution colour.
        if (remainingDocCount == 0) { // Inactive color
            binding.remainingDocTitle.setTextColor(ContextCompat.getColor(applicationContext, R.color.sn_color_primary_25))
            binding.remainingDocSubtitle.setTextColor(ContextCompat.getColor(applicationContext, R.color.sn_color_primary_25))
            binding.docStatusArrow.setColorFilter(ContextCompat.getColor(applicationContext, R.color.sn_color_primary_25))
            binding.docStatusArrow.backgroundTintList = ColorStateList.valueOf(ContextCompat.getColor(applicationContext, R.color.sn_color_primary_25))
        } else {
            binding.remainingDocTitle.setTextColor(ContextCompat.getColor(applicationContext, R.color.sn_color_primary))
            binding.remainingDocSubtitle.setTextColor(ContextCompat.getColor(applicationContext, R.color.sn_color_caution))
            binding.docStatusArrow.setColorFilter(ContextCompat.getColor(applicationContext, R.color.sn_color_caution))
            binding.docStatusArrow.backgroundTintList = ColorStateList.valueOf(ContextCompat.getColor(applicationContext, R.color.sn_color_caution))
        }

        // Update existing document activity section
        binding.remainingDocSubtitle.text = applicationContext.getString(R.string.documents_count, remainingDocCount.toString())
        // Same scheme for the completed row: faded when the count is zero, success colour
        // otherwise.
        if (completeDocCount == 0) {
            binding.completedDocTitle.setTextColor(ContextCompat.getColor(applicationContext, R.color.sn_color_primary_25))
            binding.completedDocSubtitle.setTextColor(ContextCompat.getColor(applicationContext, R.color.sn_color_primary_25))
            binding.completedDocCircle.setColorFilter(ContextCompat.getColor(applicationContext, R.color.sn_color_primary_25))
            binding.completedDocCircle.backgroundTintList = ColorStateList.valueOf(ContextCompat.getColor(applicationContext, R.color.sn_color_primary_25))
        } else {
            binding.completedDocTitle.setTextColor(ContextCompat.getColor(applicationContext, R.color.sn_color_primary))
            binding.completedDocSubtitle.setTextColor(ContextCompat.getColor(applicationContext, R.color.sn_color_success))
            binding.completedDocCircle.setColorFilter(ContextCompat.getColor(applicationContext, R.color.sn_color_success))
            binding.completedDocCircle.backgroundTintList = ColorStateList.valueOf(ContextCompat.getColor(applicationContext, R.color.sn_color_success))
        }

        binding.completedDocSubtitle.text = applicationContext.getString(R.string.documents_count, completeDocCount.toString())
        // Shows complete over total, e.g. complete 3 and total 5 fill the ratio string with "3"
        // and "5".
        binding.docStatusActionableText.text = applicationContext.getString(R.string.ratio_completed, completeDocCount.toString(), totalDocCount.toString())

        // Whether the section's row with the arrow opens the requested documents depends on a
        // servicer setting (loaded with the custom strings); the section itself is a Group, which
        // takes no taps. Otherwise the row is hidden.
        val isPartnerDocVisible = cRes.getSetting("are_loan_docs_visible_for_partner").isTruthy()
        if (isPartnerDocVisible) {
            binding.docStatusActionable.setVisible()
            binding.docStatusActionable.setOnClickListener { openRequestedDocs(it) }
        } else {
            binding.docStatusSection.setOnClickListener { doNothing(it) }
            binding.docStatusActionable.setGone()
        }
    }

    private fun openRequestedDocs(view: View) {
        val intent = Intent(this, RequestedDocsActivity::class.java)
        // Takes the abstract loan id from the last loan the view model published; if none has
        // arrived yet the extra is null.
        val data = viewModel.loan.value

        intent.putExtra("abstract_loan_id", data?.abstractLoanId)
        intent.putExtra("FOR_CURRENT_USER_PARAM", false)

        startActivity(intent)
    }

    /**
     * Empty body; attached as the status section's click listener when the servicer setting is
     * off.
     */
    private fun doNothing(view: View) { }

    private fun onLoanChanged(loanId: String, loan: Loan?) {
        // A null update is ignored, leaving whatever the screen showed before.
        if (loan == null) return

        // Access-request mode: the skeleton is hidden immediately, since no letters or summary are
        // fetched for this loan.
        if (loan.isAllowRequestLoanInfoAccess) {
            setLoading(false)
            binding.requestLoanAccessContainer.setVisible()

            binding.loanDetailsContentContainer.setGone()
            binding.allContactsActionable.setGone()

            val nameForAvatar = loan.borrower?.name ?: "No Name"
            // First and last words of the name become the initials, e.g. "Ana Maria Lopez" gives
            // Ana and Lopez; a one-word name supplies both.
            binding.loanForAvatar.setInitialsState(nameForAvatar.split(" ").first(), "", nameForAvatar.split(" ").last())
            binding.loanForHeading.text = nameForAvatar
            // The created date is formatted in long form and upper-cased in the device's default
            // locale.
            binding.loanForSubheading.text = applicationContext.getString(R.string.created_on, parseDate(loan.createdAt).formatLong().uppercase(Locale.getDefault()))
            binding.requestAccessButton.setInnerText(getString(R.string.loan_access_request_access))
            binding.requestAccessButton.setImageDrawable(ResourcesCompat.getDrawable(resources, R.drawable.sn_icon_unlock, null))

            binding.requestAccessButton.setOnClickListener {
                requestAccess(loanId, it)
            }

            if (userPermissions.isEnabled("sn_watermark_enabled")) {
                binding.requestAccessSnWatermark.setVisible()
            } else {
                binding.requestAccessSnWatermark.setGone()
            }
        } else {

            binding.requestLoanAccessContainer.setGone()
            binding.loanDetailsContentContainer.setVisible()
            binding.allContactsActionable.setVisible()
            // Both loaders are marked pending again before the skeleton returns, so a fresh pair
            // of letter and summary results is needed to hide it.
            progressLoading = true
            lettersLoading = true
            setLoading(true)

            // Load letters if it has dynamic letters enabled
            if (userPermissions.isEnabled("view_dynamic_letters_from_mobile_loan") && loan.isDynamicLettersEnabled) {
                binding.letterSection.setVisible()
                // The same loan id fills both id slots of the LoanId.
                viewModel.getLoanLetters(LoanId(LoanEntityType.LOAN, loanId, loanId))
                // A new observer is registered on each loan update that passes this check; its
                // callback builds the letter preview.
                viewModel.letters.observe(this) { onLettersLoaded(it) }
                binding.viewAllLettersActionable.setOnClickListener { openLoanLetters(loanId, it) }
            } else {
                lettersLoading = false
                binding.letterSection.setGone()
            }

            //permissions for partner side

            if (!loan.isPartnerCanViewDocStatusSection)
            {
            findViewById<Group>(ViewIds.documentsGroup).setGone()
            }
             else {
                 findViewById<Group>(ViewIds.documentsGroup).setVisible()
            }

            if (!loan.isPartnerCanViewMilestones)
            {
            findViewById<Group>(ViewIds.milestonesGroup).setGone()
            }
            else {
            findViewById<Group>(ViewIds.milestonesGroup).setVisible()
            }

            if (userPermissions.isEnabled("sn_watermark_enabled")) {
                binding.loanDetailsSnWatermark.setVisible()
            } else {
                binding.loanDetailsSnWatermark.setGone()
            }
        }
        // The summary is observed only outside access-request mode; its callback renders
        // milestones, contacts and document counts.
        if (!loan.isAllowRequestLoanInfoAccess)
        {

            viewModel.summary.observe(this) { onProgressChanged(it) }
        }
    }

    private fun requestAccess(loanId: String, view: View) {
        // A blank id sends no request.
        if (loanId.isBlank()) return

        // The result is delivered on the main thread so the toast can be shown; the subscription
        // goes to addSubscription.
        addSubscription(snServiceProvider.service
            .requestLoanAccess(loanId)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { showRequestSuccess() },
                { onRequestAccessError(it) }
            )
        )
    }

    private fun showRequestSuccess() {
        this.showLongToast(getString(R.string.loan_bottom_sheet_successfully_requested_access))
    }

    private fun onRequestAccessError(e: Throwable) {
        // Failures are only printed and logged; the user gets no message.
        e.printStackTrace()
        logUtils.logError(e)
    }

    private fun onLettersLoaded(items: List<DynamicLetter>) {
        // Hides the skeleton only if the summary already arrived; otherwise onProgressChanged will
        // do it.
        if (!progressLoading) { setLoading(false) }
        lettersLoading = false

        // An empty list hides the section even though the permission check showed it.
        if (items.isEmpty()) {
            binding.letterSection.setGone()
        } else {
            letterAdapter = DynamicLetterAdapter(this)
            // Sorted ascending by getSortDate, so the preview shows the two letters that sort
            // earliest.
            val sortedLetters = items.sortedBy { it.getSortDate() }
            // Only the first two letters are previewed
            letterAdapter!!.setLetters(if (sortedLetters.size > 2) sortedLetters.subList(0, 2) else sortedLetters)

            binding.letterRecyclerView.layoutManager = LinearLayoutManager(this)
            binding.letterRecyclerView.adapter = letterAdapter

            // Taps from the new adapter's click stream open that letter's artifact page.
            addSubscription(letterAdapter!!.clickStream.subscribe { onLetterClicked(it) })
        }
    }

    private fun onLetterClicked(letter: DynamicLetter) {
        openLetter(letter)
    }

    private fun openLoanLetters(loanId: String, view: View) {
        val intent = Intent(applicationContext, DynamicLetterWebViewActivity::class.java)
        // Route shape is <current url>/letters/loan/<loanId>, the full letter list for the loan.
        val route = "${envCache.getCurrentUrl()}/letters/loan/${loanId}"
        intent.putExtra("route", route)
        startActivity(intent)
    }

    private fun onProgressChanged(data: LoanDetail2?) {
        // Mirror of onLettersLoaded: the skeleton goes away here only if letters are already done
        // or were never requested. The data parameter is unused; both render methods read the
        // summary from the view model.
        if (!lettersLoading) { setLoading(false) }
        progressLoading = false

        renderProgress()
        updateDocumentCounts()
    }

    private fun openLoanProgress(view: View) {
        val intent = Intent(this, LoanProgressActivity::class.java)
        val data = viewModel.loan.value

        intent.putExtra("abstract_loan_id", data?.abstractLoanId)

        startActivity(intent)
    }

    private fun onRequestContact(contact: LoanRelatedContact) {
        showContactSheet(contact)
    }

    private fun scrollToDocuments(view: View) {
        // Scrolls so the related contacts header's y position is at the top of the scroll view.
        binding.loanDetailsV2Scrollview.smoothScrollTo(
            0,
            binding.relatedContactsSectionHeader.y.toInt()
        )
    }

    private fun showContactSheet(contact: LoanRelatedContact) {
        // The contact's subtitle text picks the contact type; any subtitle not listed here,
        // including null, falls back to APP_USER.
        val contactTypeMap = mapOf(
            "Borrower" to ContactType.APP_USER,
            "Buyer's Agent" to ContactType.PARTNER,
            "Seller's Agent" to ContactType.PARTNER,
            "Loan Officer" to ContactType.SERVICER
        )

        val contactType = contactTypeMap[contact.subtitle] ?: ContactType.APP_USER
        // A missing model guid is passed as an empty string.
        val contactKey = ContactKey(contactType, contact.modelGuid ?: "", contact.modelId)
        ContactBottomSheet.newContactSheet(contactKey)
            .show(supportFragmentManager, "ContactBottomSheet")
    }

    /**
     * Reads the summary and loan from the view model, so the loan's created date comes from the
     * loan update, not the summary.
     */
    fun renderProgress() {
        val data = viewModel.summary.value
        val loanData = viewModel.loan.value

        val primaryUser = data?.primaryBorrower

        // Missing first or last names become empty strings for the initials, and a missing name
        // shows "No Name".
        binding.loanForAvatar.setInitialsState(primaryUser?.firstName ?: "", "", primaryUser?.lastName ?: "")
        binding.loanForHeading.text = primaryUser?.name ?: "No Name"
        binding.loanForSubheading.text = applicationContext.getString(R.string.created_on, parseDate(loanData?.createdAt).formatLong().uppercase(Locale.getDefault()))

        binding.allContactsActionable.setOnClickListener {
            scrollToDocuments(it)
        }

        // Loan Milestones

        if (data?.milestones?.isEmpty() == true) {
            binding.loanMilestonesSection.setGone()
        } else {
            binding.loanMilestonesSection.setVisible()

            // Counts milestones up to and including the last complete one: for [done, done, open,
            // open] indexOfLast gives 1, so the text reads 2 of 4; with none complete it gives -1
            // + 1 = 0.
            val firstCompleteDocIndex = data?.milestones?.indexOfLast { it.complete }?.plus(1) ?: "0"

            binding.loanMilestonesActionableText.text = applicationContext.getString(R.string.ratio_completed, firstCompleteDocIndex, data?.milestones?.size.toString())

            // Cleared first because each summary delivery rebuilds the rows.
            binding.loanMilestonesContainer.removeAllViews()
            // Inflated every time but only added in the no-completed-milestone branch.
            val firstDocItem = DocumentItemBinding.inflate(LayoutInflater.from(this))
            val milestones = data?.milestones
            val milestoneCount = milestones?.size
            val lastCompleteIndex = milestones?.indexOfLast { it.complete }

            // Show the last completed milestone together with the one that follows it
            when {
                // Nothing complete: one row for the first milestone, marked in progress and
                // numbered 1 of the total.
                lastCompleteIndex == null || lastCompleteIndex == -1 -> {
                    firstDocItem.title.text = milestones?.firstOrNull()?.title
                    firstDocItem.title.typeface = ResourcesCompat.getFont(applicationContext, R.font.barlow_medium)
                    firstDocItem.circle.setGone()
                    firstDocItem.dividerLine.setVisible()
                    firstDocItem.arrow.setVisible()
                    firstDocItem.arrow.text = getString(R.string.ratio, "1", milestoneCount.toString())
                    firstDocItem.statusText.text = getString(R.string.in_progress)
                    firstDocItem.connector.setGone()
                    firstDocItem.bottomConnector.setVisible()
                    binding.loanMilestonesContainer.addView(firstDocItem.root)
                }
                // Every milestone is complete: show the second-to-last as a finished row and the
                // last one in success colour, numbered total of total. With a single milestone,
                // there is no second-to-last, so only the last row is added.
                lastCompleteIndex + 1 == milestones!!.size -> {
                    val item1 = DocumentItemBinding.inflate(LayoutInflater.from(this))
                    // getOrNull yields a null title when the last index is 0, but in that case
                    // this row is not added.
                    item1.title.text = milestones.getOrNull(lastCompleteIndex - 1)?.title
                    item1.title.typeface = ResourcesCompat.getFont(applicationContext, R.font.barlow_light)
                    item1.circle.setVisible()
                    item1.dividerLine.setGone()
                    item1.statusText.text = getString(R.string.doc_complete)
                    item1.arrow.setGone()
                    // With exactly two milestones the top connector of the first row is left in
                    // its layout default state.
                    if (milestones.size != 2) {
                        item1.connector.setVisible()
                    }
                    item1.bottomConnector.setVisible()

                    if (lastCompleteIndex > 0) binding.loanMilestonesContainer.addView(item1.root)

                    val item2 = DocumentItemBinding.inflate(LayoutInflater.from(this))
                    item2.title.text = milestones[lastCompleteIndex].title
                    item2.title.typeface = ResourcesCompat.getFont(applicationContext, R.font.barlow_medium)
                    item2.circle.setGone()
                    item2.dividerLine.setVisible()
                    item2.arrow.setVisible()
                    item2.statusText.text = getString(R.string.doc_complete)
                    // Numbered total of total, e.g. 4 of 4.
                    item2.arrow.text = getString(R.string.ratio, milestoneCount.toString(), milestoneCount.toString())
                    item2.connector.setVisible()
                    item2.bottomConnector.setGone()
                    item2.dividerLine.backgroundTintList = ColorStateList.valueOf(ContextCompat.getColor(applicationContext, R.color.sn_color_success))
                    item2.arrow.setTextColor(ContextCompat.getColor(applicationContext, R.color.sn_color_success))

                    binding.loanMilestonesContainer.addView(item2.root)
                }
                else -> {
                    // Some but not all complete: one row for the last completed milestone and one
                    // for the milestone after it; for [done, done, open, open], lastCompleteIndex
                    // is 1, so rows show items 1 and 2.
                    val item1 = DocumentItemBinding.inflate(LayoutInflater.from(this))
                    item1.title.text = milestones!![lastCompleteIndex].title
                    item1.title.typeface = ResourcesCompat.getFont(applicationContext, R.font.barlow_light)
                    item1.circle.setVisible()
                    item1.dividerLine.setGone()
                    item1.statusText.text = getString(R.string.doc_complete)
                    item1.arrow.setGone()
                    // The first milestone has no row above it, so only later ones turn on the top
                    // connector.
                    if (lastCompleteIndex != 0) {
                        item1.connector.setVisible()
                    }
                    item1.bottomConnector.setVisible()

                    binding.loanMilestonesContainer.addView(item1.root)

                    val item2 = DocumentItemBinding.inflate(LayoutInflater.from(this))
                    item2.title.text = milestones[lastCompleteIndex + 1].title
                    item2.title.typeface = ResourcesCompat.getFont(applicationContext, R.font.barlow_medium)
                    item2.circle.setGone()
                    item2.dividerLine.setVisible()
                    item2.arrow.setVisible()
                    item2.statusText.text = getString(R.string.in_progress)
                    // The next milestone's 1-based number is lastCompleteIndex + 2, so the example
                    // above reads 3 of 4.
                    item2.arrow.text = getString(R.string.ratio, "${lastCompleteIndex + 2}", milestoneCount.toString())
                    item2.connector.setVisible()
                    item2.bottomConnector.setVisible()

                    binding.loanMilestonesContainer.addView(item2.root)
                }
            }
            binding.loanMilestonesActionable.setOnClickListener { openLoanProgress(it) }
        }


        // Related Contacts
        documentAdapter = DocumentAdapter(this)

        binding.relatedContactsRecyclerView.layoutManager = LinearLayoutManager(this)
        binding.relatedContactsRecyclerView.adapter = documentAdapter

        // The list comes straight from the summary and may be null when no summary is present.
        documentAdapter!!.setItems(data?.relatedContacts)

        addSubscription(documentAdapter!!.clickStream.subscribe { onRequestContact(it) })
    }

    private fun setLoading(loading: Boolean) {
        if (loading) {
            binding.skeletonContainer.setVisible()
            // Invisible rather than gone, so the content keeps its layout space under the
            // skeleton.
            binding.loanDetailsV2Scrollview.setInvisible()

            // Skeleton
            skeleton = binding.skeletonContainer
            // Shimmer settings are reapplied each time the skeleton is shown.
            skeleton?.shimmerDurationInMillis = 1200
            skeleton?.maskCornerRadius = 75f
            skeleton?.showSkeleton()
        } else {
            binding.skeletonContainer.setGone()
            binding.loanDetailsV2Scrollview.setVisible()
            // Calls through the held skeleton, so a second false call finds the field null and
            // only toggles visibility.
            skeleton?.showOriginal()
            skeleton = null
        }
    }

    override fun injectComponent(appComponent: ScreenVisitor) {
        // Hands this activity to the component's screen-specific visit method.
        return appComponent.visitLoanDetailsV2(this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = LoanDetailsV2Binding.inflate(LayoutInflater.from(this))

        setContentView(binding.root)

        // Toolbar
        val toolbarTitle = getString(R.string.loan_details_details_header)
        chatHelper.setTitle(toolbarTitle)
            .setBackListener { onBackPressed() }
            .apply()
        binding.toolbar.backButton.setVisible()

        // Runs before any letter can be opened from this screen.
        app.initDynamicLetterWebView()

        // The skeleton is shown before the loan is requested; the loan and summary callbacks
        // decide when it goes.
        setLoading(true)

        // Get data
        val loanId = intent.getStringExtra(LOAN_GUID_KEY).orEmpty()
        // Where the company lets the loan's related contacts be edited on mobile, their header opens them.
        binding.relatedContactsSectionHeader.setOnClickListener {
            // The permission is checked at tap time, so a tap without it does nothing.
            if (userPermissions.isEnabled("edit_loan_related_contacts_on_mobile"))
                startActivity(Intent(this, RelatedContactsMainActivity::class.java).putExtra("LOAN_GUID", loanId))
        }
        // The loan id fills both id slots; the final true is passed through to the view model.
        viewModel.getLoanDetails(LoanId(LoanEntityType.LOAN, loanId, loanId), true)

        // Every loan update is routed through onLoanChanged with the id read from the intent.
        viewModel.loan.observe(this) { onLoanChanged(loanId, it) }
    }
}
