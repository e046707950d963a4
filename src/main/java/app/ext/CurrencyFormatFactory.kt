/*
 * Builds a US-locale currency formatter capped at two decimals: 1234.567 formats as "$1,234.57".
 */
package app.ext

import java.text.NumberFormat
import java.util.Locale

internal object CurrencyFormatFactory : () -> NumberFormat {
    override operator fun invoke(): NumberFormat {
        val format = NumberFormat.getCurrencyInstance(Locale.US)
        format.maximumFractionDigits = 2
        return format
    }
}
