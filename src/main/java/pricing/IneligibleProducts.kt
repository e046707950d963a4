package pricing

import app.json.JsonConverters
import okhttp3.ResponseBody
import org.json.JSONObject
import retrofit2.Converter

/**
 * The products of a search that could not be priced, grouped by the reason
 * (GET .../search/{id}/ineligible): {"products": [{"id", "name", "reason"}]}.
 */
class IneligibleProducts(private val reasons: List<IneligibleReason>) {
    fun isEmpty(): Boolean = reasons.isEmpty()

    fun getReasons(): List<IneligibleReason> = reasons

    /** Only the products whose name or reason contains [query]; reasons left empty are dropped. */
    fun filter(query: CharSequence): IneligibleProducts {
        if (query.isBlank()) return this
        return IneligibleProducts(reasons.mapNotNull { reason ->
            val products = if (reason.getName().contains(query, true)) reason.getScenarios()
            else reason.getScenarios().filter { it.getTitle().contains(query, true) }
            if (products.isEmpty()) null else IneligibleReason(reason.getName(), products)
        })
    }

    companion object {
        val fromJson: (JSONObject) -> IneligibleProducts = { json ->
            val products = json.optJSONArray("products").objects()
            IneligibleProducts(products.groupBy { it.optString("reason") }.map { (reason, group) ->
                IneligibleReason(reason, group.map { IneligibleProduct(it.optString("name", it.optString("id"))) })
            })
        }

        @JvmStatic
        val responseConverter: Converter<ResponseBody, IneligibleProducts> = JsonConverters.responseConverter(fromJson)
    }
}

class IneligibleReason(private val reason: String, private val products: List<IneligibleProduct>) {
    fun getName(): String = reason

    fun getScenarios(): List<IneligibleProduct> = products
}

class IneligibleProduct(private val title: String) {
    fun getTitle(): String = title
}
