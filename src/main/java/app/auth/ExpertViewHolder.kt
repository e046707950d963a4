/*
 * Binds one expert row in a RecyclerView. The name and email fill text views, the avatar is either
 * loaded from its url or drawn locally, and a click passes the expert to the supplied callback.
 * The local avatar is a letter tile built from the name, or the silhouette drawable when the name
 * is empty.
 */
package app.auth

import android.graphics.drawable.BitmapDrawable
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.auth2.Expert
import app.contacts3.LetterTileProvider
import app.loans2.ColorResolver
import app.loans2.RedirectImageLoader
import com.ralmetia.loans.client.R

class ExpertViewHolder(
    private val mainView: View,
    private val tileProvider: LetterTileProvider,
    private val avatarSize: Int,
    private val picassoUtils: RedirectImageLoader) : RecyclerView.ViewHolder(mainView) {

    fun bind(expert: Expert, clicker: (Expert) -> Unit) {

        with(mainView) {

            //reset listeners
            setOnClickListener(null)

            //populate views
            findViewById<TextView>(R.id.nameView).text = expert.name
            findViewById<TextView>(R.id.emailView).text = expert.email

            // The name fills both text arguments of the tile and avatarSize fills both size
            // arguments.
            val fallbackDrawable = expert.name
                .takeIf { it.isNotEmpty() }
                ?.let {
                    BitmapDrawable(
                        context.resources,

                        tileProvider.createLetterTile(
                            it,
                            it,
                            avatarSize,
                            avatarSize
                        )
                    )
                } ?: ColorResolver.getDrawable(context, R.drawable.profile_silhouette)

            // An empty url or the bundled silhouette image falls back to the local drawable.
            expert.imageUrl.let {
                // This is a substring match, so any url that contains this path is treated as the
                // silhouette, whatever its host.
                if (it.isNotEmpty() && !it.contains("images/profile_sihlouette.png")) {
                    //use picasso
                    picassoUtils.createRequestCreator(it)
                        .apply { fallbackDrawable?.let { drawable -> placeholder(drawable) } }
                        .into(findViewById<ImageView>(R.id.imgView))
                } else {
                    // A recycled row gets this image here, which replaces the previous expert's
                    // avatar.
                    findViewById<ImageView>(R.id.imgView).setImageDrawable(fallbackDrawable)
                }
            }

            // The lambda captures this bind's expert, so a recycled row reports the expert it
            // currently shows.
            setOnClickListener { onItemClick(clicker, expert, it) }
        }
    }

    private fun onItemClick(clicker: (Expert) -> Unit, expert: Expert, it: View) {
        clicker(expert)
    }
}
