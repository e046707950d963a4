/*
 * Builds the home screen's contact cards and the list of action cards shown beside them.
 * bindProfile inflates one card for the profile, one for its partner if there is one, and one for
 * each qualifying team member into a container. addActions and then bindLinks fill the shared
 * cards list with share, pricing and link entries and hand it to a ListCard. Every click handler
 * checks disabled first, so setting it mutes cards that are already bound. A link click that
 * doesn't open the bouncer screen waits on subscription and passes its Boolean result to
 * HomeActivity.openQuickLink.
 */
package app.contacts3

import android.content.Context
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import app.contact.HomeCard
import app.contact.Link
import app.contact.ContactLink
import app.contact.Profile
import app.contact.Profile2
import app.ext.StringUtils
import app.ext.ViewUtils
import app.ext.setDefaultElevation
import app.ext.setGone
import app.ext.setVisible
import app.loans2.RedirectImageLoader
import app.session.PermissionChecker
import prefs.PrefsStore
import com.ralmetia.contacts.controllers.HomeActivity
import com.ralmetia.contacts.controllers.ProfileActivity
import com.ralmetia.contacts.views.ListCard
import com.ralmetia.core.data.StringPreference
import com.ralmetia.loans.client.R
import com.ralmetia.loans.client.activities.VOABouncerActivity
import com.ralmetia.pricing.controllers.OBActivity
import com.ralmetia.snui.widget.SNUIAvatar
import belnevik.CustomStringLoader
import com.ralmetia.loans.client.R.id as ViewIds
import io.reactivex.Single

class HomeCardsPresenter(
        picassoUtils: RedirectImageLoader,
        private val userPermissions: PermissionChecker,
        private val customResources: CustomStringLoader,
        private val prefs: PrefsStore
) {

    /**
     * Shared by addActions and bindLinks. addActions rebuilds it from scratch, while bindLinks
     * replaces only the LINK entries, so calling addActions before bindLinks keeps all three
     * kinds.
     */
    val cards: MutableList<HomeCard> = mutableListOf()
    /**
     * Read inside each click lambda at click time, so changing it also affects cards bound
     * earlier.
     */
    var disabled = false
    /**
     * Read by handleVOA when a link is clicked; if it is null then, nothing is subscribed and no
     * quick link is opened.
     */
    var subscription: Single<Boolean>? = null

    /**
     * isFirst adds a top margin, so only the top card in the column gets that extra space; the
     * start, end and bottom margins apply to every card.
     */
    private fun createProfileCard(profile: Profile2, isFirst: Boolean, context: Context): View {
        val profileCard = View.inflate(context, R.layout.profile_card, null)

        if (isFirst) {
            ViewUtils.setTopMargin(profileCard, profileCard.getResources().getDimension(R.dimen.element_spacing_small).toInt())
        }
        ViewUtils.setStartMargin(profileCard, profileCard.getResources().getDimension(R.dimen.element_spacing_small).toInt())
        ViewUtils.setEndMargin(profileCard, profileCard.getResources().getDimension(R.dimen.element_spacing_small).toInt())
        ViewUtils.setBottomMargin(profileCard, profileCard.getResources().getDimension(R.dimen.element_spacing_small).toInt())
        profileCard.setDefaultElevation()

        // Joins the resolved title and the description with a newline only when both are
        // non-empty: "A" and "B" give "A\nB", "" and "B" give "B", and "A" and "" give "A".
        var name = StringUtils.resolveResourceString(profile.title, context)
        if (profile.description.length > 0 && name.length > 0) {
            name += "\n"
        }

        if (profile.description.length > 0) {
            name += profile.description
        }

        profileCard.findViewById<SNUIAvatar>(ViewIds.profileAvatar).setUserInfoState(
                profile.profileImgUrl,
                Pair(profile.firstName, profile.lastName)
        )

        profileCard.findViewById<TextView>(ViewIds.profileName).text = profile.fullName
        profileCard.findViewById<TextView>(ViewIds.profileDescription).text = name

        // SHOW_LICENSES can be true only for a Profile whose showLicenses flag is set; any
        // Profile2 that isn't a Profile passes false.
        profileCard.setOnClickListener {
            if (disabled) return@setOnClickListener
            val profileRoute = Intent(context, ProfileActivity::class.java)
            profileRoute.putExtra("CONTACT_ID", profile.contactID)
            profileRoute.putExtra("SHOW_LICENSES", profile is Profile && profile.showLicenses)
            context.startActivity(profileRoute)
        }

        return profileCard
    }

    /**
     * Empties cards first, so link cards added by an earlier bindLinks call are dropped until
     * bindLinks runs again.
     */
    fun addActions(profile: Profile, context: Context) {
        cards.removeAll { true }

        if (profile.displayShareButton) {
            cards.add(HomeCard(
            View.OnClickListener {
                if (disabled) return@OnClickListener

                // The context must be a HomeActivity; any other Context makes this cast throw when
                // the card is clicked.
                val activity = context as HomeActivity
                activity.startShare(profile)
            },
                    customResources.getCustomString("share_this_app_term"),
                    HomeCard.Type.SHARE
            ))
        } else {
            cards.removeAll { it.type == HomeCard.Type.SHARE }
        }

        // The pricing card appears only while a pricing vendor is stored, and its label formats
        // the vendor into R.string.pricing_by.
        val vendor = prefs.getValue<String?>(StringPreference.PRICING_VENDOR)
        if (vendor == null) {
            cards.removeAll { it.type == HomeCard.Type.PRICING }
        } else {
            cards.add(HomeCard(
                    View.OnClickListener {
                        if (disabled) return@OnClickListener
                        context.startActivity(Intent(context, OBActivity::class.java))
                    },
                    context.getString(R.string.pricing_by, vendor),
                    HomeCard.Type.PRICING
            ))
        }
    }

    /**
     * The partner card goes first when isPartnerFirst is set, otherwise after the profile, and
     * only the first card added gets the top margin. Team members follow, each only when its title
     * equals the localized loan_officer_assistant string and the user has the
     * show_loa_on_borrower_dashboard permission.
     */
    fun bindProfile(profile: Profile, viewGroup: ViewGroup) {
        viewGroup.removeAllViews()
        val partnerContact = profile.partner

        var profileAlreadyAdded = false
        if (partnerContact != null && profile.isPartnerFirst) {
            viewGroup.addView(createProfileCard(partnerContact, true, viewGroup.context))
            profileAlreadyAdded = true
        }

        viewGroup.addView(createProfileCard(profile, !profileAlreadyAdded, viewGroup.context))

        if (partnerContact != null && !profile.isPartnerFirst) {
            viewGroup.addView(createProfileCard(partnerContact, false, viewGroup.context))
        }

        for(teamMember in profile.teamMembers) {
            if (teamMember.title == viewGroup.context.getResources().getString(R.string.loan_officer_assistant)
                && userPermissions.hasPermission("show_loa_on_borrower_dashboard")
            ) {
                viewGroup.addView(createProfileCard(teamMember, false, viewGroup.context))
            }
        }
    }

    /**
     * Shows the section and sets its title and button text; no click behaviour is attached here.
     */
    fun bindGetStarted(viewGroup: ViewGroup, context: Context) {
        viewGroup.setVisible()
        viewGroup.findViewById<TextView>(ViewIds.getStartedTitle).text = context.getString(R.string.home_get_started)
        viewGroup.findViewById<Button>(ViewIds.getStartedButton).text = customResources.getCustomString("start_loan_app_screen_button")
    }

    /**
     * Drops each link whose lowercased title contains the lowercased optimal_blue_pricing_alt
     * string; the comparison is a substring match, not an equality check.
     */
    fun bindLinks(linkResponse: Link, viewGroup: ViewGroup, context: Context) {
        var contactLinks = mutableListOf<ContactLink>()
        linkResponse.links.forEach {
            val linkTitle = it.title.lowercase()
            val shouldIgnoreOptimalBlueTitle = context.getString(R.string.optimal_blue_pricing_alt).lowercase()
            if (!linkTitle.contains(shouldIgnoreOptimalBlueTitle)) {
                contactLinks.add(it)
            }
        }

        cards.removeAll { it.type == HomeCard.Type.LINK }
        cards.addAll(contactLinks.map { l ->
            HomeCard(
                View.OnClickListener { handleVOA(l, context) },
                l.title,
                HomeCard.Type.LINK
            )
        })

        // Visibility depends on all cards, not only links, so share or pricing cards alone keep
        // the section visible; with no cards at all it is gone.
        if (cards.size > 0) {
            viewGroup.setVisible()
            viewGroup.findViewById<ListCard>(ViewIds.linksListCard).list = cards
        }
        else {
            viewGroup.setGone()
        }
    }

    /**
     * Does nothing while disabled. A typeId that parses to 72 opens VOABouncerActivity with fixed
     * extras and no animation, and a non-empty typeId must be numeric or toInt throws. Any other
     * link waits on subscription and opens the quick link with its result, or with false on error;
     * the disposable is registered with the activity.
     */
    private fun handleVOA(link: ContactLink, context: Context) {
        if (disabled) return

        if (link.typeId.isNotEmpty() && link.typeId.toInt() == 72) {
            val bouncer = Intent(context, VOABouncerActivity::class.java)
            bouncer.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION)
            bouncer.putExtra("page_number", 123)
            bouncer.putExtra("key", "verification_of_assets")
            context.startActivity(bouncer)
        }
        else {
            val activity = context as HomeActivity
            activity.addDisposable(
                    subscription?.subscribe(
                            { ok -> activity.openQuickLink(link, ok) },
                            { error -> activity.openQuickLink(link, false) }
                    )
            )
        }
    }

}
