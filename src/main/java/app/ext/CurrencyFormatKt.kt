/*
 * Formats doubles as US dollars, substituting zero for null doubles.
 */
package app.ext

import java.text.NumberFormat
import java.util.Currency
import java.util.Locale

fun Double?.unboxOrZero(): Double {
    return if (this == null) 0.0
    else this
}

fun Double.formatUsCurrency(wholeDollars: Boolean = false): String = NumberFormat.getCurrencyInstance().apply {
    currency = Currency.getInstance(Locale.US)
    if (wholeDollars) {
        // Fractions are rounded half-even, so 2.5 prints as two dollars.
        maximumFractionDigits = 0
    }
}.format(this)
