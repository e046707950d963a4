package pricing

import android.content.Context
import android.widget.ArrayAdapter

/**
 * The choices of one column spinner of the quote screen: the quote's line items (rate, price, lock
 * period, ...); column [fieldIndex] starts on the line item of the same index.
 */
class FieldAdapter(context: Context, val fieldIndex: Int) :
    ArrayAdapter<String>(context, android.R.layout.simple_spinner_item) {

    init {
        setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
    }

    fun bindQuote(quote: Quote) {
        clear()
        addAll(quote.lineItems.map { it.label })
    }
}
