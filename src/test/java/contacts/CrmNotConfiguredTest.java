/*
 * Marks the contact sync as not configured on the fake server, then starts the contacts screen as
 * an officer. The partners tab must load while no text starts with External and the gal_container
 * view stays hidden.
 */
package contacts;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.ralmetia.contacts.controllers.TabbedContactsActivity;
import com.ralmetia.loans.client.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBuild;

import support.SignedIn;

/** With no CRM set up for the company, the contacts screen hides the CRM row and its External tab. */
@RunWith(RobolectricTestRunner.class)
public class CrmNotConfiguredTest {
    @Test
    public void hidesTheCrmRow() {
        ShadowBuild.setHardware("ranchu");
        // Changed before the activity starts, so its first load already sees the sync as not
        // configured.
        SignedIn.server().getState().obj("contact_sync").put("configured", false);
        TabbedContactsActivity a = SignedIn.startAsOfficer(new Intent(RuntimeEnvironment.getApplication(), TabbedContactsActivity.class));
        // The partners tab's count text shows that loading finished before the absence checks run,
        // since absence alone is also true on an empty screen.
        SignedIn.waitFor(() -> ContactsListTest.shows(a, "Partners (2)"), 10000);
        assertTrue(SignedIn.texts(a).toString(), ContactsListTest.shows(a, "Partners (2)"));
        // A prefix match catches the tab title whatever count follows it.
        assertFalse(SignedIn.texts(a).toString(), SignedIn.texts(a).stream().anyMatch(t -> t.startsWith("External")));
        assertFalse(a.findViewById(R.id.gal_container).isShown());
    }
}
