/*
 * Hosts a Compose screen made of a toolbar with a pay period display under it, above an empty
 * scaffold body. The system bar color is set on each composition of the content, while the toolbar
 * state and both dates are held with remember so they persist across recompositions. The view
 * model is obtained lazily through viewModels, and injection goes through the screen visitor.
 */
package com.ralmetia.compensafe.controllers

import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.activity.viewModels
import androidx.compose.foundation.layout.Column
import androidx.compose.material.AppBarDefaults
import androidx.compose.material.Scaffold
import androidx.compose.material.Surface
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.unit.dp

import com.google.accompanist.systemuicontroller.rememberSystemUiController
import com.ralmetia.core.controllers.SNAppCompatActivity
import com.ralmetia.loans.client.R
import com.ralmetia.snui.widget.SnuiToolbar
import com.ralmetia.snui.widget.ToolbarState

import app.compensafe.CompensafeViewModel
import app.di.ScreenVisitor
import app.ext.DateFormats
import app.payperiod.showPayPeriod
import ui.theme.ThemeColors

class CompensafeActivity : SNAppCompatActivity() {

    @Suppress("UnusedPrivateProperty")
    private val compensafeViewModel: CompensafeViewModel by viewModels()

    /**
     * Hooks this activity into the dependency graph through the visitor.
     */
    override fun injectComponent(appComponent: ScreenVisitor) = appComponent.visitCompensafeActivity(this)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContent {
            // Runs on every composition of this content, setting status and navigation bar colors
            // with dark icons.
            rememberSystemUiController().setSystemBarsColor(
                ThemeColors.getColor5(),
                darkIcons = true
            )

            // Created once and kept across recompositions; the back action calls onBackPressed,
            // and the title comes from string resources.
            val toolbarState = remember {
                mutableStateOf(
                    value = ToolbarState(
                        false,
                        { this.onBackPressed() },
                        title = getString(R.string.compensafe_title)
                    )
                )
            }

            // All visible content sits in the top bar; the body lambda is empty.
            Scaffold(
                topBar = {
                    Surface(elevation = AppBarDefaults.TopAppBarElevation) {
                        Column(
                            horizontalAlignment = Alignment.CenterHorizontally
                        ) {
                            SnuiToolbar(snuiToolbarState = toolbarState.value, elevation = 0.dp)
                            // Both dates are captured on first composition and never refreshed, so
                            // a screen left open past midnight keeps the earlier dates.
                            val currentDate = remember { mutableStateOf(DateFormats.today()) }
                            val secondDate = remember { mutableStateOf(DateFormats.daysFromToday(-14)) }
                            // Passes today first, then the date fourteen days earlier; for
                            // example, if today is the 20th, the second date is the 6th.
                            showPayPeriod(currentDate.value, secondDate.value)
                        }
                    }
                }
            ) { }
        }
    }

}
