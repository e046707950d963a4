/*
 * Parses a fees response into a list of Adjustment lines that callers read by position, and
 * supplies the Retrofit converter that does the parsing.
 */
package pricing

import app.json.JsonConverters
import okhttp3.ResponseBody
import org.json.JSONObject
import retrofit2.Converter

/**
 * The fees of one product of a search (GET .../search/{id}/products/{product}/fees):
 * {"fees": [{"name" | "label", "amount" | "value"}], "total"}.
 */
class FeeDetails(private val lines: List<Adjustment>) {
    val count: Int get() = lines.size

    fun lineAt(position: Int): Adjustment = lines[position]

    companion object {
        /**
         * label wins over name and value over amount; with neither value nor amount the line's
         * amount is empty.
         */
        val fromJson: (JSONObject) -> FeeDetails = { json ->
            FeeDetails(json.optJSONArray("fees").objects().map { fee ->
                Adjustment(
                    fee.optString("label", fee.optString("name")),
                    fee.opt("value")?.toString() ?: fee.opt("amount")?.let { formatAmount(it) }.orEmpty()
                )
            })
        }

        /**
         * A number prints as US dollars with grouping and two decimals, so 1234.5 becomes
         * $1,234.50; anything else prints as its text.
         */
        private fun formatAmount(amount: Any): String =
            (amount as? Number)?.let { String.format(java.util.Locale.US, "$%,.2f", it.toDouble()) } ?: amount.toString()

        @JvmStatic
        val responseConverter: Converter<ResponseBody, FeeDetails> = JsonConverters.responseConverter(fromJson)
    }
}
