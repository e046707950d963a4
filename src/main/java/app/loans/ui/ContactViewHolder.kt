/*
 * Fills one reusable contact row with names, a company subheading, an avatar, a plus icon and a
 * click action. The views are looked up once when the holder is built, and bind() resets each of
 * them on every call, so a recycled row keeps nothing from its last contact. A null contact stands
 * for a row whose data is not loaded yet: its text is cleared, the subheading and avatar are
 * hidden and the click listener is removed. bind() needs the context passed to the constructor to
 * be non-null.
 */
package app.loans.ui

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import app.contact.Contact
import app.ext.formatPhoneNumber
import com.ralmetia.loans.client.R
import com.ralmetia.snui.widget.SNUIAvatar
import app.ext.FontLoader as Fonts

class ContactViewHolder(private val context: Context?, val mainView: View) : RecyclerView.ViewHolder(mainView) {
    private val firstNameView: TextView = mainView.findViewById(R.id.firstNameView)
    private val lastNameView: TextView = mainView.findViewById(R.id.lastNameView)
    private val subheadingView: TextView = mainView.findViewById(R.id.subheadingView)
    private val containerView: ConstraintLayout = mainView.findViewById(R.id.snui_contact_line_container)
    private val avatarView: SNUIAvatar = mainView.findViewById(R.id.imgView)
    private val chevronView: ImageView = mainView.findViewById(R.id.chevron)

    fun bind(contact: Contact? = null, onClick: ((Contact) -> Unit)? = null) {

        // With a last name, the first name uses the regular weight and the last name the semi-bold
        // weight. Without one, the first name alone carries the semi-bold weight.
        val hasLast = !contact?.lastName.isNullOrEmpty()
        this.firstNameView.typeface = Fonts.getFont(this.mainView.context, if (hasLast) R.font.barlow_regular else R.font.barlow_semi_bold)
        // The elvis chain skips only nulls: first name, then email, then the formatted primary
        // phone, else empty. A contact with only an email shows the email here, but an empty first
        // name is shown as it stands.
        this.firstNameView.text = contact?.firstName ?: contact?.email ?: contact?.primaryPhone?.formatPhoneNumber() ?: ""
        this.lastNameView.typeface = Fonts.getFont(this.mainView.context, R.font.barlow_semi_bold)
        this.lastNameView.text = contact?.lastName ?: ""

        if (contact == null) {
            this.subheadingView.visibility = View.GONE
        } else {
            this.subheadingView.visibility = View.VISIBLE
            // A null company name leaves the subheading visible with empty text.
            this.subheadingView.text = (contact as Contact.PartnerContact).companyName ?: "" //hardcoding partner contact, everything is a partnercontact in this view model
            this.subheadingView.typeface = Fonts.getFont(this.subheadingView.context, R.font.barlow_light)
        }

        // Display avatar if we have names available, no names means no avatar
        val firstName = contact?.firstName
        val lastName = contact?.lastName
        // The avatar updates only when a first or last name is non-blank; otherwise it is hidden so
        // a recycled holder does not show its previous avatar.
        if (contact != null && firstName != null && !firstName.isBlank()) {
            avatarView.visibility = View.VISIBLE
            avatarView.setUserInfoState(contact.profileImgUrl, Pair(contact.firstName, contact.lastName)) //image url must be sent along with user info state
        } else if (contact != null && lastName != null && !lastName.isBlank()) {
            avatarView.visibility = View.VISIBLE
            avatarView.setUserInfoState(contact.profileImgUrl, Pair(contact.firstName, contact.lastName))
        } else {
            avatarView.visibility = View.GONE
        }

        // The plus icon is set again on every bind, so each row shows the same icon.
        chevronView.setImageDrawable(ContextCompat.getDrawable(context!!, R.drawable.sn_icon_plus))

        // The listener is replaced on every bind so a click reports the contact now shown. Passing
        // null clears the listener from an earlier bind.
        if (onClick != null && contact != null) {
            containerView.setOnClickListener {
                onClick(contact)
            }
        } else {
            containerView.setOnClickListener(null)
        }
    }
}
