/*
 * Lets the user build a list of custom link cards, each holding a URL, a title and a link type,
 * and hands the valid links to the activity-scoped view model. Link types are fetched in a
 * coroutine started at construction, and a card reads them only when it is built, so cards added
 * before the fetch finishes get no type options. The add button appends a card to the link
 * container, and each card's remove icon takes that card back out. The continue button checks
 * connectivity, then runs validateLinks over whatever cards the container holds, and opens the
 * share bottom sheet only when every card passed.
 */
package com.ralmetia.share.controllers

import android.content.Context
import android.os.Bundle
import android.text.method.ScrollingMovementMethod
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.view.children
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.lifecycleScope
import com.ralmetia.core.controllers.SNFragment
import com.ralmetia.loans.client.R
import com.ralmetia.share.dialogs.UnifiedShareFlowBottomSheet
import com.ralmetia.snui.widget.SNUICircularButton
import com.ralmetia.snui.widget.SNUIInput
import com.ralmetia.snui.widget.SNUISpinner
import app.contact.ContactLink
import app.contact.LinkType
import app.di.ScreenVisitor
import app.ext.dpToPx
import app.ext.getNoConnectionMessage
import app.ext.isConnectedToNetwork
import app.ext.isValidWebUrl
import app.ext.setDefaultElevation
import app.ext.setGone
import app.ext.setPaddingBottom
import app.ext.setPaddingEnd
import app.ext.setPaddingStart
import app.ext.setVisible
import javax.inject.Inject
import kotlinx.coroutines.rx2.await
import app.contacts3.LinkRepository
import app.factories.MessageDisplay
import share.ContactInfoSelectViewModel

class UnifiedShareFlowCustomLinksFragment : SNFragment() {
    /**
     * Scoped to the activity, so links stored here are read by the same view model instance that
     * other fragments of the activity use.
     */
    private val viewModel by activityViewModels<ContactInfoSelectViewModel>()
    @Inject lateinit var linkUtils: LinkRepository
    @Inject lateinit var toaster: MessageDisplay
    /**
     * Starts empty and is replaced once the fetch completes; createCustomLinkCard reads it only at
     * card creation, so earlier cards never pick up later types.
     */
    var linkTypes: List<LinkType> = listOf()
    /**
     * Assigned in onViewCreated; createCustomLinkCard depends on it, so cards can only be built
     * after the view exists.
     */
    lateinit var inflater: LayoutInflater

    init {
        // Loads the types offered in each link card's spinner
        lifecycleScope.launchWhenCreated {
            try {
                // A failed or thrown fetch leaves the list empty, which makes later cards skip
                // spinner setup entirely.
                linkTypes = linkUtils.getLinks(false).await()
            } catch (e: Exception) {
                // On failure linkTypes stays empty
            }
        }
    }

    private fun createCustomLinkCard(): View {
        // Inflated without a parent; it gets its layout params when the add button's handler
        // passes it to addView on the container.
        val card = inflater.inflate(R.layout.unified_share_flow_custom_link_card, null, false)

        card.setDefaultElevation()
        card.setPaddingStart(16f.dpToPx(card.resources))
        card.setPaddingEnd(16f.dpToPx(card.resources))
        card.setPaddingBottom(12f.dpToPx(card.resources))

        val removeButton = card.findViewById<ImageView>(R.id.custom_link_remove_button)
        removeButton.setOnClickListener {
            // Removing the card from the container also drops it from validation, because
            // validateLinks only walks the container's current children.
            view!!.findViewById<LinearLayout>(R.id.share_flow_link_container).removeView(card)
        }

        val linkInput = card.findViewById<SNUIInput>(R.id.custom_link_url_input)
        linkInput.hint = getString(R.string.link_url)

        val titleInput = card.findViewById<SNUIInput>(R.id.custom_link_title_input)
        titleInput.hint = getString(R.string.url_title)

        val typesSpinner = card.findViewById<SNUISpinner>(R.id.custom_link_type_spinner)
        // With no loaded types the spinner gets neither a default selection nor options.
        if (linkTypes.isNotEmpty()) {
            val selectedView = inflater.inflate(R.layout.spinner_selected_textview, null, false)
            // The default choice is the last loaded type; with three types the card starts showing
            // the third one's title and id.
            selectedView.findViewById<TextView>(R.id.spinner_text).text = linkTypes.last().title
            // This one selectedView is shared by every option in the card and rewritten on each
            // pick instead of being inflated again.
            typesSpinner.setSelection(selectedView, linkTypes.last().id)

            typesSpinner.setOptions(
                linkTypes.map { linkType ->
                    val linkTypeView =
                        inflater.inflate(R.layout.spinner_textview, null, false)
                    linkTypeView.findViewById<TextView>(R.id.spinner_text).movementMethod =
                        ScrollingMovementMethod()
                    linkTypeView.findViewById<TextView>(R.id.spinner_text).text = linkType.title
                    linkTypeView.setOnClickListener { v ->
                        typesSpinner.clearSelection()
                        selectedView.findViewById<TextView>(R.id.spinner_text).text = linkType.title
                        typesSpinner.setSelection(selectedView, linkType.id)
                        // A custom type clears the title and shows the title input so the user
                        // names the link; any other type copies its own title into the hidden
                        // input, so validateLinks still reads a title from it.
                        if (linkType.isCustom) {
                            card.findViewById<SNUIInput>(R.id.custom_link_title_input).text = ""
                            card.findViewById<SNUIInput>(R.id.custom_link_title_input).setVisible()
                        } else {
                            card.findViewById<SNUIInput>(R.id.custom_link_title_input).text = linkType.title
                            card.findViewById<SNUIInput>(R.id.custom_link_title_input).setGone()
                        }
                    }

                    linkTypeView
                },
            )
        }

        return card
    }

    /**
     * Walks every card in the container and builds a ContactLink from each card whose URL passes
     * isValidWebUrl, showing or hiding that card's URL error label. It returns false if any URL is
     * invalid or a type-0 card has a blank title. The collected links are stored even when the
     * result is false, and with no cards the list is empty and the result is true.
     */
    private fun validateLinks(): Boolean {
        var allValidURLs = true
        val links = mutableListOf<ContactLink>()
        val linkViewList = view!!.findViewById<ViewGroup>(R.id.share_flow_link_container)
        for (linkView in linkViewList.children) {
            var url = linkView.findViewById<SNUIInput>(R.id.custom_link_url_input).text
            if (!url.startsWith("http", true)) {
                val formattedUrl = "https://$url"
                url = formattedUrl
            }

            if (!isValidWebUrl(url)) {
                allValidURLs = false
                linkView.findViewById<TextView>(R.id.url_error_message).setVisible()
            } else {
                linkView.findViewById<TextView>(R.id.url_error_message).setGone()
                links += ContactLink(
                    typeId = linkView.findViewById<SNUISpinner>(R.id.custom_link_type_spinner).selected,
                    url = url,
                    title = linkView.findViewById<SNUIInput>(R.id.custom_link_title_input).text,
                )
            }

            // Links of type 0 need a title of their own
            if (linkView.findViewById<SNUISpinner>(R.id.custom_link_type_spinner).selected.toInt() == 0) {
                // Can only turn the result false; the title error label is set independently of
                // whether this card's URL passed.
                allValidURLs = allValidURLs &&
                    linkView.findViewById<SNUIInput>(R.id.custom_link_title_input).text.isNotBlank()
                linkView.findViewById<TextView>(R.id.title_error_message).visibility =
                    if (linkView.findViewById<SNUIInput>(R.id.custom_link_title_input).text.isBlank()) {
                        View.VISIBLE
                    } else {
                        View.GONE
                    }
            }
        }

        // Replaces the view model's links on every validation, including runs that end up
        // returning false.
        viewModel.setLinks(links)

        return allValidURLs
    }

    override fun injectComponent(appComponent: ScreenVisitor) {
        appComponent.visitUnifiedShareFlowCustomLinksFragment(this)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View = inflater.inflate(R.layout.unified_share_flow_custom_links_fragment, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        inflater = context?.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater

        view.findViewById<TextView>(R.id.share_flow_custom_link_question).text = getString(
            R.string.add_custom_link_question,
            viewModel.loanDetails.borrowerName,
        )

        val addLink = view.findViewById<SNUICircularButton>(R.id.share_flow_add_link_button)

        addLink.apply {
            label = context.getString(R.string.add_link)
            setImageDrawable(ContextCompat.getDrawable(context, R.drawable.sn_icon_plus))
            setOnClickListener {
                val container = view.findViewById<LinearLayout>(R.id.share_flow_link_container)
                container.addView(createCustomLinkCard())
            }
        }

        view.findViewById<Button>(R.id.share_flow_continue_button).setOnClickListener {
            // When offline, only the no-connection message appears and validation is skipped; when
            // validation fails, the per-card error labels set by validateLinks stay on screen and
            // no sheet opens.
            when {
                activity?.isConnectedToNetwork() != true ->
                    toaster.showMessage(activity?.let { getNoConnectionMessage(it) } ?: "")
                validateLinks() -> {
                    UnifiedShareFlowBottomSheet.createInstance(
                        activity?.supportFragmentManager,
                    )
                }
            }
        }
    }
}
