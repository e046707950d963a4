package app.home.items

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Icon
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.res.vectorResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstraintLayout
import items.BorrowerDashboardItem.BadgeItem
import resources.IconResources
import ui.theme.ThemeLocals
import ui.theme.ThemedContent
import ui.theme.color7
import ui.theme.typographyScale

/**
 * Entry point that picks one of three small button variants from the badge's label and style.
 */
@Composable
fun SmallButton(smallButton: BadgeItem, click: () -> Unit) {
    // The order of the checks matters. A labelled badge with style "secondary" must be caught
    // before the plain labelled case, or it would fall into SmallTextButton.
    if (smallButton.hasLabel && smallButton.style == "secondary") {
        SmallSecondaryButton(smallButton, click)
    } else if (smallButton.hasLabel) {
        SmallTextButton(smallButton, click)
    } else if (!smallButton.hasLabel) {
        SmallIconButton(smallButton, click)
    }
}

/**
 * Labelled badge drawn as a full-width clickable surface. Inside is a constraint layout with a
 * leading icon, a label and a trailing icon.
 */
@Composable
private fun SmallTextButton(small: BadgeItem, click: () -> Unit) {
    ThemedContent(false) {
        Surface(
            modifier = Modifier.fillMaxWidth().clickable { click() },
            elevation = ThemeLocals.current.elevation
        ) {
            // Row padding of 12 horizontal and 16 vertical. The label reuses the same values.
            ConstraintLayout(modifier = Modifier.padding(horizontal = 12.dp, vertical = 16.dp)) {
                // The three references are taken in a fixed order for the icon, label and
                // trailing icon.
                val (iconRef, labelRef, trailingIconRef) = createRefs()
                // resourceId is always called, even when small.icon is null. Only the content
                // description is skipped for a null icon, and it becomes null then.
                Icon(
                    imageVector = ImageVector.vectorResource(id = IconResources.resourceId(small.icon)),
                    contentDescription = small.icon?.let { IconResources.contentDescription(it) },
                    modifier = Modifier.constrainAs(iconRef) {
                        start.linkTo(parent.start)
                        top.linkTo(parent.top)
                        bottom.linkTo(parent.bottom)
                    },
                    tint = MaterialTheme.colors.onSurface
                )
                // A missing label is shown as empty text.
                Text(
                    text = small.label ?: "",
                    modifier = Modifier.padding(horizontal = 12.dp, vertical = 16.dp).constrainAs(labelRef) {
                        top.linkTo(parent.top)
                        bottom.linkTo(parent.bottom)
                        start.linkTo(iconRef.end, 8.dp)
                    },
                    color = MaterialTheme.colors.onSurface,
                    style = typographyScale.body1
                )
                // The trailing icon follows the same rule. Its resource id is always looked up,
                // and its description is null when trailingIcon is null.
                Icon(
                    imageVector = ImageVector.vectorResource(id = IconResources.resourceId(small.trailingIcon)),
                    contentDescription = small.trailingIcon?.let { IconResources.contentDescription(it) },
                    modifier = Modifier.constrainAs(trailingIconRef) {
                        end.linkTo(parent.end)
                        top.linkTo(parent.top)
                        bottom.linkTo(parent.bottom)
                    },
                    tint = MaterialTheme.colors.onSurface
                )
            }
        }
    }
}

/**
 * Badge without a label drawn as a clickable row with an icon and text.
 */
@Composable
private fun SmallIconButton(small: BadgeItem, click: () -> Unit) {
    ThemedContent(false) {
        Row(
            modifier = Modifier.fillMaxWidth().clickable { click() },
            verticalAlignment = Alignment.CenterVertically
        ) {
            // A null icon gives no content description, but resourceId is still called with null.
            // The icon gets 8 of end padding only.
            Icon(
                imageVector = ImageVector.vectorResource(id = IconResources.resourceId(small.icon)),
                contentDescription = small.icon?.let { IconResources.contentDescription(it) },
                modifier = Modifier.padding(end = 8.dp),
                tint = MaterialTheme.colors.onSurface
            )
            // The text comes from small.label, which is null or empty for this variant. A null
            // becomes an empty string.
            Text(
                text = small.label ?: "",
                color = MaterialTheme.colors.onSurface,
                style = typographyScale.body1
            )
        }
    }
}

/**
 * Labelled badge with the "secondary" style. It is a surface coloured with color7 that holds a
 * single caption-style text.
 */
@Composable
private fun SmallSecondaryButton(small: BadgeItem, click: () -> Unit) {
    ThemedContent(false) {
        // The elevation is read from the current theme and applied to the surface unchanged.
        Surface(
            modifier = Modifier.fillMaxWidth().clickable { click() },
            color = color7,
            elevation = ThemeLocals.current.elevation
        ) {
            // A null label is shown as empty text. This variant uses the caption style, where the
            // other two use body, and centres its text.
            Text(
                text = small.label ?: "",
                modifier = Modifier.padding(horizontal = 12.dp, vertical = 16.dp),
                color = MaterialTheme.colors.onSurface,
                textAlign = TextAlign.Center,
                style = typographyScale.caption
            )
        }
    }
}
