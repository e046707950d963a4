/*
 * Binds a contact into a recent-contacts card with first and last name, a subheading chosen by
 * contact type, an avatar and a click handler. The avatar is a tile built from the first and last
 * name. When both names are empty it falls back to a silhouette. A remote profile image replaces
 * the avatar through the loader unless its URL is empty or is the silhouette path.
 */
package app.contacts

import android.graphics.drawable.BitmapDrawable
import android.util.TypedValue
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.res.ResourcesCompat
import app.contact.Contact
import app.contact.Contact.AppUserContact
import app.contact.Contact.LOContact
import app.contact.Contact.ProspectContact
import app.loans2.ColorResolver
import app.loans2.RedirectImageLoader
import app.tiles.TileProvider
import com.ralmetia.loans.client.R

class RecentContactViewHolder(
  mainView: View,
  private val picassoUtils: RedirectImageLoader,
  private val tileProvider: TileProvider,
  private val imageSizePx: Int
) : ContactRowHolder(
    mainView
) {
  private val firstNameView = mainView.findViewById<TextView>(R.id.firstNameView)
  private val lastNameView = mainView.findViewById<TextView>(R.id.lastNameView)
  private val subheadingView = mainView.findViewById<TextView>(R.id.subheadingView)
  private val imgView = mainView.findViewById<ImageView>(R.id.imgView)

  override fun bind(
    contact: Contact?,
    listener: ((Contact) -> Unit)?
  ) {
    itemView.setOnClickListener(null)
    val firstName = contact?.firstName.orEmpty()
    val lastName = contact?.lastName.orEmpty()

    // With no last name, the first line uses semi-bold instead of regular.
    firstNameView.typeface =
        ResourcesCompat.getFont(
          itemView.context, if (lastName.isEmpty()) R.font.barlow_semi_bold else R.font.barlow_regular)

    //If we have no first name, it is possible that we have an email address or phone number we can use instead.
    firstNameView.text = contact?.firstName ?: contact?.email ?: contact?.primaryPhone.orEmpty()
    lastNameView.typeface = ResourcesCompat.getFont(itemView.context, R.font.barlow_semi_bold)
    lastNameView.text = contact?.lastName.orEmpty()
    subheadingView.typeface = ResourcesCompat.getFont(itemView.context, R.font.barlow_light)
    subheadingView.text = when (contact) {
      is LOContact -> contact.effectiveCompanyName
      is AppUserContact -> contact.loanStatus
      is ProspectContact -> "Added: ${contact.createdAt}"
      else -> ""
    }
    // The subheading is hidden when blank, for example for any contact type outside the three
    // matched above.
    subheadingView.visibility = if (subheadingView.text == "") View.GONE else View.VISIBLE

    // Converts 15dp to pixels for the display density, for example 30 at density 2, and passes the
    // result to createTile.
    val tileSizeDp = TypedValue.applyDimension(
        TypedValue.COMPLEX_UNIT_DIP, 15f, itemView.context.resources.displayMetrics)
    val drawable = when {
      firstName.isNotEmpty() || lastName.isNotEmpty() -> {
        val resources = itemView.context.resources
        val bitmap = tileProvider.createTile(
          firstName,
          lastName,
          imageSizePx,
          imageSizePx,
          tileSizeDp,
          R.color.sn_color_accent
        )
        BitmapDrawable(resources, bitmap)
      }
      else -> ColorResolver.resolveDrawable(itemView.context, R.drawable.profile_silhouette)!!
    }

    val imgUrl = contact?.profileImgUrl ?: ""
    if (imgUrl.isNotEmpty() && !imgUrl.contains("images/profile_sihlouette.png")) {
      picassoUtils.createRequestCreator(imgUrl)
          .placeholder(drawable).into(imgView)
    } else {
      imgView.setImageDrawable(drawable)
    }

    // The listener is attached only when both the listener and the contact exist, so a blank row
    // cannot be clicked.
    if (listener != null && contact != null) {
      itemView.setOnClickListener { listener(contact) }
    } else {
      itemView.setOnClickListener(null)
    }
  }
}
