/*
 * Shows a dashboard tidbit as two stacked text lines, a highlighted label-style title over a
 * body-style subtitle, with null values drawn as empty text.
 */
package app.home.items

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import items.BorrowerDashboardItem
import ui.theme.ThemeColors
import ui.theme.TypographyDefaults

@Composable
fun Tidbit(tidbit: BorrowerDashboardItem.TidbitItem, modifier: Modifier = Modifier) {
    // The caller's modifier is applied first, then top, end and bottom padding with no start
    // padding, so the leading inset is left to the caller.
    Column(
        modifier = modifier.padding(top = 8.dp, end = 16.dp, bottom = 8.dp)
            .fillMaxWidth()
    ) {
        Text(tidbit.title ?: "", color = ThemeColors.highlight, style = TypographyDefaults.getTypographyScale().label)
        Text(
            tidbit.subtitle ?: "",
            color = MaterialTheme.colors.onSurface,
            style = TypographyDefaults.getTypographyScale().body
        )
    }
}
