/*
 * Builds a navigation drawer from a DrawerState, stacking an optional cropped banner image loaded
 * from a URL, an optional header and then a column of clickable item rows. SnuiDrawer places these
 * pieces with ConstraintLayout references. DrawerHeader shows an optional title and subtitle, one
 * item row and a divider. DrawerItem draws each row with an icon, a title and a count badge, and
 * runs the item's click lambda when tapped.
 */
package com.ralmetia.snui.widget

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.Divider
import androidx.compose.material.Icon
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.vectorResource
import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstraintLayout

import coil.compose.rememberImagePainter

import ui.theme.BadgeColor
import ui.theme.BadgeTextColor
import ui.theme.dividerColor
import ui.theme.ThemedContent

@Composable
fun SnuiDrawer(
    snuiDrawerState: DrawerState
) = ThemedContent {
    ConstraintLayout(
        modifier = Modifier.padding(start = 16.dp, end = 16.dp)
    ) {
        val (bannerRef, headerRef, itemsRef, extraRef) = createRefs()

        // The banner is composed only when a URL is present, and rememberImagePainter loads it
        // through Coil.
        if (snuiDrawerState.companyBannerUrl != null) {
            Image(
                painter = rememberImagePainter(snuiDrawerState.companyBannerUrl),
                contentDescription = "Company Banner",
                modifier = Modifier.constrainAs(bannerRef) {
                    top.linkTo(parent.top)
                    start.linkTo(parent.start)
                    end.linkTo(parent.end)
                },
                contentScale = ContentScale.Crop
            )
        }

        if (snuiDrawerState.borrowerContextDrawerInfo != null) {
            DrawerHeader(
                snuiDrawerState.borrowerContextDrawerInfo,
                Modifier.constrainAs(headerRef) {
                    top.linkTo(bannerRef.bottom)
                    start.linkTo(parent.start)
                    end.linkTo(parent.end)
                }
            )
        }

        // Items sit below the header when there is one, otherwise below the banner.
        Column(
            Modifier.constrainAs(itemsRef) {
                top.linkTo(
                    (if (snuiDrawerState.borrowerContextDrawerInfo != null) headerRef else bannerRef).bottom
                )
                start.linkTo(parent.start)
                end.linkTo(parent.end)
            }
        ) {
            // Rows appear in the same order as drawerItems, and an empty list leaves the column
            // empty.
            snuiDrawerState.drawerItems.forEach { item ->
                DrawerItem(item)
            }
        }

        // Read but not used by the drawer yet.
        snuiDrawerState.inAppFeedBack
    }
}

@Composable
private fun DrawerHeader(
    borrowerContextDrawerInfo: BorrowerContextDrawerInfo,
    modifier: Modifier = Modifier,
) {
    ThemedContent {
        Column(modifier = modifier
            .fillMaxWidth().padding(bottom = 16.dp)
        ) {
            // Title and subtitle are each skipped when null, so a header can be only its item row
            // and divider.
            if (borrowerContextDrawerInfo.title != null) {
                Text(text = borrowerContextDrawerInfo.title,
                    color = MaterialTheme.colors.onSurface,
                    style = MaterialTheme.typography.h6)
            }
            if (borrowerContextDrawerInfo.subtitle != null) {
                Text(text = borrowerContextDrawerInfo.subtitle,
                    color = MaterialTheme.colors.onSurface,
                    style = MaterialTheme.typography.body2)
            }

            // The header's item uses the same row layout as the list items, so it is clickable in
            // the same way.
            DrawerItem(borrowerContextDrawerInfo.drawerItem)
            // The top padding puts 12dp between the header row and the divider, which separates
            // the header from the item list below it.
            Divider(modifier = Modifier.padding(top = 12.dp), color = dividerColor)
        }
    }
}

@Composable
private fun DrawerItem(item: DrawerItemInfo) {
    // The clickable modifier covers the whole full-width row, so a tap anywhere on it calls
    // item.click().
    Row(
        modifier = Modifier.fillMaxWidth().padding(top = 12.dp, bottom = 12.dp)
            .clickable { item.click() },
        verticalAlignment = Alignment.CenterVertically
    ) {

        // The icon is built from the vector resource id in item.icon, and the title also serves as
        // its accessibility description.
        Icon(
            imageVector = ImageVector.vectorResource(id = item.icon),
            contentDescription = item.title,
            modifier = Modifier.padding(end = 16.dp)
        )

        Text(
            text = item.title,
            color = MaterialTheme.colors.onSurface,
            style = MaterialTheme.typography.body1
        )
        // The badge is drawn only for positive counts, so 3 shows a badge reading "3" while 0 or a
        // negative count shows none.
        if (item.alertCount > 0) {
            Text(
                text = item.alertCount.toString(),
                modifier = Modifier
                    .padding(start = 12.dp)
                    .background(BadgeColor, CircleShape)
                    .padding(start = 6.dp, end = 6.dp),
                color = BadgeTextColor,
                style = MaterialTheme.typography.caption
            )
        }
    }
}
