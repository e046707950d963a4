/*
 * Lists credit reports in a lazy column, grouped under sticky headers that show the formatted
 * updated date. Each group adds one header, then one CreditReportRow per report, and each row
 * passes its clicks on to reportClicked. A null list shows an empty column.
 */
package app.credit.injection

import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.credit.CreditReport
import app.ext.formatDateString
import components.CreditReportRow
import ui.theme.appFontFamily

@OptIn(ExperimentalFoundationApi::class)
@Composable
fun renderReportList(borrowerNames: String, reports: List<CreditReport>?, reportClicked: (CreditReport) -> Unit) {
    LazyColumn(
        modifier = Modifier.padding(top = 16.dp),
        contentPadding = PaddingValues(start = 8.dp, end = 8.dp, bottom = 8.dp),
        verticalArrangement = Arrangement.spacedBy(8.dp),
    ) {
        // Reports whose dates format to the same text share one group. groupBy keeps the order in
        // which each date first appears and the original order inside each group, so reports dated
        // A, B, A give header A with two rows, then header B with one row.
        val reportsByDate = reports?.groupBy { it.updatedDate.formatDateString }
        reportsByDate?.forEach { (date, reportList) ->
            stickyHeader {
                // Create sticky header
                Text(
                    text = date,
                    fontSize = 13.sp,
                    fontFamily = appFontFamily,
                    fontWeight = FontWeight.Medium,
                )
            }
            items(
                count = reportList.size,
                key = null,
                contentType = {
                    null
                },
            ) {
                // it is the index within this date group, not within the whole list.
                val report = reportList[it]
                CreditReportRow(borrowerNames, report, reportClicked = {
                    reportClicked(it)
                })
            }
        }
    }
}
