/*
 * Runs a multi-page partner flow in a non-swipeable pager driven by ContactsPartnerViewModel.
 * onCreate reads the share source and contact ID from the intent, observes the view model's page
 * index, and loads the partner. Once the partner loads, the pager adapter is installed, and its
 * page set depends on the allowCreatePartnerLinks permission. Each index change moves the pager,
 * and an index equal to partnerCount ends the activity. Back presses step through earlier pages
 * before falling back to the default back handling.
 */
package com.ralmetia.contacts.controllers

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import androidx.activity.viewModels
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import app.contact.Contact
import app.contacts.ContactsPartnerViewModel
import app.contacts2.ContactRepository2
import app.contacts3.ProfileSharer
import app.contacts3.SessionProfileRepository
import app.di.ScreenVisitor
import app.loans2.RedirectImageLoader
import com.ralmetia.loans.client.R.id as ViewIds
import com.ralmetia.core.controllers.SNAppCompatActivity
import com.ralmetia.core.views.NoSwipeViewPager
import com.ralmetia.loans.client.R
import javax.inject.Inject

class PartnerFlowActivity : SNAppCompatActivity() {

    @Inject internal lateinit var profileProvider: SessionProfileRepository
    @Inject lateinit var contactsRepository: ContactRepository2
    @Inject lateinit var contactUtils: ProfileSharer
    @Inject lateinit var picassoUtils: RedirectImageLoader
    private val viewModel: ContactsPartnerViewModel by viewModels()

    override fun injectComponent(appComponent: ScreenVisitor) = appComponent.visitPartnerFlowActivity(this)

    override fun onBackPressed() {
        hideKeyboard()
        // When previousPage returns false there is no earlier page, so the default back behaviour
        // runs.
        if (!viewModel.previousPage()) super.onBackPressed()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (requestCode == EDIT_LOAN_PROFILE_CODE) {
            // Only RESULT_OK closes the flow; a cancelled edit leaves the user on the current
            // page.
            if (resultCode == Activity.RESULT_OK) finish()
        } else {
            super.onActivityResult(requestCode, resultCode, data)
        }
    }

    inner class PartnerPagerAdapter(
            fragmentManager: FragmentManager,
            private val allowCreatePartnerLinks: Boolean,
    ) :
            FragmentPagerAdapter(fragmentManager, FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {

        override fun getItem(position: Int): Fragment {
            // With the permission, positions 0 to 3 show fragments 1 to 4. Without it, fragment 3
            // is skipped, so position 2 shows fragment 4. Any other position falls back to
            // fragment 1.
            return if (allowCreatePartnerLinks) {
                when (position) {
                    1 -> PartnerFlowFragment2()
                    2 -> PartnerFlowFragment3()
                    3 -> PartnerFlowFragment4()
                    else -> PartnerFlowFragment1()
                }
            } else {
                when (position) {
                    1 -> PartnerFlowFragment2()
                    2 -> PartnerFlowFragment4()
                    else -> PartnerFlowFragment1()
                }
            }
        }

        /**
         * The count is read from the view model on every call, so it has to match the positions
         * handled in getItem.
         */
        override fun getCount() = viewModel.partnerCount

        override fun getItemPosition(item: Any): Int {
            (item as PartnerFlowFragment).prepareContent()
            return super.getItemPosition(item)
        }
    }

    private fun onPageChanged(index: Int?) {
        val endIndex = viewModel.partnerCount
        when {
            // For example, with a partnerCount of 4, indexes 0 to 3 show pages and index 4
            // finishes the activity.
            index == null -> return
            // Moving past the last page ends the flow
            index == endIndex -> {
                hideKeyboard()
                finish()
            }
            else -> {
                // Refreshing the pages before moving means the target page has prepared its
                // content. Before the partner loads, the adapter is null and only currentItem is
                // set.
                findViewById<NoSwipeViewPager>(ViewIds.pager).adapter?.notifyDataSetChanged()
                findViewById<NoSwipeViewPager>(ViewIds.pager).currentItem = index
                hideKeyboard()
            }
        }
    }

    private fun onBackButtonClick(view: View) {
        hideKeyboard()
        finish()
    }

    private fun onPartnerLoaded(partner: Contact.PartnerContact) {
        // The pager stays empty until the partner loads, and the permission is read at that
        // moment.
        findViewById<NoSwipeViewPager>(ViewIds.pager).adapter = PartnerPagerAdapter(supportFragmentManager, userPermissions.hasPermission("allowCreatePartnerLinks"))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_partner_flow)
        // The share source is stored on the view model before the page index is observed and the
        // partner is loaded.
        viewModel.selectedSource = intent.getParcelableExtra(SHARE_EXTRA)
        viewModel.pageIndex.observe(this, { onPageChanged(it) })
        findViewById<ImageView>(ViewIds.backButton).setOnClickListener { onBackButtonClick(it) }
        addSubscription(viewModel
                .loadPartner(intent.getParcelableExtra(CONTACT_ID))
                .subscribe({ onPartnerLoaded(it) }) { showError(it) })
    }

    companion object {
        /**
         * This request code is matched in onActivityResult, where a successful edit ends the flow.
         */
        const val EDIT_LOAN_PROFILE_CODE = 444
        const val SHARE_EXTRA = "SHARE_EXTRA"
        const val CONTACT_ID = "CONTACT_ID"
    }
}
