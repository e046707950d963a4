/*
 * Hosts a Compose demo screen inside ThemedContent and passes the activity's back handling down as
 * the toolbar's back action. ComposeDemoScreen colors the system bars and keeps one ToolbarState
 * for the toolbar. It lays out a Scaffold whose body is an empty, centered column.
 */
package com.ralmetia.snui.demo

import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import com.google.accompanist.systemuicontroller.rememberSystemUiController
import com.ralmetia.snui.widget.SnuiToolbar
import com.ralmetia.snui.widget.ToolbarState
import ui.theme.ThemeColors
import ui.theme.ThemedContent

/**
 * Demo activity showing the SNUI Compose components.
 */
class SNUIComposeDemoActivity : ComponentActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContent {
            ThemedContent {
                ComposeDemoScreen(
                    onBack = { onBackPressed() }
                )
            }
        }
    }
}

/**
 * onBack is stored in the toolbar state, so tapping back in the toolbar runs the activity's
 * onBackPressed.
 */
@Composable
private fun ComposeDemoScreen(
    onBack: () -> Unit
) {
    // Color the system bars to match the theme, with dark icons
    rememberSystemUiController().setSystemBarsColor(ThemeColors.systemBarColor(), true)

    // remember keeps one ToolbarState across recompositions, so the onBack captured in the first
    // composition is the one the toolbar keeps using.
    val toolbarState by remember { mutableStateOf(ToolbarState(false, onBack, title = "SNUI Demo")) }

    // The padding Scaffold hands to its content reserves room for the topBar, and applying it to
    // the Column keeps demo content from sitting under the toolbar.
    Scaffold(
        topBar = {
            SnuiToolbar(snuiToolbarState = toolbarState)
        }
    ) { padding ->
        Column(
            modifier = Modifier
                .fillMaxSize()
                .padding(padding),
            horizontalAlignment = Alignment.CenterHorizontally,
            verticalArrangement = Arrangement.Center
        ) {
            // Demo components go here
        }
    }
}
