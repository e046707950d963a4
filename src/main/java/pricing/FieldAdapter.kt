package pricing

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.Spinner

/**
 * The choices of one column spinner of the quote screen: the quote's line items (rate, price, lock
 * period, ...); column [fieldIndex] starts on the line item of the same index.
 */
class FieldAdapter(context: Context, val fieldIndex: Int) :
    ArrayAdapter<String>(context, android.R.layout.simple_spinner_item) {

    // After Back the spinner restores its state while this list is still empty, which drops the
    // column's setSelection(fieldIndex); the first fill selects it again once the spinner is laid out.
    private var reselect = false

    init {
        setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
    }

    fun bindQuote(quote: Quote) {
        reselect = isEmpty
        clear()
        addAll(quote.lineItems.map { it.label })
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        if (reselect && parent is Spinner && fieldIndex < count) {
            reselect = false
            parent.post { parent.setSelection(fieldIndex, false) }
        }
        return super.getView(position, convertView, parent)
    }
}
