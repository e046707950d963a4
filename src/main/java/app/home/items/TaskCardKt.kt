/*
 * Renders a clickable, full-width dashboard task card from a BorrowerDashboardItem.TaskCardItem.
 * One accent colour is resolved from the item's colour string and passed into a ConstraintLayout.
 * That layout places an optional side line, a ringed icon, a one-line title, a one-line
 * description and an optional trailing icon. TaskCard owns the surface and click handling, and
 * ConstraintsContent only arranges the children, so a tap anywhere on the card reaches the one
 * click callback. Null text fields become empty strings, so those views are kept rather than
 * removed.
 */
package app.home.items

import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.Divider
import androidx.compose.material.Icon
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.res.vectorResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstraintLayout
import androidx.constraintlayout.compose.Dimension
import items.BorrowerDashboardItem
import resources.drawableFromName as drawableId
import resources.stringFromName as localizedString
import resources.colorFromName as parseColor
import ui.theme.ThemeColors
import ui.theme.ThemeLocals
import ui.theme.ThemedContent
import ui.theme.TypographyDefaults

@Composable
fun TaskCard(taskCard: BorrowerDashboardItem.TaskCardItem, click: () -> Unit) {
    // A missing or unreadable colour falls back to the theme accent; the resolved colour tints
    // the ring, icons, description and side line, so one value drives the whole card's accent.
    val textColor = parseColor(taskCard.color)?.let { Color(it) } ?: ThemeColors.accent
    ThemedContent {
        // clickable sits on the Surface's own modifier, so the whole card area, icons included,
        // triggers click; the elevation comes from the theme locals rather than a fixed value.
        Surface(
            modifier = Modifier.fillMaxWidth().clickable { click() },
            elevation = ThemeLocals.current.elevation
        ) {
            ConstraintsContent(textColor, taskCard)
        }
    }
}

@Composable
private fun ConstraintsContent(textColor: Color, taskCard: BorrowerDashboardItem.TaskCardItem) {
    ConstraintLayout {
        // All five references are created every time, even when the side line or trailing icon is
        // not emitted. The title's end links to trailingIcon only under the same non-blank check
        // used further down, so the two conditions must stay identical.
        val (divider, icon, title, description, trailingIcon) = createRefs()
        // The side line is only drawn for custom colours other than grey and green
        if (textColor != ThemeColors.accent &&
            taskCard.color != "#7F7F7F" &&
            taskCard.color != "#22A969"
        ) {
            Divider(
                modifier = Modifier.width(2.dp)
                    .constrainAs(divider) {
                        start.linkTo(parent.start)
                        top.linkTo(parent.top)
                        bottom.linkTo(parent.bottom)
                        // fillToConstraints stretches the 2dp line from the card's top to its
                        // bottom, so its height follows whatever height the text rows give the
                        // card.
                        height = Dimension.fillToConstraints
                    },
                color = textColor
            )
        }
        Box(
            modifier = Modifier.size(28.dp)
                .border(1.dp, SolidColor(textColor), CircleShape)
                .constrainAs(icon) {
                    top.linkTo(parent.top)
                    start.linkTo(parent.start, 20.dp)
                    bottom.linkTo(parent.bottom)
                }
        ) {
            // An 18dp glyph centred in the 28dp ring leaves (28 - 18) / 2 = 5dp on each side; the
            // drawable is looked up by the iconTint name.
            Icon(
                imageVector = ImageVector.vectorResource(id = drawableId(taskCard.iconTint)),
                contentDescription = null,
                modifier = Modifier.size(18.dp).align(Alignment.Center),
                tint = textColor
            )
        }
        Text(
            text = taskCard.title ?: "",
            modifier = Modifier.constrainAs(title) {
                top.linkTo(parent.top, 16.dp)
                // With bias 0 the title stays against the icon's end plus 16dp. fillToConstraints
                // lets it fill the span up to the trailing icon, or the card end, less 20dp, where
                // it ellipsizes on one line.
                linkTo(
                    start = icon.end,
                    end = if (!taskCard.trailingIcon.isNullOrBlank()) trailingIcon.start else parent.end,
                    startMargin = 16.dp,
                    endMargin = 20.dp,
                    bias = 0f
                )
                width = Dimension.fillToConstraints
            },
            color = MaterialTheme.colors.onSurface,
            overflow = TextOverflow.Ellipsis,
            maxLines = 1,
            style = TypographyDefaults.getTypographyScale().heading
        )
        Text(
            text = taskCard.description ?: "",
            modifier = Modifier.constrainAs(description) {
                // The description reuses the title's start and end, so both lines share one column
                // width. The title's 16dp top margin, the 2dp gap and this 16dp bottom margin set
                // the card's height.
                top.linkTo(title.bottom, 2.dp)
                start.linkTo(title.start)
                end.linkTo(title.end)
                bottom.linkTo(parent.bottom, 16.dp)
                width = Dimension.fillToConstraints
            },
            color = textColor,
            overflow = TextOverflow.Ellipsis,
            maxLines = 1,
            style = TypographyDefaults.getTypographyScale().label
        )
        if (!taskCard.trailingIcon.isNullOrBlank()) {
            // Centred vertically 16dp from the card end; its content description is the localized
            // string named by iconTint, or null when iconTint is null.
            Icon(
                imageVector = ImageVector.vectorResource(id = drawableId(taskCard.trailingIcon)),
                contentDescription = taskCard.iconTint?.let { localizedString(it) },
                modifier = Modifier.constrainAs(trailingIcon) {
                    top.linkTo(parent.top)
                    bottom.linkTo(parent.bottom)
                    end.linkTo(parent.end, 16.dp)
                }
            )
        }
    }
}
