/*
 * Renders one related-contact row in a RecyclerView. bind fills the name, an optional subtitle,
 * the avatar, a trailing icon and a background, and wires the row click. The holder is reused for
 * different contacts, so every branch sets each view explicitly, including clearing the click
 * listener, and nothing carries over from a previous bind. A null contact gives an empty title, a
 * hidden subtitle, a blank avatar and no click handler.
 */
package app.loans.ui

import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.ext.setGone
import app.ext.setImageFromRes
import app.ext.setVisible
import app.loan2.RelatedContactPartner
import app.loans2.ColorResolver
import com.ralmetia.loans.client.R
import com.ralmetia.snui.widget.SNUIAvatar

class ContactLineViewHolder(private val mainView: View) : RecyclerView.ViewHolder(mainView) {
    private val titleView: TextView = mainView.findViewById(R.id.related_contact_line_title)
    private val subtitleView: TextView = mainView.findViewById(R.id.related_contact_line_subtitle)
    private val contactLine: LinearLayout = mainView.findViewById(R.id.related_contact_line)
    private val avatar: SNUIAvatar = mainView.findViewById(R.id.related_contact_line_avatar)
    private val icon: ImageView = mainView.findViewById(R.id.related_contact_line_icon)

    /**
     * Both parameters default to null. With a null contact the row is drawn in the unlinked style,
     * because contact?.isLinked() == true is false.
     */
    fun bind(contact: RelatedContactPartner? = null, onClick: ((RelatedContactPartner) -> Unit)? = null) {
        titleView.text = contact?.fullName ?: ""
        if (contact?.subtitle != null) {
            subtitleView.setVisible()
            subtitleView.text = contact.subtitle
        } else {
            subtitleView.setGone()
        }
        when {
            // The avatar is reset when both names are blank, since the view is recycled and would
            // otherwise keep its previous state.
            !contact?.firstName.isNullOrBlank() -> {
                // Reached when firstName has text. The pair passes lastName as it is, which may be
                // null or blank.
                avatar.setUserInfoState(contact.profileImgUrl ?: "", contact.firstName to contact.lastName)
            }
            !contact?.lastName.isNullOrBlank() -> {
                avatar.setUserInfoState(contact.profileImgUrl ?: "", contact.firstName to contact.lastName)
            }
            else -> {
                avatar.setUserInfoState(contact?.profileImgUrl ?: "", "" to "")
            }
        }

        if (contact?.isLinked() == true) {
            icon.setImageFromRes(R.drawable.sn_icon_chevron_right_small)
            contactLine.setBackgroundColor(ColorResolver.resolveColorRef(mainView.context, R.color.transparent))
        } else {
            icon.setImageFromRes(R.drawable.sn_icon_share)
            contactLine.setBackgroundColor(ColorResolver.resolveColorRef(mainView.context, R.color.sn_color_primary_5))
        }

        // A listener is set only when both a contact and a callback exist. Otherwise it is
        // removed, so a recycled row cannot fire a callback for an earlier contact.
        if (onClick != null && contact != null) {
            contactLine.setOnClickListener {
                onClick(contact)
            }
        } else {
            contactLine.setOnClickListener(null)
        }
    }
}
