/*
 * View holder for one feed card. bind fills title, date and description, hiding any whose text is
 * not meaningful, and sets the tap handler. It also loads the image through the redirect image
 * loader, hiding the image view when the URL is invalid or loading fails.
 */
package rss

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.ralmetia.loans.client.R

import com.squareup.picasso.Callback

import app.loans2.RedirectImageLoader

import newsmodel.ContentModel

import app.ext.StringUtils

class RssViewHolder(view: View, private val picassoUtils: RedirectImageLoader) : RecyclerView.ViewHolder(view) {
    /**
     * The tapped view is ignored; only the bound item reaches the handler.
     */
    private fun dispatchClick(clickHandler: (ContentModel) -> Unit, item: ContentModel, view: android.view.View?) {
        clickHandler.invoke(item)
    }

    private fun bindText(view: TextView, s: String?) {
        if(StringUtils.isMeaningful(s)) {
            view.visibility = android.view.View.VISIBLE
            view.text = StringUtils.htmlToText(s)
        } else {
            view.visibility = android.view.View.GONE
            // Clearing the text keeps a recycled row from holding a previous item's text.
            view.text = null
        }
    }

    fun bind(item: ContentModel?, clickHandler: (ContentModel) -> Unit) {
        // A null item hides the whole card and leaves any earlier click listener in place.
        if(item == null) {
            this.itemView.visibility = android.view.View.GONE
            return
        }

        // The listener captures this item, so rebinding a recycled holder replaces it.
        itemView.setOnClickListener({ dispatchClick(clickHandler, item, it) })

        itemView.visibility = android.view.View.VISIBLE

        bindText(itemView.findViewById<TextView>(R.id.rss_title), item.title)
        bindText(itemView.findViewById<TextView>(R.id.rss_date), item.date)
        bindText(itemView.findViewById<TextView>(R.id.rss_description), item.description)

        val image = itemView.findViewById<ImageView>(R.id.rss_image_view)
        if(StringUtils.isValidWebUrl(item.imageUrl)) {
            try {
                picassoUtils.createRequestCreator(item.imageUrl)
                    .placeholder(R.color.darkgray)
                    .into(image, object : Callback {
                        override fun onSuccess() {
                            // If an earlier bind hid the view, it stays hidden while loading and
                            // reappears only on success.
                            image.visibility = android.view.View.VISIBLE
                        }

                        override fun onError(e: Exception) {
                            try {
                                image.visibility = android.view.View.GONE
                            } catch (e: Exception) {
                                e.printStackTrace()
                            }
                        }
                    })
            } catch(e: Exception) {
                // Errors thrown while building the request are printed and hide the image instead
                // of failing the bind.
                e.printStackTrace()
                image.visibility = android.view.View.GONE
            }
        } else {
            image.visibility = android.view.View.GONE
        }
    }
}
