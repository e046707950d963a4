/*
 * Renders a bordered card that shows one assessment finding for a loan. `showAusFinding` is the
 * public entry point. It first calls `renderDecisionStatus` to draw the status header from the
 * finding's risk assessment and submission date. It then shows the loan type and purpose and calls
 * `showLabelValueRow` once for each figure. Each absent figure is turned into an empty string, so
 * every row is always drawn and only its value can be blank. Nothing is remembered between
 * compositions, so the output depends only on the parameters.
 */
package app.aus.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.Divider
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.res.vectorResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import aus.AUSFinding as AusFinding
import aus.AUSFinding.AssessmentStatus
import com.ralmetia.loans.client.R
import app.ext.formatAmount
import app.ext.formatPercent
import ui.theme.negativeBackgroundColor
import ui.theme.negativeColor
import ui.theme.outlineColor
import ui.theme.positiveBackgroundColor
import ui.theme.positiveColor
import ui.theme.shapes
import ui.theme.typographyScale

@Composable
private fun renderDecisionStatus(
    loanNumber: String,
    status: AssessmentStatus,
    submissionDate: String,
) {
    // These five vals have no initializers. Kotlin's definite-assignment check makes every branch
    // of the `when` below assign all of them. Adding an `AssessmentStatus` constant without a
    // matching branch therefore stops this from compiling.
    val iconId: Int
    val iconTintColor: Color
    val backgroundColor: Color
    val statusLabel: String
    val contentDescription: String

    when (status) {
        AssessmentStatus.APPROVED -> {
            iconId = R.drawable.sn_icon_thumbs_up
            iconTintColor = positiveColor
            backgroundColor = positiveBackgroundColor
            statusLabel = "Approve / Eligible"
            contentDescription = "Thumbs up icon"
        }

        AssessmentStatus.REJECTED -> {
            iconId = R.drawable.sn_icon_thumbs_down
            iconTintColor = negativeColor
            backgroundColor = negativeBackgroundColor
            statusLabel = "Rejected"
            contentDescription = "Thumbs down icon"
        }

        // `CAUTION` uses the same negative colours as `REJECTED`. Only the icon, label and content
        // description tell the two apart.
        AssessmentStatus.CAUTION -> {
            iconId = R.drawable.sn_icon_question_mark
            iconTintColor = negativeColor
            backgroundColor = negativeBackgroundColor
            statusLabel = "Refer with caution"
            contentDescription = "Question mark icon"
        }
    }

    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(start = 16.dp, top = 16.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // A 48dp circle filled with the status background colour, with the tinted icon centred
        // inside it.
        Box(
            modifier = Modifier
                .size(48.dp)
                .background(backgroundColor, CircleShape),
            contentAlignment = Alignment.Center
        ) {
            // `vectorResource` loads `iconId` as a vector image, so each drawable chosen above
            // must be a vector drawable.
            Icon(
                imageVector = ImageVector.vectorResource(id = iconId),
                contentDescription = contentDescription,
                tint = iconTintColor
            )
        }
        Column(modifier = Modifier.padding(start = 16.dp)) {
            // A loan number that is empty or only whitespace leaves out this line, so the header
            // shows just the status label and the date.
            if (loanNumber.isNotBlank()) {
                Text(
                    stringResource(R.string.aus_loan_number, loanNumber),
                    style = typographyScale.body,
                )
            }
            Text(statusLabel, style = typographyScale.title)
            Text(submissionDate, style = typographyScale.body)
        }
    }
}

@Composable
private fun showLabelValueRow(label: String, value: String) {
    // Draws one label on the left and its value on the right. This row has bottom padding but no
    // top padding, so the vertical gap between stacked rows comes only from each row's bottom
    // padding.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(bottom = 16.dp, start = 16.dp, end = 16.dp)
    ) {
        Text(
            text = label,
            textAlign = TextAlign.Start,
            style = typographyScale.label
        )
        // `weight(1f)` gives the value all the width left after the label's natural width, and
        // `TextAlign.End` pushes the value to the right edge. A long label therefore narrows the
        // space for the value.
        Text(
            text = value,
            modifier = Modifier.weight(1f),
            textAlign = TextAlign.End,
            style = typographyScale.value
        )
    }
}

@Composable
public fun showAusFinding(
    ausFinding: AusFinding,
    loanNumber: String,
    modifier: Modifier = Modifier,
) {
    // The caller's modifier is applied first and the fill and border are chained after it. Padding
    // passed in by the caller therefore sits outside the border.
    Column(
        modifier = modifier
            .fillMaxWidth()
            .border(1.dp, outlineColor, shapes.medium),
        verticalArrangement = Arrangement.Top
    ) {
        renderDecisionStatus(loanNumber, ausFinding.riskAssessment, ausFinding.submissionDate)
        Row(modifier = Modifier.padding(start = 16.dp, top = 22.dp)) {
            Column {
                Text(
                    text = stringResource(R.string.aus_loan_type),
                    style = typographyScale.body
                )
                // The loan type and purpose values are fixed text and are not read from
                // `ausFinding`.
                Text(
                    text = "Conventional",
                    style = typographyScale.bodyEmphasis
                )
            }
            Column(modifier = Modifier.padding(start = 32.dp)) {
                Text(
                    text = stringResource(R.string.aus_loan_purpose),
                    style = typographyScale.body
                )
                Text(
                    text = "Purchase",
                    style = typographyScale.bodyEmphasis
                )
            }
        }
        Divider(
            modifier = Modifier.padding(vertical = 16.dp, horizontal = 8.dp),
            color = outlineColor
        )

        // When a figure is null, the elvis operator gives an empty string, so the label still
        // appears with a blank value.
        showLabelValueRow(
            stringResource(R.string.aus_purchase_price),
            ausFinding.purchasePrice?.formatAmount() ?: ""
        )
        showLabelValueRow(
            stringResource(R.string.aus_loan_amount),
            ausFinding.loanAmount?.formatAmount() ?: ""
        )
        // The three ratios are formatted separately and placed into one string resource with three
        // format arguments. A null ratio leaves only its own slot empty, and the rest of the
        // formatted text stays.
        showLabelValueRow(
            stringResource(R.string.aus_ltv_cltv_hcltv),
            stringResource(
                R.string.aus_ltv_cltv_hcltv_value,
                ausFinding.loanToValueRatio?.formatPercent() ?: "",
                ausFinding.combinedLoanToValueRatio?.formatPercent() ?: "",
                ausFinding.highTotalLoanToValue?.formatPercent() ?: ""
            )
        )
        showLabelValueRow(
            stringResource(R.string.aus_piti),
            ausFinding.paymentInterestTaxInsurance?.formatAmount() ?: ""
        )
        showLabelValueRow(
            stringResource(R.string.aus_total_liabilities),
            ausFinding.liabilities?.formatAmount() ?: ""
        )
        // Same pattern as the combined ratio row above, but with two arguments: the front-end
        // ratio first, then the back-end ratio.
        showLabelValueRow(
            stringResource(R.string.aus_dti),
            stringResource(
                R.string.aus_dti_value,
                ausFinding.frontendDebtToIncomeRatio?.formatPercent() ?: "",
                ausFinding.backendDebtToIncomeRatio?.formatPercent() ?: ""
            )
        )
        showLabelValueRow(
            stringResource(R.string.aus_assets_required),
            ausFinding.assetsRequired?.formatAmount() ?: ""
        )
        showLabelValueRow(
            stringResource(R.string.aus_assets_verified),
            ausFinding.assetsVerified?.formatAmount() ?: ""
        )
        // `propertyWaiver` can be true, false or null. True shows yes, false shows no, and null
        // shows an empty value rather than either answer.
        showLabelValueRow(
            stringResource(R.string.aus_property_wavier),
            when (ausFinding.propertyWaiver) {
                true -> stringResource(R.string.yes)
                false -> stringResource(R.string.no)
                null -> ""
            }
        )
    }
}
