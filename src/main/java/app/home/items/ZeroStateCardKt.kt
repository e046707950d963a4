/*
 * Lays out a zero-state card for a dashboard subtitle item, with an icon at the start and a title
 * and subtitle column to its right, inside ThemedContent. ConstraintLayout ties the column's top
 * and bottom to the icon's, so the centred text lines up against the icon's height.
 */
package app.home.items

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.res.vectorResource
import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstraintLayout
import androidx.constraintlayout.compose.Dimension
import items.BorrowerDashboardItem
import resources.drawableFromName
import resources.stringFromName
import ui.theme.ThemedContent
import ui.theme.typographyScale

@Composable
fun ZeroStateCard(
    zeroStateCard: BorrowerDashboardItem.SubtitleItem,
) {
    ThemedContent {

        ConstraintLayout(
            modifier = Modifier.fillMaxWidth()
        ) {
            // Both references are needed because the column's constraints point at the icon as
            // well as the parent.
            val (icon, content) = createRefs()

            Image(
                imageVector = ImageVector.vectorResource(id = drawableFromName(zeroStateCard.icon)),
                contentDescription = zeroStateCard.icon?.let { stringFromName(it) },
                modifier = Modifier.constrainAs(icon) {
                    // Linking the icon's top and bottom to the parent centres it vertically within
                    // the card.
                    top.linkTo(parent.top)
                    bottom.linkTo(parent.bottom)
                    start.linkTo(parent.start, margin = 8.dp)
                }
            )

            // Text column placed to the right of the icon and vertically aligned with it
            Column(
                verticalArrangement = Arrangement.Center,
                modifier = Modifier.constrainAs(content) {
                    top.linkTo(icon.top)
                    bottom.linkTo(icon.bottom)
                    start.linkTo(icon.end, margin = 8.dp)
                    end.linkTo(parent.end, margin = 8.dp)
                    // fillToConstraints sets the column's width to the space between the icon's
                    // end plus 8dp and the parent's end minus 8dp, so long text wraps rather than
                    // spreading past the card.
                    width = Dimension.fillToConstraints
                }
            ) {
                // A null title or subtitle is shown as empty text, so both Text rows are always
                // laid out.
                Text(
                    text = zeroStateCard.title ?: "",
                    style = typographyScale.headline
                )
                Text(
                    text = zeroStateCard.subtitle ?: "",
                    style = typographyScale.body
                )
            }
        }
    }
}
