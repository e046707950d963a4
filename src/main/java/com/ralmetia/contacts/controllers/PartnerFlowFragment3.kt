package com.ralmetia.contacts.controllers

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import androidx.appcompat.widget.AppCompatSpinner
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.textfield.TextInputEditText
import com.ralmetia.core.controllers.SNAppCompatActivity
import com.ralmetia.loans.client.R
import app.di.ScreenVisitor
import io.reactivex.Completable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import javax.inject.Inject
import app.contacts3.LinkRepository
import app.contact.ContactLink
import app.contact.Link
import app.contact.LinkRequest
import app.contact.LinkType
import app.ext.showLongToast
import com.ralmetia.loans.client.R.id.PARTNER_EDIT_BUTTON_ADD_CUSTOM
import com.ralmetia.loans.client.R.id.PARTNER_EDIT_BUTTON_NEXT
import com.ralmetia.loans.client.R.id.PARTNER_EDIT_FRAG3_BUTTON_TITLE
import com.ralmetia.loans.client.R.id.PARTNER_EDIT_FRAG3_BUTTON_URL
import com.ralmetia.loans.client.R.id.PARTNER_EDIT_FRAG3_CUSTOM_RECYCLER
import com.ralmetia.loans.client.R.id.PARTNER_LINK_ADAPTER_SPINNER

/**
 * Third page of the partner flow. It edits the partner's links, sends additions, changes and
 * removals to the server, then moves on.
 */
class PartnerFlowFragment3 : PartnerFlowFragment() {
    @Inject
    lateinit var linkUtils: LinkRepository

    private lateinit var customButtonAdapter: PartnerLinkAdapter

    override fun injectComponent(appComponent: ScreenVisitor) = appComponent.visitPartnerFlowFragment3(this)

    /**
     * customButtonAdapter must already exist, so setupRecycler has to run before this.
     */
    override fun prepareContent() {
        // Retrieve all existing links to this partner and the link types available to select

        addDisposable(
            linkUtils.fetchLinkResponse(LinkRequest(contactKey = viewModel.partner.contactID, merged = false), true)
                .subscribe(
                    {
                        customButtonAdapter.setLinks(it.links, it.linkTypes)
                    },
                    { handleLinkTypesError(it) }
                )
        )
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?) =
        inflater.inflate(R.layout.fragment_partner_flow3, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupRecycler()
        setupButtons()
        // Runs after setupRecycler so the adapter is ready for the fetched links.
        prepareContent()

    }


    private fun validateLinks() : Boolean {
        var checkStatus = true

        // Rows attached as child views of the RecyclerView get their fields marked here; rows
        // scrolled off screen are checked from the adapter's data below.
        val itemCount = requireView().findViewById<RecyclerView>(PARTNER_EDIT_FRAG3_CUSTOM_RECYCLER).childCount
        if (itemCount > 0) {
            // Check the fields of each visible row
            for (i in (0 .. itemCount - 1)) {
                val urlEditText = requireView().findViewById<RecyclerView>(PARTNER_EDIT_FRAG3_CUSTOM_RECYCLER)
                    .getChildAt(i).findViewById<TextInputEditText>(R.id.urlInput)

                if (urlEditText.text.toString().isBlank()) {
                    urlEditText.error = getString(R.string.contact_partner_custom_button_url_error)
                    checkStatus = false
                }

                val spinner = requireView().findViewById<RecyclerView>(PARTNER_EDIT_FRAG3_CUSTOM_RECYCLER)
                    .getChildAt(i).findViewById<AppCompatSpinner>(R.id.buttonTypeSpinner)
                // A title is required only when the row's selected type is the custom one.
                if (customButtonAdapter.isCustomAt(spinner.selectedItemPosition)) {
                    val customNameEditText = requireView().findViewById<RecyclerView>(PARTNER_EDIT_FRAG3_CUSTOM_RECYCLER)
                        .getChildAt(i).findViewById<TextInputEditText>(R.id.customTitleInput)
                    if (customNameEditText.text.toString().isBlank()) {
                        customNameEditText.error = getString(R.string.contact_partner_custom_button_custom_title_error)
                        checkStatus = false
                    }
                }

            }
        }
        // A row with no view still has its data; the list scrolls to the first blank one so that
        // the next check can mark its field.
        val blankAt = customButtonAdapter.data.indexOfFirst {
            it.text.isBlank() || (it.dataList.getOrNull(it.selectedIndex)?.isCustom == true && it.url.isBlank())
        }
        if (blankAt >= 0) {
            checkStatus = false
            requireView().findViewById<RecyclerView>(PARTNER_EDIT_FRAG3_CUSTOM_RECYCLER).scrollToPosition(blankAt)
        }
        return checkStatus
    }

    private fun handleLinkTypesError(e: Throwable) {
        e.printStackTrace()
        logUtils.logException(e)
        activity?.let { showLongToast(it, resources.getString(R.string.contact_partner_error_requesting_link_types)) }
    }

    private fun handleLinkUpdateError(e: Throwable) {
        e.printStackTrace()
        logUtils.logException(e)
        activity?.let { showLongToast(it, resources.getString(R.string.contact_partner_error_updating_links)) }
    }

    /**
     * Set up the add-custom-button and next buttons
     */
    private fun setupButtons() {
        // Add a new empty "custom" button
        requireView().findViewById<Button>(PARTNER_EDIT_BUTTON_ADD_CUSTOM)
            .setOnClickListener {
                (activity as SNAppCompatActivity).hideKeyboard()
                customButtonAdapter.addItem()
                requireView().findViewById<RecyclerView>(PARTNER_EDIT_FRAG3_CUSTOM_RECYCLER)
                    .scrollToPosition(customButtonAdapter.itemCount - 1)
            }

        // Save (make or update) these links with the server
        requireView().findViewById<Button>(PARTNER_EDIT_BUTTON_NEXT)
            .setOnClickListener {
                if (validateLinks()) {
                    val partnerLinks = customButtonAdapter.getLinks()
                    val removedLinks = customButtonAdapter.removedIds

                    // Update the view model for later reference in this
                    // flow in case of a page-back gesture
                    viewModel.partnerList = partnerLinks

                    // With nothing to add, change or remove, no request is sent.
                    if (partnerLinks.isEmpty() && removedLinks.isEmpty()) {
                        // If there are no links, skip to next page until some are added
                        viewModel.nextPage()
                    } else {
                        addDisposable(
                            // Create a list of links that the server needs to update/delete
                            mutableListOf(
                                // always add a completed placeholder in this list
                                Completable.complete()
                            )
                            .apply {
                                if (removedLinks.isNotEmpty()) {
                                    add(
                                        linkUtils.fetchLinksByIds(viewModel.partner.contactID, removedLinks)
                                        .toSingle()
                                        .ignoreElement()
                                    )
                                }
                                if (partnerLinks.isNotEmpty()) {
                                    add(
                                        linkUtils.fetchLinksForAbstract(partnerLinks, viewModel.partner)
                                        .ignoreElement()
                                    )
                                }
                            }
                            .let { Completable.merge(it) }
                            .toSingle { true } // the merged result itself is not used
                            .flatMap {
                                // Reload the links once the updates have finished
                                linkUtils.fetchLinkResponse(LinkRequest(contactKey = viewModel.partner.contactID, merged = false), false)
                                .onErrorReturnItem(Link())
                                .toSingle(Link())
                            }
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(
                                {
                                    // We've finished updating our links.
                                    viewModel.nextPage()
                                },
                                {
                                    // Only failures of the link updates reach this point; reload
                                    // failures were already replaced above.
                                    handleLinkUpdateError(it)
                                }
                            )
                        )
                    }
                }
            }
    }

    /**
     * Set up the RecyclerView using a custom Adapter for Contact links
     */
    private fun setupRecycler() {
        customButtonAdapter = PartnerLinkAdapter()
        requireView().findViewById<RecyclerView>(PARTNER_EDIT_FRAG3_CUSTOM_RECYCLER).layoutManager = LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false)
        requireView().findViewById<RecyclerView>(PARTNER_EDIT_FRAG3_CUSTOM_RECYCLER)
            .adapter = customButtonAdapter
    }

    /**
     * Editable form state of a single custom button link of a Partner
     */
    class LinkForm(titleOptions: List<LinkType>) {
        /**
         * Stays empty for a row added here and holds the server id for a row loaded from an
         * existing ContactLink.
         */
        var linkId = ""
            private set

        // The 'title' from this LinkType
        val titleNames : List<String>
        /**
         * Choosing a type in range sets fallbackUrl to that type's title. An index of -1, as
         * returned by indexOfFirst when nothing matches, leaves fallbackUrl unchanged.
         */
        var selectedIndex : Int = 0
            set(value) {
                field = value
                if (value >= 0 && value < dataList.count()){
                    fallbackUrl = dataList[value].title
                }
            }
        var text = ""

        // Only empty to start. Filled from the selected link type.
        var fallbackUrl = ""
        var url = ""

        /**
         * text holds the link's url and url its title (see toLink). selectedIndex is assigned
         * last, so when the type name matches, its setter replaces fallbackUrl with the type's title.
         */
        constructor(link: ContactLink, linkTypes: List<LinkType>) : this(linkTypes) {
            linkId = link.linkId
            fallbackUrl = link.title
            url = link.title
            text = link.url
            selectedIndex = linkTypes.indexOfFirst{ it.name == link.typeName }
        }

        /**
         * Property initializers and init run as part of the primary constructor, so dataList and
         * titleNames are set before the secondary constructor body uses selectedIndex.
         */
        val dataList = titleOptions
        init {
            titleNames = titleOptions.map{ it.title }
        }

        /**
         * Falls back when url is blank. For example, url "  " with fallbackUrl "Apply" gives
         * "Apply".
         */
        val displayUrl : String
            get() = if (url.isBlank()) {
                fallbackUrl
            } else {
                url
            }

        val selectedTypeName : String
            get() = dataList[selectedIndex].name

        /**
         * The title sent is displayUrl, so a row with a blank custom title saves its type's title;
         * the url sent is the typed url (text).
         */
        fun toLink(): ContactLink {
            return ContactLink(linkId = linkId,
                               typeName = selectedTypeName,
                               title = displayUrl,
                               url = text)
        }
    }
}
