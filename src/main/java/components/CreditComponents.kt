/*
 * Compose pieces of the credit screens: a score over a progress bar, per-bureau score lists for
 * borrower and co-borrower, a tappable row for each earlier report, and a header naming who a
 * report is for. Each draws only the values it is given, shows a dash where a score is missing,
 * and a row hands its report back through reportClicked.
 */
package components

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Card
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.credit.CreditReport
import app.ext.formatDateString
import app.loan3.CreditPullType
import com.ralmetia.loans.client.R
import ui.theme.appFontFamily

/** The FICO range the credit screens draw scores in. */
private const val MIN_SCORE = 300
/**
 * The span between the two bounds, 550, is the bar's divisor.
 */
private const val MAX_SCORE = 850

/**
 * The qualifying score as a number over a bar filled to its place between 300 and 850 (a score
 * of 0, no score, shows an empty bar and a dash).
 */
@Composable
fun CreditScoreBar(progressColor: Color, barHeight: Dp, creditScore: Int, modifier: Modifier = Modifier) {
    // Where the score falls in the range: 575 gives 275 / 550 = 0.5, while 0 gives a negative
    // value and 900 one above 1, which coerceIn clamps to 0 and 1.
    val fraction = ((creditScore - MIN_SCORE).toFloat() / (MAX_SCORE - MIN_SCORE)).coerceIn(0f, 1f)
    Column(modifier = modifier.padding(start = 16.dp, end = 16.dp)) {
        // Any score of zero or below shows a dash.
        Text(
            text = if (creditScore > 0) creditScore.toString() else "-",
            fontSize = 34.sp,
            fontFamily = appFontFamily,
            fontWeight = FontWeight.Medium,
        )
        // The track is full width at 20% alpha, its corner radius half the height so the ends are
        // round.
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .height(barHeight)
                .clip(RoundedCornerShape(barHeight / 2))
                .background(progressColor.copy(alpha = 0.2f))
        ) {
            // The fill takes the fraction of the track's width and is drawn inside the track's
            // clip, so its left end follows the rounding.
            Box(
                modifier = Modifier
                    .fillMaxWidth(fraction)
                    .height(barHeight)
                    .background(progressColor)
            )
        }
    }
}

/** The borrower's and the co-borrower's scores per bureau; a missing list is left out. */
@Composable
fun BorrowerScores(modifier: Modifier = Modifier, borrowerScores: Map<String, Int?>?, coBorrowerScores: Map<String, Int?>?) {
    Column(modifier = modifier.fillMaxWidth()) {
        // A null map leaves that list out; an empty one still shows its title.
        borrowerScores?.let { ScoreList(stringResource(R.string.borrower), it) }
        coBorrowerScores?.let { ScoreList(stringResource(R.string.co_borrower), it) }
    }
}

/**
 * Emits the title and rows straight into the caller's Column, with no container of its own.
 */
@Composable
private fun ScoreList(title: String, scores: Map<String, Int?>) {
    Text(
        text = title,
        modifier = Modifier.padding(top = 16.dp, bottom = 4.dp),
        fontSize = 15.sp,
        fontFamily = appFontFamily,
        fontWeight = FontWeight.Medium,
    )
    // Rows follow the map's own iteration order.
    scores.forEach { (bureau, score) ->
        Row(modifier = Modifier.fillMaxWidth().padding(vertical = 2.dp)) {
            // The weight lets the bureau name take the free width, pushing the score to the right
            // edge.
            Text(text = bureau, modifier = Modifier.weight(1f), fontFamily = appFontFamily)
            Text(text = score?.toString() ?: "-", fontFamily = appFontFamily)
        }
    }
}

/** One report in the list of previous reports: borrowers, pull type and score; a tap opens it. */
@Composable
fun CreditReportRow(borrowerNames: String, report: CreditReport, reportClicked: (CreditReport) -> Unit) {
    // The whole card is the tap target and passes back the report it shows.
    Card(modifier = Modifier.fillMaxWidth().clickable { reportClicked(report) }) {
        Row(modifier = Modifier.padding(16.dp)) {
            Column(modifier = Modifier.weight(1f)) {
                Text(text = borrowerNames, fontSize = 15.sp, fontFamily = appFontFamily, fontWeight = FontWeight.Medium)
                // Any pull type besides SOFT and HARD leaves this line empty.
                Text(
                    text = when (report.creditType) {
                        CreditPullType.SOFT -> stringResource(R.string.soft_pull_credit)
                        CreditPullType.HARD -> stringResource(R.string.hard_pull_credit)
                        else -> ""
                    },
                    fontSize = 13.sp,
                    fontFamily = appFontFamily,
                )
            }
            Spacer(modifier = Modifier.width(8.dp))
            Text(text = report.qualifyingScore?.toString() ?: "-", fontSize = 22.sp, fontFamily = appFontFamily)
        }
    }
}

/** Who the credit report is for, its pull type and when it was last updated. */
@Composable
fun NameAndLabelInfoView(modifier: Modifier = Modifier, borrowerNames: String, reportType: String, lastUpdatedDate: String) {
    Column(modifier = modifier, horizontalAlignment = androidx.compose.ui.Alignment.CenterHorizontally) {
        Text(text = borrowerNames, fontSize = 22.sp, fontFamily = appFontFamily, fontWeight = FontWeight.Normal)
        if (reportType.isNotBlank()) Text(text = reportType, fontSize = 15.sp, fontFamily = appFontFamily)
        // A blank part is left out; the date goes through formatDateString before it fills the
        // string's placeholder.
        if (lastUpdatedDate.isNotBlank()) Text(text = stringResource(R.string.credit_report_last_updated, lastUpdatedDate.formatDateString()), fontSize = 13.sp, fontFamily = appFontFamily)
    }
}
