/*
 * Renders a contact's links as two card lists, driven by the ContactProfileViewModel that it
 * shares with the host activity. The profile LiveData supplies the full name placed in both
 * section titles. The summary LiveData supplies two link lists, and each one either fills its list
 * or hides it. Every card click goes back to the host through openLink, so the host must be a
 * ProfileActivity.
 */
package com.ralmetia.contacts.controllers

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.activityViewModels
import app.contact.ActionCardItem
import app.contact.HomeCard
import app.contact.ContactLink
import app.contacts.ContactProfileViewModel
import app.di.ScreenVisitor
import app.ext.setGone
import app.ext.setVisible
import app.loans2.RedirectImageLoader
import app.ui.binding.ProfileActionsBinding
import com.ralmetia.core.controllers.SNFragment
import com.ralmetia.loans.client.R
import javax.inject.Inject
import app.ext.StringUtils

class ProfileActionsFragment : SNFragment()
{
    @Inject
    lateinit var picassoUtils: RedirectImageLoader

    /**
     * Assigned in onCreateView. Reading it before then throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var binding: ProfileActionsBinding

    /**
     * Scoped to the host activity, so this fragment sees the same profile and summary as the
     * activity and its other fragments.
     */
    val viewModel: ContactProfileViewModel by activityViewModels()

    override fun injectComponent(appComponent: ScreenVisitor)
    {
        appComponent.visitProfileActionsFragment(this)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = ProfileActionsBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Both observers are tied to viewLifecycleOwner, so they stop when the view is destroyed
        // and are attached again when a new view is created.
        viewModel.profile.observe(viewLifecycleOwner, { y ->
            run {
                binding.webLinksTitle.text = getString(R.string.web_links, y.fullName)
                binding.socialLinksTitle.text = getString(R.string.social_links_title, y.fullName)
            }
        })
        viewModel.summary.observe(viewLifecycleOwner, { s ->
            run {
                // The two calls touch separate views, except that both set linksContainer visible,
                // so their order does not change the result.
                showSocialLinks(s.socialLinks)
                showProfileLinks(s.profileLinks)
            }
        })
    }

    private fun showProfileLinks(links: List<ContactLink>)
    {
        val show = links.isNotEmpty()
        // The profile list is shown or hidden together with the view bound as socialLinksTitle,
        // which the profile observer fills with the social_links_title string.
        if (show) {
            setVisible(binding.profileLinksList)
            setVisible(binding.socialLinksTitle)
            val items = ArrayList<ActionCardItem>(links.size)
            for (l: ContactLink in links) {
                val listener = View.OnClickListener { v -> onProfileLinkClicked(l, v) }
                // A blank title falls back to the website string, so every card gets a label.
                val label = if (!StringUtils.isBlank(l.title)) l.title else getString(R.string.website)
                // The type id is converted to Int before the lookup, for example 14 gives
                // "sn_icon_instagram" and 7 gives "sn_icon_link".
                val icon = iconNameFor(l.typeId.toInt())
                val item = ActionCardItem(listener, label, icon, l.url)
                items.add(item)
            }
            // Assigning the list replaces the earlier cards, so each summary update rebuilds the
            // whole list.
            binding.profileLinksList.list = items
        } else {
            setGone(binding.profileLinksList)
            setGone(binding.socialLinksTitle)
        }
    }

    private fun onProfileLinkClicked(l: ContactLink, v: View)
    {
        (activity as ProfileActivity).openLink(l)
    }

    private fun showSocialLinks(links: List<ContactLink>)
    {
        val socials = links
        val show = socials.isNotEmpty()
        if (show) {
            // linksContainer is made visible in both branches, so only the title and the list
            // beneath it are hidden when there are no links.
            setVisible(binding.linksContainer)
            setVisible(binding.webLinksTitle)
            setVisible(binding.socialLinksList)
            val items = ArrayList<HomeCard>(socials.size)
            for (l: ContactLink in socials) {
                // Social cards use the raw title with no fallback, unlike profile cards.
                val item = HomeCard({ v -> onSocialLinkClicked(l, v) }, l.title, HomeCard.Type.LINK)
                items.add(item)
            }
            binding.socialLinksList.list = items
        } else {
            setVisible(binding.linksContainer)
            setGone(binding.webLinksTitle)
            setGone(binding.socialLinksList)
        }
    }

    private fun onSocialLinkClicked(l: ContactLink, v: View)
    {
        (activity as ProfileActivity).openLink(l)
    }

    // Maps a numeric link type to the drawable name of its icon
    private fun iconNameFor(linkType: Int) = when (linkType)
    {
        // Any code not listed here, such as 7 to 10, falls through to the generic link icon.
        1 -> "sn_icon_facebook"
        2 -> "sn_icon_google_plus"
        3 -> "sn_icon_linkedin"
        4 -> "sn_icon_twitter"
        5 -> "sn_icon_yelp"
        6 -> "sn_icon_youtube"
        11 -> "sn_icon_trulia"
        12 -> "sn_icon_zillow"
        13 -> "sn_icon_pinterest"
        14 -> "sn_icon_instagram"
        else -> "sn_icon_link"
    }

    companion object
    {
        fun newInstance() : ProfileActionsFragment = ProfileActionsFragment()
    }
}
