package ui.image

import androidx.compose.runtime.Composable
import app.melnetec.BottomNavBar
import app.melnetec.MenuItem2

/**
 * The bottom navigation bar of a Compose screen, over the items the screen's menu builder gives
 * (the screen's own entry selected).
 */
@Composable
fun Image(navItems: List<MenuItem2>) = BottomNavBar(navItems)
