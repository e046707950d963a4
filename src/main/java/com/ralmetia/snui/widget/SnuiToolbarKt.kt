/*
 * Draws a top app bar inside a themed surface, with its contents placed by a ConstraintLayout. A
 * ToolbarState supplies everything shown: the navigation click handler, whether the button shows a
 * menu or a back icon, a badge count, either a title string or a custom center composable, and the
 * action items. The bar's background and content colors are resolved first. The navigation button
 * is then pinned to the top-start corner, and the title or center content and the action row are
 * centred vertically on it.
 */
package com.ralmetia.snui.widget

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.AppBarDefaults
import androidx.compose.material.ContentAlpha
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.LocalContentAlpha
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.material.TopAppBar
import androidx.compose.material.contentColorFor
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.material.icons.filled.Menu
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstraintLayout
import ui.theme.BadgeColor
import ui.theme.onPrimaryColor
import ui.theme.primaryColor
import ui.theme.ThemedSurface

@Composable
fun SnuiToolbar(
    snuiToolbarState: ToolbarState,
    modifier: Modifier = Modifier,
    containerColor: Color? = null,
    elevation: Dp = AppBarDefaults.TopAppBarElevation,
) = ThemedSurface {
    // With no containerColor given, the theme's primary color becomes the background.
    val backgroundColor = containerColor ?: MaterialTheme.colors.primary
    // The primary brand color always gets its matching content color
    val contentColor = if (containerColor == primaryColor) {
        onPrimaryColor
    } else {
        // A null containerColor never equals primaryColor, so the default background also takes
        // this branch and gets its content color from the theme.
        contentColorFor(backgroundColor)
    }
    TopAppBar(
        modifier = modifier,
        backgroundColor = backgroundColor,
        contentColor = contentColor,
        elevation = elevation,
    ) {
        // Content alpha is set to high so icons and text inside the bar draw fully opaque.
        CompositionLocalProvider(LocalContentAlpha provides ContentAlpha.high) {
            ConstraintLayout(modifier = Modifier.fillMaxWidth()) {
                // All five references are created each time, but the badge and only one of title
                // or titleContent are actually constrained, depending on the state.
                val (navigationIcon, badge, title, titleContent, actions) = createRefs()

                // The 40dp button is the anchor that every other child links to.
                IconButton(
                    onClick = { snuiToolbarState.navIconClick() },
                    modifier = Modifier
                        .size(40.dp)
                        .constrainAs(navigationIcon) {
                            start.linkTo(parent.start)
                            top.linkTo(parent.top)
                        },
                ) {
                    // The content description follows the chosen icon, so it always matches what
                    // is drawn.
                    val icon = if (snuiToolbarState.hasDrawer) Icons.Filled.Menu else Icons.Filled.ArrowBack
                    Icon(
                        imageVector = icon,
                        contentDescription = if (icon == Icons.Filled.Menu) "Menu Icon" else "Back Arrow",
                    )
                }

                // The badge needs both a drawer and a positive count; for example, a count of 3
                // shows "3", while 0 or a back-arrow toolbar shows nothing.
                if (snuiToolbarState.hasDrawer && snuiToolbarState.notificationCount > 0) {
                    Text(
                        text = snuiToolbarState.notificationCount.toString(),
                        modifier = Modifier
                            .background(BadgeColor, CircleShape)
                            .padding(start = 6.dp, end = 6.dp)
                            .constrainAs(badge) {
                                // The 18dp margins put the badge's bottom 18dp above the button's
                                // bottom and its start 18dp right of the button's start, so it
                                // overlaps the button's upper-right area.
                                bottom.linkTo(navigationIcon.bottom, 18.dp)
                                start.linkTo(navigationIcon.start, 18.dp)
                            },
                        color = onPrimaryColor,
                        style = MaterialTheme.typography.caption,
                    )
                }

                // A plain title is shown only when no custom center content is set.
                if (snuiToolbarState.centerContent == null) {
                    Text(
                        text = snuiToolbarState.title,
                        modifier = Modifier.constrainAs(title) {
                            start.linkTo(navigationIcon.end, 18.dp)
                            top.linkTo(navigationIcon.top)
                            bottom.linkTo(navigationIcon.bottom)
                        },
                        style = MaterialTheme.typography.h6,
                    )
                } else {
                    // The elvis fallback just yields a non-null lambda to call, because the null
                    // case was already taken by the branch above.
                    val content = snuiToolbarState.centerContent ?: {}
                    Row(
                        modifier = Modifier.constrainAs(titleContent) {
                            top.linkTo(navigationIcon.top)
                            bottom.linkTo(navigationIcon.bottom)
                            // Linking to both parent edges centres the custom content across the
                            // whole bar rather than placing it after the navigation button.
                            start.linkTo(parent.start)
                            end.linkTo(parent.end)
                        },
                    ) {
                        content()
                    }
                }

                Row(
                    modifier = Modifier
                        .padding(end = 8.dp)
                        .constrainAs(actions) {
                            top.linkTo(navigationIcon.top)
                            bottom.linkTo(navigationIcon.bottom)
                            // Pinned to the end edge, the action row keeps an 8dp end padding.
                            end.linkTo(parent.end)
                        },
                ) {
                    // The actions lambda gets this Row's scope, so it can use Row-scoped modifiers
                    // on its items.
                    snuiToolbarState.actions(this)
                }
            }
        }
    }
}
