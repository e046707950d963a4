package app.contact

import android.view.View

/**
 * A picture of how the app will look when shared for a contact (the phone mockup the partner flow
 * builds); its view is saved as the contact's share screenshot.
 */
interface ShareMockup {
    val view: View
}
