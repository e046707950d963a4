/*
 * Holds a loan's rate lock and builds it from a JSON object (fromJson) or from an OBLoanFragment
 * (fromFragment). In both paths a missing value ends up as null. The details property turns only
 * the values that are present into label and value pairs for display. toMap writes the fields back
 * under the same snake_case keys that fromJson reads, and it formats dates with
 * DateFormats.formatDate.
 */
package pricing

import android.os.Parcelable
import app.ext.DateFormats
import app.ext.parseDate
import app.loan.OBLoanFragment
import java.util.Date
import kotlinx.parcelize.Parcelize
import org.json.JSONObject

/**
 * The rate lock of a loan as the pricing engine reports it (the loan's "ob_rate_info"): its state,
 * the locked rate, price and period, and the dates. Shown by the rate details screen.
 */
@Parcelize
class ObRateInfo(
    val status: Status,
    val rate: Double? = null,
    val apr: Double? = null,
    val price: Double? = null,
    val lockPeriod: Int? = null,
    val pAndIPayment: Double? = null,
    val requestDate: Date? = null,
    val expirationDate: Date? = null
) : Parcelable {

    enum class Status { LOCKED, PENDING, UNKNOWN;
        companion object {
            /**
             * The match ignores case, so "locked" and "Locked" both give LOCKED. Null, empty or
             * any other text gives UNKNOWN.
             */
            fun from(value: String?): Status = values().firstOrNull { it.name.equals(value, true) } ?: UNKNOWN
        }
    }

    /** The lock's expiration date. */
    val date: Date? get() = expirationDate

    /** Label (a "res:" string name) and value of each value the lock has. */
    val details: List<Pair<String, String>>
        get() = listOfNotNull(
            rate?.let { "res:ob_rate_label" to "$it%" },
            apr?.let { "res:ob_rate_apr_label" to "$it%" },
            price?.let { "res:ob_rate_price_label" to it.toString() },
            lockPeriod?.let { "res:ob_rate_lock_period_label" to it.toString() },
            pAndIPayment?.let { "res:ob_rate_payment_label" to String.format(java.util.Locale.US, "$%,.2f", it) },
            requestDate?.let { "res:ob_rate_request_date_label" to DateFormats.format(it) },
            expirationDate?.let { "res:ob_rate_expiration_date_label" to DateFormats.format(it) }
        )

    /**
     * Null values stay in the map as null entries rather than being dropped. The status is written
     * as its enum name, for example "LOCKED".
     */
    fun toMap(): Map<String, Any?> = mapOf(
        "status" to status.name,
        "rate" to rate,
        "rate_lock_apr" to apr,
        "rate_lock_price" to price,
        "rate_lock_period" to lockPeriod,
        "rate_lock_p_and_i_pmt" to pAndIPayment,
        "rate_lock_request_date" to requestDate?.let { DateFormats.formatDate(it) },
        "rate_lock_expiration_date" to expirationDate?.let { DateFormats.formatDate(it) }
    )

    companion object {
        // isNull is true both for a missing key and for JSON null, and either gives null.
        // optDouble returns NaN for a value that is not a number, such as "abc", and takeUnless
        // turns that into null too.
        private fun JSONObject.double(key: String): Double? = if (isNull(key)) null else optDouble(key).takeUnless { it.isNaN() }

        // A field is null when its key is missing or JSON null. lockPeriod goes through optInt
        // instead of the double helper. The date text, or null, is passed to parseDate. A missing
        // status reads as "" through optString, so it becomes UNKNOWN.
        val fromJson: (JSONObject) -> ObRateInfo = { json ->
            ObRateInfo(
                status = Status.from(json.optString("status")),
                rate = json.double("rate"),
                apr = json.double("rate_lock_apr"),
                price = json.double("rate_lock_price"),
                lockPeriod = if (json.isNull("rate_lock_period")) null else json.optInt("rate_lock_period"),
                pAndIPayment = json.double("rate_lock_p_and_i_pmt"),
                requestDate = (if (json.isNull("rate_lock_request_date")) null else json.optString("rate_lock_request_date")).parseDate(),
                expirationDate = (if (json.isNull("rate_lock_expiration_date")) null else json.optString("rate_lock_expiration_date")).parseDate()
            )
        }

        // Copies the fragment's values one to one; only the status is converted, through
        // Status.from.
        fun fromFragment(fragment: OBLoanFragment): ObRateInfo = ObRateInfo(
            status = Status.from(fragment.status),
            rate = fragment.rate,
            apr = fragment.rateLockApr,
            price = fragment.rateLockPrice,
            lockPeriod = fragment.rateLockPeriod,
            pAndIPayment = fragment.rateLockPAndIPmt,
            requestDate = fragment.rateLockRequestDate,
            expirationDate = fragment.rateLockExpirationDate
        )
    }
}
