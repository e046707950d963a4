package viewholders

import android.graphics.Bitmap
import android.graphics.Rect
import android.view.View
import android.widget.ImageButton
import android.widget.ImageView
import androidx.core.view.doOnLayout
import androidx.recyclerview.widget.RecyclerView
import com.ralmetia.loans.client.R

/**
 * One page thumbnail in the scanner's review strip (layout scanned_page_view), sized to the strip:
 * the strip's height, at a letter page's width. A tap shows the page zoomed, the corner button
 * deletes it; the page actions go to the [Listener].
 */
class ScannedPage(view: View, containerWidth: Int, containerHeight: Int, private val listener: Listener) : RecyclerView.ViewHolder(view) {

    interface Listener {
        fun onShow(v: ScannedPage)
        fun onRotate(v: ScannedPage)
        fun onCrop(v: ScannedPage)
        fun onAdjust(v: ScannedPage)
        fun onRetake(v: ScannedPage)
        fun onDelete(v: ScannedPage)
    }

    private val image: ImageView = view.findViewById(R.id.scanned_page_image)
    private var bitmap: Bitmap? = null

    init {
        if (containerHeight > 0) {
            view.layoutParams = view.layoutParams.apply {
                height = containerHeight
                width = minOf(containerWidth.takeIf { it > 0 } ?: Int.MAX_VALUE, (containerHeight * 8.5 / 11).toInt())
            }
        }
        image.setOnClickListener { listener.onShow(this) }
        view.findViewById<ImageButton>(R.id.scanned_page_delete).setOnClickListener { listener.onDelete(this) }
    }

    fun setBitmap(bitmap: Bitmap?) {
        this.bitmap = bitmap
        image.setImageBitmap(bitmap)
    }

    fun getBitmap(): Bitmap? = bitmap

    /** The thumbnail's bounds on screen. */
    fun getGlobalBounds(rect: Rect) {
        image.getGlobalVisibleRect(rect)
    }

    /**
     * Runs [action] once the thumbnail is laid out, after the list's layout pass and only while this
     * holder still shows a page (a holder re-bound during that pass has no position yet).
     */
    fun afterLayout(action: () -> Unit) {
        itemView.doOnLayout { itemView.post { if (adapterPosition != RecyclerView.NO_POSITION) action() } }
    }
}
