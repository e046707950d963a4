package app.ext

import android.app.Activity
import android.widget.ImageButton
import androidx.core.view.GravityCompat
import androidx.drawerlayout.widget.DrawerLayout
import app.contact.Profile
import com.ralmetia.loans.client.R

/**
 * The toolbar's action button (R.id.action_button) as a back button that runs onBack.
 */
fun Activity.showBackNavigation(onBack: () -> Unit) {
    val button = findViewById<ImageButton>(R.id.action_button) ?: return
    button.setImageResource(R.drawable.ic_keyboard_backspace_white_24dp)
    button.contentDescription = getString(R.string.back)
    button.setOnClickListener { onBack() }
    button.setVisible()
}

/**
 * The toolbar's action button as the menu button: it opens the screen's drawer
 * (R.id.drawer_layout).
 */
fun Activity.showMenuNavigation(profile: Profile) {
    val button = findViewById<ImageButton>(R.id.action_button) ?: return
    val drawer = findViewById<DrawerLayout>(R.id.drawer_layout)
    button.setImageResource(android.R.drawable.ic_menu_sort_by_size)
    button.contentDescription = profile.fullName
    button.setOnClickListener { drawer?.openDrawer(GravityCompat.START) }
    button.setVisible()
}
