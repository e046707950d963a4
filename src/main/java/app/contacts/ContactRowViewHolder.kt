/*
 * Binds one contact into a list row with the display name, email, avatar and click handling. When
 * the contact is null, the name shows a loading text. The avatar starts as a letter tile built
 * from the name and contact guid. If a profile image URL is present and is not the silhouette
 * path, the loader fetches that image with the tile as its placeholder.
 */
package app.contacts

import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import app.contact.Contact
import app.contacts3.LetterTileProvider
import com.ralmetia.loans.client.R.id as ViewIds
import app.loans2.ColorResolver
import app.loans2.RedirectImageLoader
import com.ralmetia.loans.client.R

class ContactRowViewHolder(
  mainView: View,
  private val picassoUtils: RedirectImageLoader,
  private val tileProvider: LetterTileProvider,
  private val avatarSize: Int
) : ContactRowHolder(
    mainView
) {
  override fun bind(contact: Contact?, listener: ((Contact) -> Unit)?) {
    // Clears any listener left from an earlier binding before this recycled row is filled again.
    itemView.setOnClickListener(null)
    val name = contact?.fullName ?: itemView.context.getString(R.string.loading_ellipsis)
    itemView.findViewById<TextView>(ViewIds.displayNameView).text = name
    itemView.findViewById<TextView>(ViewIds.emailView).text = contact?.email

    var drawable: Drawable
    when {
      // The name is never null here because a null contact gives the loading text. So the
      // silhouette branch runs only when the full name is an empty string.
      name.isNotEmpty() -> {
        val resources = itemView.context.resources
        val bitmap =
            tileProvider.createLetterTile(name, contact?.contactID?.guid.orEmpty(), avatarSize, avatarSize)
        drawable = BitmapDrawable(resources, bitmap)
      }
      else -> drawable = ColorResolver.resolveDrawable(itemView.context, R.drawable.profile_silhouette)!!
    }

    val imgUrl = contact?.profileImgUrl.orEmpty()
    if (imgUrl.isNotEmpty() && !imgUrl.contains("images/profile_sihlouette.png")) {
      picassoUtils.createRequestCreator(imgUrl)
          .placeholder(drawable)
          .into(itemView.findViewById<ImageView>(ViewIds.avatarImage))
    } else {
      itemView.findViewById<ImageView>(ViewIds.avatarImage).setImageDrawable(drawable)
    }

    if (listener != null && contact != null) {
      itemView.setOnClickListener { listener(contact) }
    } else {
      itemView.setOnClickListener(null)
    }
  }
}
