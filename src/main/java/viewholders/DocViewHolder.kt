package viewholders

import android.graphics.Bitmap
import android.view.View
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.document.Document
import app.document.ScanPage
import com.ralmetia.loans.client.R
import io.reactivex.functions.Consumer

/**
 * One saved document in the scanner's document list (layout doc_data_layout): its name, date,
 * page count and the first page's thumbnail. A tap opens it; the buttons add a page or delete it.
 */
class DocViewHolder(view: View, private val listener: Listener, private val bitmapSource: BitmapSource) : RecyclerView.ViewHolder(view) {

    interface Listener {
        fun onAddPage(holder: DocViewHolder)
        fun onDelete(holder: DocViewHolder)
        fun onOpen(holder: DocViewHolder)
    }

    interface BitmapSource {
        fun loadBitmap(scanData: ScanPage, subscriber: Consumer<Bitmap>)
    }

    private val thumbnail: ImageView = view.findViewById(R.id.doc_thumbnail)
    private val name: TextView = view.findViewById(R.id.doc_name)
    private val date: TextView = view.findViewById(R.id.doc_date)
    private val pageCount: TextView = view.findViewById(R.id.doc_page_count)
    private var pages: List<ScanPage> = emptyList()

    init {
        view.setOnClickListener { listener.onOpen(this) }
        view.findViewById<ImageButton>(R.id.doc_add_page).setOnClickListener { listener.onAddPage(this) }
        view.findViewById<ImageButton>(R.id.doc_delete).setOnClickListener { listener.onDelete(this) }
    }

    /** The document's last page (the one a new page follows), or null when it has none. */
    fun getPage(): ScanPage? = pages.lastOrNull()

    fun setPages(doc: Document, pages: List<ScanPage>) {
        this.pages = pages
        name.text = doc.name
        date.text = doc.getTimestampText()
        pageCount.text = itemView.context.getString(R.string.page_count_caps, pages.size)
        thumbnail.setImageBitmap(null)
        pages.firstOrNull()?.let { first -> bitmapSource.loadBitmap(first, Consumer { thumbnail.setImageBitmap(it) }) }
    }
}
