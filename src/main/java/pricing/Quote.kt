package pricing

import app.json.JsonConverters
import okhttp3.ResponseBody
import org.json.JSONArray
import org.json.JSONObject
import retrofit2.Converter

/**
 * The result of a pricing search: the priced products with their rates, the columns (line items)
 * the rate rows can show, and the search id later used for fees and ineligible products.
 *
 * JSON: {"searchId", "error", "lineItems": [{"key", "label"}], "ineligibleCount",
 * "products": [{"id", "name", "notes": [..], "adjustments": [{"label", "value", "reasons": [..]}],
 * "rates": [{"id", "rate", "price", "lock_period", ...}]}]}. A product without "rates" is its own
 * single rate.
 */
class Quote(
    val loanId: String = "",
    val errorMessage: String = "",
    val lineItems: List<LineItem> = emptyList(),
    val products: List<Product> = emptyList(),
    val ineligibleCount: Int = 0,
    /** The text the product list is filtered by (the quote screen's search box). */
    val query: String = "",
    /** For each of the three columns of a rate row, the index of the line item it shows. */
    private val columns: IntArray = IntArray(COLUMN_COUNT) { it }
) {
    val hasError: Boolean get() = errorMessage.isNotBlank()

    fun id(): String = loanId

    fun column(fieldIndex: Int): LineItem? = lineItems.getOrNull(columns.getOrElse(fieldIndex) { fieldIndex })

    /** Shows line item [option] in column [fieldIndex] of every rate row. */
    fun selectOption(fieldIndex: Int, option: Int) {
        if (fieldIndex in columns.indices && option in lineItems.indices) columns[fieldIndex] = option
    }

    /** The same quote, listing only the products whose name contains [query]. */
    fun updateField(query: String): Quote = Quote(loanId, errorMessage, lineItems, products, ineligibleCount, query, columns)

    fun matches(product: Product): Boolean = query.isBlank() || product.name.contains(query.trim(), ignoreCase = true)

    fun findProduct(productId: String): Product =
        products.firstOrNull { it.id == productId } ?: throw NoSuchElementException("No product $productId")

    /** The rate [rateIdx] of product [productIdx], or null when either index is out of range. */
    fun selectRate(productIdx: Int, rateIdx: Int): QuoteResult? {
        val product = products.getOrNull(productIdx) ?: return null
        val rate = product.rates.getOrNull(rateIdx) ?: return null
        return QuoteResult(this, ScenarioRef(product.id, rate))
    }

    fun select(index: Int, option: Int): QuoteResult? = selectRate(index, option)

    companion object {
        const val COLUMN_COUNT = 3

        val fromJson: (JSONObject) -> Quote = { json ->
            val products = json.optJSONArray("products").objects().map(Product.fromJson)
            val lineItems = json.optJSONArray("lineItems")?.objects()?.map {
                LineItem(it.optString("key"), it.optString("label", it.optString("key")))
            } ?: products.firstOrNull()?.rates?.firstOrNull()?.keys()?.map { LineItem(it, it) } ?: emptyList()
            Quote(
                loanId = json.optString("searchId", json.optString("search_id", json.optString("id"))),
                errorMessage = json.optString("error", json.optString("errorMessage")).takeUnless { it == "null" }.orEmpty(),
                lineItems = lineItems,
                products = products,
                ineligibleCount = json.optInt("ineligibleCount", json.optInt("ineligible_count"))
            )
        }

        @JvmStatic
        val responseConverter: Converter<ResponseBody, Quote> = JsonConverters.responseConverter(fromJson)
    }
}

/** One column a rate row can show: the rate's value under [key], titled [label]. */
data class LineItem(val key: String, val label: String)

/** A label and its value; adjustments carry the reasons for them as further adjustments. */
data class Adjustment(val label: String, val value: String, val reasons: List<Adjustment> = emptyList()) {
    companion object {
        val fromJson: (JSONObject) -> Adjustment = { json ->
            Adjustment(
                json.optString("label", json.optString("name")),
                json.optString("value", json.optString("amount")),
                json.optJSONArray("reasons").objects().map { r -> Adjustment(r.optString("label", r.optString("name")), r.optString("value")) }
            )
        }
    }
}

class Product(
    val id: String,
    val name: String,
    val notes: List<String>,
    val adjustments: List<Adjustment>,
    val rates: List<Rate>
) {
    companion object {
        val fromJson: (JSONObject) -> Product = { json ->
            val rates = json.optJSONArray("rates")?.objects()?.map { Rate(it) } ?: listOf(Rate(json))
            val notes = json.optJSONArray("notes")
            Product(
                id = json.optString("productId", json.optString("id")),
                name = json.optString("name"),
                notes = if (notes == null) emptyList() else (0 until notes.length()).map { notes.optString(it) },
                adjustments = json.optJSONArray("adjustments").objects().map(Adjustment.fromJson),
                rates = rates
            )
        }
    }
}

/** One priced rate of a product: its values by key ("rate", "price", "lock_period", ...). */
class Rate(private val json: JSONObject) {
    fun id(): String = json.optString("rateId", json.optString("id"))

    fun value(key: String): String = json.opt(key)?.takeUnless { it == JSONObject.NULL }?.toString().orEmpty()

    fun keys(): List<String> = json.keys().asSequence()
        .filter { json.opt(it) is Number || json.opt(it) is String }
        .filterNot { it in setOf("id", "productId", "rateId", "name") }
        .toList()

    fun isLockable(): Boolean? = if (json.has("is_lockable")) json.optBoolean("is_lockable") else null
}

/** A chosen rate of one product of a quote. */
class ScenarioRef(val productId: String, val rate: Rate) {
    fun valueFor(lineItem: LineItem): String = rate.value(lineItem.key)
}

/** The details of the chosen rate that decide whether it can be locked. */
class RateDetails(val isLockable: Boolean?, val rateId: String)

/** The quote and the scenario (product and rate) chosen from it. */
class QuoteResult(val quote: Quote, val scenario: ScenarioRef) {
    fun quote(): Quote = quote

    fun rate(): Rate = scenario.rate

    fun rateDetails(): RateDetails = RateDetails(scenario.rate.isLockable(), scenario.rate.id())
}

internal fun JSONArray?.objects(): List<JSONObject> =
    if (this == null) emptyList() else (0 until length()).mapNotNull { optJSONObject(it) }
