package menu

import android.content.Context
import android.content.Intent

/**
 * One entry of the learning menu: its title and description, and the screen it opens.
 */
class EducationMenuItem(private val context: Context) {
    var title: String = ""
    var description: String = ""
    private var intent: Intent? = null

    fun setIntent(intent: Intent) {
        this.intent = intent
    }

    fun open() {
        intent?.let { context.startActivity(it) }
    }
}
