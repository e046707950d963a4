package app.loan2

import java.io.Serializable
import org.json.JSONObject
import unnamed.ActivityFeedVOAQuery

/**
 * One bank account of a verification of assets (VOA) report: the viewer lists them (and the
 * borrower picks which to link), the details screen shows one with its transactions. Passed
 * between screens as a Serializable extra ("accounts", "ACCOUNT").
 */
data class VoaAccount(
    val id: String,
    val institution: String? = null,
    val accountName: String? = null,
    val accountNumber: String? = null,
    val accountType: String? = null,
    val accountStatus: String? = null,
    val balance: Double = 0.0,
    val refreshError: String? = null,
    val owner: String? = null,
    val sixtyDayAverageBalance: Double = 0.0,
    val availableBalance: Double = 0.0,
    val nsfs: Int? = null,
    val transactions: List<Transaction>? = null
) : Serializable {

    /** The account's name, shown as the details title. */
    val accountNumberPrefix: String? get() = accountName

    /** The last four digits of the account number. */
    val accountNumberSuffix: String? get() = accountNumber?.takeLast(4)

    /** Builds accounts from the activity feed's VOA report and from JSON. */
    object PARSER {
        fun converter(account: ActivityFeedVOAQuery.VoaAccount): VoaAccount = VoaAccount(
            id = account.id,
            institution = account.institution,
            accountName = account.accountName,
            accountNumber = account.accountNumber,
            accountType = account.accountType,
            accountStatus = account.accountStatus,
            balance = account.balance ?: 0.0,
            refreshError = account.refreshError,
            owner = account.owner,
            sixtyDayAverageBalance = account.sixtyDayAverageBalance ?: 0.0,
            availableBalance = account.availableBalance ?: 0.0,
            nsfs = account.nsfs,
            transactions = account.transactions?.map { Transaction(it.description, it.date, it.amount ?: 0.0) }
        )

        val fromJson: (JSONObject) -> VoaAccount = { json ->
            fun text(key: String) = json.optString(key).takeUnless { json.isNull(key) }
            val transactions = json.optJSONArray("transactions")
            VoaAccount(
                id = json.optString("id"),
                institution = text("institution"),
                accountName = text("accountName"),
                accountNumber = text("accountNumber"),
                accountType = text("accountType"),
                accountStatus = text("accountStatus"),
                balance = json.optDouble("balance", 0.0),
                refreshError = text("refreshError"),
                owner = text("owner"),
                sixtyDayAverageBalance = json.optDouble("sixtyDayAverageBalance", 0.0),
                availableBalance = json.optDouble("availableBalance", 0.0),
                nsfs = if (json.has("nsfs")) json.optInt("nsfs") else null,
                transactions = transactions?.let { array -> (0 until array.length()).map { Transaction.fromJson(array.getJSONObject(it)) } }
            )
        }
    }
}
