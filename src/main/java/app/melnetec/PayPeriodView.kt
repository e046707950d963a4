package app.melnetec

import androidx.compose.foundation.layout.Row
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource

import com.ralmetia.loans.client.R

import java.util.Date

// Shows the start and end dates of a pay period side by side.
@Composable
public fun PayPeriodView(
    startDate: Date,
    endDate: Date,
    modifier: Modifier = Modifier,
    onStartClick: () -> Unit = {},
    onEndClick: () -> Unit = {},
) {
    Row(
        modifier = modifier,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // The modifier passed to the Row is not applied to each DateView, so any size,
        // padding or click set by the caller affects only the row.
        DateView(
            date = startDate,
            label = stringResource(R.string.compensafe_pay_period_start),
            onClick = { onStartClick() },
            modifier = Modifier
        )
        DateView(
            date = endDate,
            label = stringResource(R.string.compensafe_pay_period_end),
            onClick = { onEndClick() },
            modifier = Modifier
        )
    }
}
