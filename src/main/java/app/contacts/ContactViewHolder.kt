/*
 * Binds one contact to a list row. It shows the full name and builds a fallback image. It then
 * either shows that fallback directly or loads the profile image URL with the fallback as a
 * placeholder. Finally it sets or clears the row's click handler.
 */
package app.contacts

import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.util.TypedValue
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.contact.Contact
import app.loans2.ColorResolver
import app.loans2.RedirectImageLoader
import app.tiles.TileProvider
import com.ralmetia.loans.client.R

class ContactViewHolder(
    private val mainView: View,
    private val tileProvider: TileProvider,
    private val picassoUtils: RedirectImageLoader,
    private val tileSize: Int
) : RecyclerView.ViewHolder(mainView) {

    private val labelView: TextView = mainView.findViewById(R.id.contact_label)
    private val imageView: ImageView = mainView.findViewById(R.id.contact_image)
    private val containerView: LinearLayout = mainView.findViewById(R.id.container)

    fun bind(contact: Contact? = null, listener: ((Contact) -> Unit)? = null) {
        labelView.text = contact?.fullName
        val firstName = contact?.firstName.orEmpty()
        val lastName = contact?.lastName.orEmpty()

        val context = mainView.context
        // When both names are empty, which includes a null contact, the person icon tinted white
        // is used; otherwise a square letter tile of tileSize is drawn from the names.
        val letterTile = if (firstName.isEmpty() && lastName.isEmpty()) {
            ColorResolver.drawable(context, R.drawable.sn_icon_person)
                ?.apply { setTint(ColorResolver.color(context, R.color.sn_color_white)) }
        } else {
            // Converts 20dp to pixels for the screen density, e.g. 60px on a 3x screen.
            val cornerRadius = TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP,
                20f,
                context.resources.displayMetrics
            )
            val contactBitmap: Bitmap = tileProvider.createTile(
                firstName,
                lastName,
                tileSize,
                tileSize,
                cornerRadius,
                R.color.sn_color_accent
            )
            BitmapDrawable(context.resources, contactBitmap)
        }

        // The default silhouette image is replaced by the letter tile
        val imageUrl = contact?.profileImgUrl.orEmpty()
        // An empty URL, which includes a null contact, shows the fallback without any network
        // load.
        if (imageUrl.isEmpty() || imageUrl.contains("images/profile_sihlouette.png")) {
            imageView.setImageDrawable(letterTile)
        } else {
            picassoUtils.createRequestCreator(imageUrl)
                .placeholder(letterTile!!)
                .into(imageView)
        }

        // Rows are recycled, so the handler must be cleared here; otherwise a reused row would
        // still fire for the contact it showed before.
        if (listener != null && contact != null) {
            containerView.setOnClickListener { listener.invoke(contact) }
        } else {
            containerView.setOnClickListener(null)
        }
    }
}
