/*
 * Shows the related contacts of a loan for the PARTNERS source: a buyer's agent row, a seller's
 * agent row and a list of other partners, all fed by a RelatedContactsViewModel kept in the
 * activity's store. newInstance writes SOURCE_TYPE and LOAN_GUID into the arguments; onCreateView
 * inflates the layout, onViewCreated wires the list, its click stream and pull-to-refresh, and
 * setupObservers asks the view model to load by loan guid and binds its LiveData to the rows, list
 * and loading indicators. Each agent row shows either a filled contact, whose tap opens an
 * unrelate bottom sheet that calls back into unlinkPartner, or an "add" placeholder, whose tap
 * starts agent selection. Every activity started here uses request code 1221, and any result with
 * that code reloads through setupObservers.
 */
package com.ralmetia.loans.client.fragments

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.res.ResourcesCompat
import androidx.fragment.app.createViewModelLazy
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.loans.ui.RelatedContactAdapter
import com.ralmetia.core.controllers.SNFragment
import com.ralmetia.loans.client.activities.RelatedContactsAgentSelectActivity
import com.ralmetia.loans.client.activities.RelatedContactsOtherPartnerSelectActivity
import com.ralmetia.loans.client.dialogs.UnrelateContactBottomSheet
import com.ralmetia.loans.client.R
import com.ralmetia.snui.widget.SNUIAvatar
import share.ContactsSource
import app.ext.setGone
import app.ext.setVisible
import app.di.ScreenVisitor
import app.loan2.RelatedContactPartner
import app.loans.RelatedContactsViewModel
import com.ralmetia.loans.client.R.id as ViewIds

class RelatedContactsFragment : SNFragment() {
    /**
     * Refreshed from the arguments on every setupObservers run and read later, at click time, by
     * the bottom sheets and the intents.
     */
    private var loanGuid: String? = null
    /**
     * Set only in onCreateView, where it decides whether any layout is inflated.
     */
    private var contactsSource: ContactsSource? = null

    // Activity scope
    private val viewModel by createViewModelLazy(
        RelatedContactsViewModel::class, ActivityViewModelStoreProvider(this), factoryProducer = ActivityViewModelFactoryProvider(this)
    )

    /**
     * Errors are only printed and logged; a null throwable is ignored and nothing is shown to the
     * user.
     */
    override fun showError(t: Throwable?) {
        if (t != null){
            t.printStackTrace()
            logUtils.logError(t)
        }
    }

    /**
     * Hands this fragment to the injector so its injected members are set before they are used.
     */
    override fun injectComponent(appComponent: ScreenVisitor) = appComponent.visitRelatedContactsFragment(this)

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // The value was written by newInstance as the enum constant's name, so valueOf maps it
        // back to the same constant.
        contactsSource = ContactsSource.valueOf(arguments?.getString("SOURCE_TYPE") ?: "")
        // Only PARTNERS gets a layout; any other source returns null, and the framework then never
        // calls onViewCreated, so no list, refresh or observers are set up.
        when (contactsSource){
            ContactsSource.PARTNERS -> return inflater.inflate(R.layout.related_contacts_partner_fragment, container, false)
            else -> {}
        }
        return null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Setup RV
        val lm = LinearLayoutManager(context)
        lm.orientation = RecyclerView.VERTICAL
        requireView().findViewById<RecyclerView>(ViewIds.recyclerView).layoutManager = lm

        // Setup Adapter
        val adapter = RelatedContactAdapter(requireContext())
        // The adapter is fetched back from the RecyclerView in updatePartnerList, so it must be
        // attached here before any partner list arrives.
        requireView().findViewById<RecyclerView>(ViewIds.recyclerView).adapter = adapter
        // Each tapped partner from the adapter's click stream opens the other-partner selection
        // screen; the subscription is handed to addDisposable.
        addDisposable(adapter.clicks().subscribe {
            openOtherPartnerSelect(it)
        })

        // Setup Refresh listener
        requireView().findViewById<SwipeRefreshLayout>(ViewIds.swipeRefreshLayout).setOnRefreshListener {
            // A pull reruns the whole load-and-bind step; updateLoadingState later clears the
            // spinner this gesture starts.
            setupObservers()
        }

        // Setup Observers
        setupObservers()
    }

    private fun setupObservers() {
        // Reread on every call, so the field matches the arguments before the load and before any
        // later click uses it.
        loanGuid = arguments?.getString("LOAN_GUID")
        // A missing LOAN_GUID argument falls back to an empty string.
        viewModel.getAssociatedPartners(loanGuid ?: "")

        // Observers are bound to the view's lifecycle, so updates are only delivered while the
        // view is started and stop when the view is destroyed.
        viewModel.getBuyersAgent.observe(viewLifecycleOwner) {
            bindBuyerAgent(it)
        }
        viewModel.getSellersAgent.observe(viewLifecycleOwner) {
            bindSellerAgent(it)
        }
        viewModel.getPartners.observe(viewLifecycleOwner) {
            updatePartnerList(it)
        }
        viewModel.getLoading.observe(viewLifecycleOwner) {
            updateLoadingState(it)
        }
    }

    /**
     * A contact with a non-null id fills the buyer's agent row; a null contact or a null id shows
     * the "add buyer's agent" placeholder instead.
     */
    private fun bindBuyerAgent(contact: RelatedContactPartner?) {
        if (contact?.id != null) {
            val view = requireView().findViewById<View>(ViewIds.related_contacts_buyers_agent_row)
            view.findViewById<TextView>(ViewIds.related_contact_title).text = contact.fullName
            // The row is rebound on every update, so the subtitle is made visible first; without
            // this, a subtitle hidden by an earlier blank value would stay hidden.
            view.findViewById<TextView>(ViewIds.related_contact_subtitle).setVisible()
            if (contact.subtitle.isNullOrBlank())
                view.findViewById<TextView>(ViewIds.related_contact_subtitle).setGone()
            else
                view.findViewById<TextView>(ViewIds.related_contact_subtitle).text = contact.subtitle
            // A linked contact gets a transparent icon box with a chevron; an unlinked one gets
            // the primary_5 background with a share icon.
            if (contact.isLinked()) {
                view.findViewById<LinearLayout>(ViewIds.agent_icon_container).setBackgroundColor(
                    ResourcesCompat.getColor(
                        resources,
                        R.color.transparent, null
                    )
                )
                view.findViewById<ImageView>(ViewIds.agent_icon_image).setImageDrawable(
                    ResourcesCompat.getDrawable(
                        resources,
                        R.drawable.sn_icon_chevron_right_small, null
                    )
                )
            } else {
                view.findViewById<LinearLayout>(ViewIds.agent_icon_container).setBackgroundColor(
                    ResourcesCompat.getColor(resources, R.color.sn_color_primary_5, null)
                )
                view.findViewById<ImageView>(ViewIds.agent_icon_image).setImageDrawable(
                    ResourcesCompat.getDrawable(resources, R.drawable.sn_icon_share, null)
                )
            }
            // The avatar gets the profile image URL, or an empty string when it is null, together
            // with the first and last name.
            view.findViewById<SNUIAvatar>(ViewIds.agent_avatar).setUserInfoState(
                contact.profileImgUrl ?: "",
                Pair(contact.firstName, contact.lastName)
            )

            // The trailing flag is true for the buyer's row and false in bindSellerAgent; the
            // sheet hands loan guid, partner guid and that flag back to unlinkPartner.
            view.setOnClickListener { v ->
                UnrelateContactBottomSheet.new(
                    parentFragmentManager,
                    loanGuid,
                    contact.guid,
                    contact,
                    true
                ) { loanGuid, partnerGuid, isBuyer ->
                    unlinkPartner(loanGuid, partnerGuid, isBuyer)
                }
            }
        } else {
            // "Add buyer's agent" default
            val view = requireView().findViewById<View>(ViewIds.related_contacts_buyers_agent_row)
            // The placeholder resets every part of the row that a filled contact may have changed:
            // title, subtitle, icon box colour, icon and avatar.
            view.findViewById<TextView>(ViewIds.related_contact_title).text =
                getString(R.string.related_contacts_add_buyers_agent)
            view.findViewById<TextView>(ViewIds.related_contact_subtitle).setGone()

            view.findViewById<LinearLayout>(ViewIds.agent_icon_container)
                .setBackgroundColor(
                    ResourcesCompat.getColor(
                        resources,
                        R.color.sn_color_primary_5, null
                    )
                )
            view.findViewById<ImageView>(ViewIds.agent_icon_image).setImageDrawable(
                ResourcesCompat.getDrawable(
                    resources,
                    R.drawable.sn_icon_plus, null
                )
            )
            view.findViewById<SNUIAvatar>(ViewIds.agent_avatar)
                .setIconState(R.drawable.sn_icon_person_add)
            // AGENT_SELECT_TYPE is 0 for the buyer's agent and 1 for the seller's agent, and the
            // title string matches; request code 1221 makes the result trigger a reload.
            view.setOnClickListener { v ->
                val intent = Intent(context, RelatedContactsAgentSelectActivity::class.java)
                intent.putExtra("AGENT_SELECT_TITLE", getString(R.string.related_contacts_buyers_agent))
                intent.putExtra("AGENT_SELECT_TYPE", 0)
                intent.putExtra("LOAN_GUID", loanGuid)
                startActivityForResult(
                    intent,
                    1221
                )
            }
        }
    }

    /**
     * Mirrors bindBuyerAgent for the seller's agent row, with seller strings, AGENT_SELECT_TYPE 1
     * and a false flag for the unrelate sheet.
     */
    private fun bindSellerAgent(contact: RelatedContactPartner?) {
        if (contact?.id != null) {
            val view = requireView().findViewById<View>(ViewIds.related_contacts_sellers_agent_row)
            view.findViewById<TextView>(ViewIds.related_contact_title).text = contact.fullName
            // Reset before the blank check for the same reuse reason as in bindBuyerAgent.
            view.findViewById<TextView>(ViewIds.related_contact_subtitle).setVisible()
            if (contact.subtitle.isNullOrBlank())
                view.findViewById<TextView>(ViewIds.related_contact_subtitle).setGone()
            else
                view.findViewById<TextView>(ViewIds.related_contact_subtitle).text = contact.subtitle
            // Same linked and unlinked styling as the buyer's row: transparent with a chevron, or
            // primary_5 with a share icon.
            if (contact.isLinked()) {
                view.findViewById<LinearLayout>(ViewIds.agent_icon_container).setBackgroundColor(
                    ResourcesCompat.getColor(
                        resources,
                        R.color.transparent, null
                    )
                )
                view.findViewById<ImageView>(ViewIds.agent_icon_image)
                    .setImageDrawable(ResourcesCompat.getDrawable(resources, R.drawable.sn_icon_chevron_right_small, null))
            } else {
                view.findViewById<LinearLayout>(ViewIds.agent_icon_container).setBackgroundColor(
                    ResourcesCompat.getColor(
                        resources,
                        R.color.sn_color_primary_5, null
                    )
                )
                view.findViewById<ImageView>(ViewIds.agent_icon_image).setImageDrawable(
                    ResourcesCompat.getDrawable(
                        resources,
                        R.drawable.sn_icon_share, null
                    )
                )
            }
            view.findViewById<SNUIAvatar>(ViewIds.agent_avatar).setUserInfoState(
                contact.profileImgUrl ?: "",
                Pair(contact.firstName, contact.lastName)
            )
            view.setOnClickListener { v ->
                UnrelateContactBottomSheet.new(
                    parentFragmentManager, loanGuid, contact.guid, contact, false
                ) { loanGuid, partnerGuid, isBuyer ->
                    unlinkPartner(loanGuid, partnerGuid, isBuyer)
                }
            }
        } else {
            // "Add seller's agent" default
            val view = requireView().findViewById<View>(ViewIds.related_contacts_sellers_agent_row)
            view.findViewById<TextView>(ViewIds.related_contact_title).text =
                getString(R.string.related_contacts_add_sellers_agent)
            view.findViewById<TextView>(ViewIds.related_contact_subtitle).setGone()

            view.findViewById<LinearLayout>(ViewIds.agent_icon_container)
                .setBackgroundColor(
                    ResourcesCompat.getColor(
                        resources,
                        R.color.sn_color_primary_5, null
                    )
                )
            view.findViewById<ImageView>(ViewIds.agent_icon_image).setImageDrawable(
                ResourcesCompat.getDrawable(
                    resources,
                    R.drawable.sn_icon_plus, null
                )
            )
            view.findViewById<SNUIAvatar>(ViewIds.agent_avatar)
                .setIconState(R.drawable.sn_icon_person_add)
            view.setOnClickListener { v ->
                val intent = Intent(context, RelatedContactsAgentSelectActivity::class.java)
                intent.putExtra("AGENT_SELECT_TITLE", getString(R.string.related_contacts_sellers_agent))
                intent.putExtra("AGENT_SELECT_TYPE", 1)
                intent.putExtra("LOAN_GUID", loanGuid)
                startActivityForResult(intent, 1221)
            }
        }
    }

    private fun updatePartnerList(partnerList: List<RelatedContactPartner>?) {
        // The list header is hidden for a null or empty list and shown otherwise; the list is
        // submitted to the adapter in both cases.
        if (partnerList.isNullOrEmpty()) {
            requireView().findViewById<View>(ViewIds.recycler_view_header_container).setGone()
        } else {
            requireView().findViewById<View>(ViewIds.recycler_view_header_container).setVisible()
        }
        (requireView().findViewById<RecyclerView>(ViewIds.recyclerView).adapter as RelatedContactAdapter)
            .submitList(partnerList)
    }

    private fun updateLoadingState(isLoading: Boolean) {
        // While loading, both the swipe spinner and the separate progress bar show and the list is
        // hidden; when loading ends, all three are reversed.
        if (isLoading) {
            requireView().findViewById<SwipeRefreshLayout>(ViewIds.swipeRefreshLayout).isRefreshing = true
            requireView().findViewById<View>(ViewIds.recyclerView).setGone()
            requireView().findViewById<View>(ViewIds.related_contacts_progress_bar).setVisible()
        } else {
            // Clearing isRefreshing here is what stops the spinner started by a pull gesture.
            requireView().findViewById<SwipeRefreshLayout>(ViewIds.swipeRefreshLayout).isRefreshing = false
            requireView().findViewById<View>(ViewIds.related_contacts_progress_bar).setGone()
            requireView().findViewById<View>(ViewIds.recyclerView).setVisible()
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Both selection screens use 1221, and the result code and data are not checked, so even a
        // cancelled selection reloads the contacts.
        if (requestCode == 1221) {
            setupObservers()
        }
    }

    private fun openOtherPartnerSelect(relatedContactPartner: RelatedContactPartner) {
        val intent = Intent(
            context,
            RelatedContactsOtherPartnerSelectActivity::class.java
        )
        // LiveData value is null until the first emission, so either agent extra may be null if
        // the load has not finished.
        intent.putExtra("RELATED_CONTACT", relatedContactPartner)
        // The current buyer's and seller's agents are passed along with the chosen partner and the
        // loan guid.
        intent.putExtra("SELLER_AGENT", viewModel.getSellersAgent.value)
        intent.putExtra("BUYER_AGENT", viewModel.getBuyersAgent.value)
        intent.putExtra("LOAN_GUID", loanGuid)
        startActivityForResult(
            intent,
            1221
        )
    }

    private fun unlinkPartner(loanGuid: String, partnerGuid: String, isBuyer: Boolean) {
        // Only forwards to the view model; the loan and partner guids come from the bottom sheet's
        // callback, not from this fragment's fields.
        viewModel.unlinkPartner(loanGuid, partnerGuid, isBuyer)
    }

    companion object {
        /**
         * SOURCE_TYPE is stored as the enum name for onCreateView's valueOf; LOAN_GUID may be
         * null, which setupObservers later turns into an empty string.
         */
        fun newInstance(contactsSource: ContactsSource, loanGuid: String?) : RelatedContactsFragment {
            val fragment = RelatedContactsFragment()
            val bundle = Bundle()
            bundle.putString("SOURCE_TYPE", contactsSource.name)
            bundle.putString("LOAN_GUID", loanGuid)
            fragment.arguments = bundle
            return fragment
        }
    }
}
