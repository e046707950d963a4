/*
 * Draws a label over a bordered, tappable date. The date is formatted as two-digit month and day
 * and four-digit year in the US locale, whatever the device's locale. The view keeps no state: it
 * shows the date it is given, so a new date only appears when the caller passes one after onClick.
 */
package app.melnetec

import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import ui.theme.color9
import ui.theme.shapes
import ui.theme.typographyScale

/**
 * A labelled date field: the label above the date (month/day/year) in a bordered box; a tap runs
 * [onClick] (to pick another date).
 */
@Composable
fun DateView(
    date: Date,
    label: String,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
) {
    Column(modifier = modifier, verticalArrangement = Arrangement.spacedBy(8.dp)) {
        Text(text = label, style = typographyScale.primary)
        // The border and click come before the padding, so the whole padded box is outlined and
        // tappable, not just the text.
        Text(
            text = SimpleDateFormat("MM/dd/yyyy", Locale.US).format(date),
            style = typographyScale.primary,
            modifier = Modifier
                .border(1.dp, color9, shapes.small)
                .clickable { onClick() }
                .padding(horizontal = 16.dp, vertical = 12.dp)
        )
    }
}
