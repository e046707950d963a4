/*
 * Builds its views in code inside the given LinearLayout, then fills them per DetailsItem. bind
 * maps each item kind to a title and a detail string, hides the empty parts and routes the row's
 * tap to the hosting NewMyLoanActivity's handler. Upload items also show two buttons. Each button
 * records which action was chosen on the item and then replays the row's tap, so the handler reads
 * the choice from the item itself.
 */
package app.loans.ui

import android.content.Context
import android.graphics.Typeface
import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.ext.formatCurrency
import app.loan2.DetailsItem
import com.ralmetia.loans.client.R
import com.ralmetia.loans.client.activities.NewMyLoanActivity

/**
 * One row of the loan details list: a title line and a detail line. A tap hands the item to the
 * borrower loan screen's NewLoanActionHandler. [hasFullInfo] shows the detail line of every row.
 */
class LoanDetailViewHolder(
    private val context: Context,
    view: View,
    private val hasFullInfo: Boolean
) : RecyclerView.ViewHolder(view) {

    private val title = TextView(context)
    private val detail = TextView(context)
    // a folder's upload row: take a picture or send a file into it
    private val takePicture = Button(context).apply { setText(R.string.custom_scanner_take_picture_button) }
    private val sendFile = Button(context).apply { setText(R.string.custom_scanner_send_file_button) }
    /**
     * LinearLayout defaults to horizontal orientation, so the two buttons sit side by side.
     */
    private val uploadButtons = LinearLayout(context).apply { addView(takePicture); addView(sendFile) }

    /**
     * The row view must be a LinearLayout or this cast throws. Views are added once here; bind
     * only changes their text, style and visibility.
     */
    init {
        (view as LinearLayout).apply {
            addView(title)
            addView(detail)
            addView(uploadButtons)
        }
    }

    fun bind(item: DetailsItem) {
        // Every kind gives a (title, detail) pair, with null meaning that line has nothing. For
        // example, a CURRENCY KeyValue shows its label over item.value.formatCurrency(), and a
        // Divider gives null to null.
        val (first, second) = when (item) {
            is DetailsItem.KeyValue -> item.label to if (item.type == DetailsItem.KeyValue.Type.CURRENCY) item.value.formatCurrency() else item.value
            is DetailsItem.RequestInfo -> item.title to item.description
            is DetailsItem.LoanProgress -> (item.title ?: item.label) to item.stepTitle
            is DetailsItem.Header -> item.title to (item.subtitle ?: item.description)
            is DetailsItem.Button -> item.title to null
            is DetailsItem.UploadButtons -> null to item.disabledMessage
            is DetailsItem.GrantAccess -> item.thirdParty to item.description
            is DetailsItem.Group -> item.title to null
            is DetailsItem.Generic -> (item.title ?: item.doc?.name) to (item.subtitle ?: item.value ?: item.description)
            is DetailsItem.BorrowerTask -> item.type.name to null
            is DetailsItem.Divider -> null to null
            is DetailsItem.LoanApplicationStatus -> item.title to (item.statusMessage ?: item.status)
            is DetailsItem.ContactItem -> "${item.profile.firstName} ${item.profile.lastName}".trim() to item.profile.email
            is DetailsItem.IdLink -> item.loanId to null
            is DetailsItem.GuidLink -> item.guid to null
            is DetailsItem.LoanTask -> item.name to null
        }
        title.text = first ?: ""
        // headings (a section's header, a group of items) stand out from the rows under them
        title.typeface = Typeface.create(title.typeface, if (item is DetailsItem.Header || item is DetailsItem.Group) Typeface.BOLD else Typeface.NORMAL)
        // An empty title takes no space, so a Divider or an UploadButtons row shows no title line.
        title.visibility = if (first.isNullOrEmpty()) View.GONE else View.VISIBLE
        detail.text = second ?: ""
        // With hasFullInfo the detail line stays visible even when empty, so a Button row keeps a
        // blank second line.
        detail.visibility = if (second.isNullOrEmpty() && !hasFullInfo) View.GONE else View.VISIBLE
        // A tap does nothing when the row's context is not a NewMyLoanActivity.
        itemView.setOnClickListener {
            (context as? NewMyLoanActivity)?.let { it.newLoanActionHandler.handleLoanDetail(it, item) }
        }
        // The buttons appear only for an enabled upload item. A disabled one shows just its
        // disabledMessage as the detail.
        uploadButtons.visibility = if (item is DetailsItem.UploadButtons && !item.disabled) View.VISIBLE else View.GONE
        if (item is DetailsItem.UploadButtons) {
            // The flags are set before performClick so the handler, reached through the row's
            // listener, sees which button was used. These listeners stay on recycled rows of other
            // kinds, but the buttons are hidden there.
            takePicture.setOnClickListener { item.isTakePicture = true; item.isSendFile = false; itemView.performClick() }
            sendFile.setOnClickListener { item.isTakePicture = false; item.isSendFile = true; itemView.performClick() }
        }
    }
}
