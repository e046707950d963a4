package model

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import app.contact.ShareMockup

/**
 * The phone mockup the partner flow shows (how the partner's shared app will look): its root view,
 * and the pieces a step updates as the partner is edited (the name, its avatar and the logo that
 * spins while saving).
 */
data class MockupViews(
    val root: View,
    val nameIcon: ImageView,
    val progressIcon: ImageView,
    val nameView: TextView
) : ShareMockup {
    override val view: View get() = root
}
