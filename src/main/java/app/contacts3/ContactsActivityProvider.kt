/*
 * Supplies TabbedContactsActivity as the activity class that this ActivityLauncher subclass
 * returns from its getActivityClass override.
 */
package app.contacts3

import app.factories.ActivityLauncher
import app.session.SessionStorage
import com.ralmetia.contacts.controllers.AbstractContactActivity
import com.ralmetia.contacts.controllers.TabbedContactsActivity

class ContactsActivityProvider(sessionStorage: SessionStorage) :
    ActivityLauncher() {
    override fun getActivityClass(): Class<out AbstractContactActivity?> {
        return TabbedContactsActivity::class.java
    }
}
