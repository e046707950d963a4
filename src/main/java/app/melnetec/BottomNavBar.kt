/*
 * Builds a bottom navigation bar from caller-supplied MenuItem2 entries and holds no state of its
 * own. Selection, click handling, icon resource, label and description all come from each entry,
 * so moving the highlight means passing a new list with updated selected flags.
 */
package app.melnetec

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.material.BottomNavigation
import androidx.compose.material.BottomNavigationItem
import androidx.compose.material.Divider
import androidx.compose.material.Icon
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.res.vectorResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp

import ui.theme.ThemedContent as AppTheme
import ui.theme.dividerColor
import ui.theme.labelColor
import ui.theme.primaryColor

// Themed bottom navigation bar with a divider on top; each item shows an icon above its description.
@Composable
public fun BottomNavBar(
    navItems: List<MenuItem2>,
    modifier: Modifier = Modifier,
) {
    AppTheme {
        Column(modifier = modifier) {
            // Emitted first in the column, so the divider sits directly above the bar.
            Divider(color = dividerColor)
            // The modifier parameter is applied to the enclosing column, so callers size and
            // position the divider and bar together through it.
            BottomNavigation(
                backgroundColor = MaterialTheme.colors.surface,
            ) {
                // One item per entry, in list order. Nothing limits selection to one entry, so
                // every entry marked selected is highlighted, and an empty list leaves an empty
                // bar below the divider.
                navItems.forEach { item ->
                    BottomNavigationItem(
                        selected = item.selected,
                        onClick = { item.onClick() },
                        icon = {
                            val itemModifier = Modifier
                            Column(
                                horizontalAlignment = Alignment.CenterHorizontally,
                            ) {
                                // The label doubles as the icon's content description for screen
                                // readers, and the tint follows the same selected rule as the text
                                // beneath it.
                                Icon(
                                    imageVector = ImageVector.vectorResource(item.icon),
                                    contentDescription = item.label,
                                    modifier = itemModifier
                                        .padding(
                                            top = 8.dp,
                                        ),
                                    tint = if (item.selected) primaryColor else labelColor,
                                )
                                // The description sits inside the icon slot rather than the item's
                                // label slot. A null weight when unselected keeps whatever weight
                                // the caption style sets.
                                Text(
                                    text = item.description,
                                    modifier = itemModifier
                                        .padding(
                                            top = 6.dp,
                                        ),
                                    color = if (item.selected) primaryColor else labelColor,
                                    fontWeight = if (item.selected) FontWeight.Bold else null,
                                    style = MaterialTheme.typography.caption
                                )
                            }
                        },
                    )
                }
            }
        }
    }
}
