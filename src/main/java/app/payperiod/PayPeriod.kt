package app.payperiod

import androidx.compose.runtime.Composable
import app.ext.parseDate
import app.melnetec.PayPeriodView
import java.util.Date

/**
 * The pay period from startDate through endDate (dates as DateFormats writes them), shown by
 * PayPeriodView; a date that does not parse shows as today.
 */
@Composable
fun showPayPeriod(endDate: String, startDate: String) {
    PayPeriodView(startDate.parseDate() ?: Date(), endDate.parseDate() ?: Date())
}
