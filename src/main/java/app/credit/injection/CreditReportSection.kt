/*
 * Shows one credit report's summary in a centered column that scrolls vertically: the borrower
 * names as a heading, a label for the pull type, a score bar, the borrower and co-borrower scores,
 * and a full-width button. The report may be null, and each part then falls back to an empty
 * label, a score of 0 or null scores. The button hands the report back through viewFullReport, so
 * the caller decides what happens next.
 */
package app.credit.injection

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.credit.CreditReport
import app.loan3.CreditPullType
import app.melnetec.ToggleButton
import com.ralmetia.loans.client.R
import components.BorrowerScores
import components.CreditScoreBar
import ui.theme.appFontFamily
import ui.theme.scoreBarColor

@Composable
fun renderCreditReport(borrowerNames: String, report: CreditReport?, viewFullReport: (CreditReport?) -> Unit) {
    // The whole column scrolls, so content taller than the screen stays reachable, and the scroll
    // position is remembered across recompositions.
    Column(
        modifier = Modifier
            .verticalScroll(rememberScrollState()),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        Text(
            text = borrowerNames,
            modifier =
                Modifier
                    .padding(top = 8.dp),
            fontSize = 22.sp,
            fontFamily = appFontFamily,
            fontWeight = FontWeight.Normal,
        )
        // SOFT and HARD map to their string resources, while a null report or any other pull type
        // gives an empty string. The Text below still keeps its top padding but shows nothing.
        val creditPullText =
            if (report?.creditType == CreditPullType.SOFT) {
                stringResource(R.string.soft_pull_credit)
            } else if (report?.creditType == CreditPullType.HARD) {
                stringResource(R.string.hard_pull_credit)
            } else {
                ""
            }
        Text(
            text = creditPullText,
            modifier =
            Modifier
                .padding(top = 8.dp),
            fontSize = 15.sp,
            fontFamily = appFontFamily,
            fontWeight = FontWeight.Normal,
        )
        Spacer(
            Modifier.height(
                16.dp,
            ),
        )
        // A missing report or a null qualifying score draws the bar at 0.
        CreditScoreBar(
            progressColor = scoreBarColor,
            barHeight = 10.dp,
            creditScore = report?.qualifyingScore ?: 0,
        )
        BorrowerScores(
            modifier =
                Modifier
                    .padding(start = 16.dp, end = 16.dp),
            borrowerScores = report?.borrowerCreditScores,
            coBorrowerScores = report?.coBorrowerCreditScores,
        )
        Spacer(
            modifier = Modifier.weight(1f)
        )
        // The click passes on the same report this screen was given, even when it is null.
        // isToggled is always false here.
        ToggleButton(
            onClick = {
                viewFullReport(report)
            },
            text = stringResource(R.string.credit_view_full_report),
            modifier =
                Modifier
                    .fillMaxWidth()
                    .padding(start = 16.dp, end = 16.dp, bottom = 16.dp)
                    .height(56.dp),
            isToggled = false,
        )
    }
}
