package app.loan2

import java.io.Serializable
import org.json.JSONObject

/** One transaction of a VOA account: what it was, its date as the report gives it, and the amount. */
data class Transaction(
    val description: String?,
    val date: String?,
    val amount: Double = 0.0
) : Serializable {
    companion object {
        val fromJson: (JSONObject) -> Transaction = { json ->
            Transaction(
                json.optString("description").takeUnless { json.isNull("description") },
                json.optString("date").takeUnless { json.isNull("date") },
                json.optDouble("amount", 0.0)
            )
        }
    }
}
