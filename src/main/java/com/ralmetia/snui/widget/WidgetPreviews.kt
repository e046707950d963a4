/*
 * Supplies Compose previews that render SnuiToolbar with three ToolbarState setups: one with an
 * action slot and a container color, one with a false first flag and only a title, and one with
 * centered text content. Each preview remembers a mutableStateOf holder built from its state and
 * passes the value to SnuiToolbar. The slot lambdas are object properties, so every preview shares
 * the same instances.
 */
package com.ralmetia.snui.widget

import androidx.compose.material.Icon
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Search
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.foundation.layout.RowScope

object WidgetPreviews {
    /**
     * Empty RowScope-scoped slots; neither is referenced by the previews below.
     */
    private val emptyScopeContent: @Composable RowScope.() -> Unit = {}
    private val emptyScopeContentTwo: @Composable RowScope.() -> Unit = {}
    /**
     * Search icon slot, passed as the toolbar actions in the first preview.
     */
    private val searchIconContent: @Composable RowScope.() -> Unit = {
        Icon(
            imageVector = Icons.Filled.Search,
            contentDescription = "Search",
        )
    }

    @Composable
    @Preview
    fun toolbarPreviewContent() {
        // remember keeps the state holder across recompositions; since data is read-only, the
        // toolbar state never changes here.
        val data by remember {
            mutableStateOf(
                ToolbarState(
                    true,
                    {},
                    77,
                    "Test",
                    actions = searchIconContent
                )
            )

        }
        // Only this preview overrides containerColor, using the theme's surface color.
        SnuiToolbar(snuiToolbarState = data, containerColor = MaterialTheme.colors.surface)
    }

    @Composable
    @Preview
    fun toolbarNoAlertPreviewContent() {
        val data by remember {
            mutableStateOf(
                ToolbarState(
                    false,
                    {},
                    title = "Test",
                )
            )

        }
        SnuiToolbar(snuiToolbarState = data)
    }

    @Composable
    @Preview
    fun toolbarWithTextPreviewContent() {
        val data by remember {
            mutableStateOf(
                ToolbarState(
                    true,
                    {},
                    centerContent = textContent
                )
            )

        }
        SnuiToolbar(snuiToolbarState = data)
    }
    /**
     * Declared after its use, but initialized with the object before any preview function can run.
     */
    private val textContent: @Composable RowScope.() -> Unit = {
        Text(
            text = "Android Is Awesome",
            style = MaterialTheme.typography.h5
        )
    }
}
