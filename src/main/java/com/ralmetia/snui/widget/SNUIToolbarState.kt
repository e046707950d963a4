package com.ralmetia.snui.widget

import androidx.compose.runtime.Composable
import androidx.compose.foundation.layout.RowScope

/**
 * Holds the state for the content of the app toolbar.
 *
 * @property title The title to be displayed to the user.
 * @property navIconClick Click listener for the navigation icon.
 * @property hasDrawer If the navigation drawer is present.
 * @property notificationCount The number of notifications to display.
 * @property centerContent Optional content to be placed in the center of the toolbar.
 * @property actions Content for the toolbar's actions.
 */
data class ToolbarState(
    val hasDrawer: Boolean = false,
    val navIconClick: () -> Unit = {},
    val notificationCount: Int = 0,
    val title: String = "",
    val centerContent: (@Composable RowScope.() -> Unit)? = null,
    val actions: @Composable RowScope.() -> Unit = {},
)
