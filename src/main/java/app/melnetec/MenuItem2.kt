package app.melnetec

import androidx.annotation.DrawableRes

/**
 * One entry of the bottom navigation: its icon, the label read to accessibility, the text shown
 * under the icon, whether it is the current screen, and what a tap does. Its id is its icon, so a
 * screen finds its own entry by the icon it shows.
 */
class MenuItem2(
    @DrawableRes val icon: Int,
    val label: String,
    val description: String,
    var selected: Boolean,
    val id: Int = icon,
    val onItemSelected: () -> Unit,
) {
    fun onClick() = onItemSelected()
}
