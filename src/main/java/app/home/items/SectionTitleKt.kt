/*
 * Shows a dashboard title item as a row of text inside ThemedContent. The typography style is
 * picked from the item's style string, and a count in parentheses is added after the title when it
 * is positive.
 */
package app.home.items

import androidx.compose.foundation.layout.Row
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import items.BorrowerDashboardItem
import resources.colorFromName
import ui.theme.ThemedContent
import ui.theme.typographyScale

@Composable
fun SectionTitle(
    title: BorrowerDashboardItem.TitleItem,
    modifier: Modifier = Modifier,
) {
    ThemedContent {
        // A null or unrecognised style string falls back to title1, the same style as
        // "sn-title-1".
        val style = when (title.style) {
            "sn-title-1" -> typographyScale.title1
            "sn-title-2" -> typographyScale.title2
            "sn-title-3" -> typographyScale.title3
            else -> typographyScale.title1
        }
        Row(
            modifier = modifier
        ) {
            Text(
                text = title.text ?: "",
                style = style,
                color = MaterialTheme.colors.onSurface
            )
            // A count of zero or less adds nothing; a count of 3 adds " (3)" in the same style as
            // the title.
            if (title.count > 0) {
                Text(
                    text = " (${title.count})",
                    style = style,
                    color = colorFromName(title.countColor)?.let { Color(it) } ?: MaterialTheme.colors.onSurface
                )
            }
        }

    }
}
