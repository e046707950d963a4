/*
 * Starts the contacts screen as an officer and waits for the sync row's Never text. It then taps
 * the sync button and checks two things. The fake server's contact_sync record must have a
 * last_synced_at value, and the row must read CRM synced instead of Never.
 */
package contacts;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.ralmetia.contacts.controllers.TabbedContactsActivity;
import com.ralmetia.loans.client.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBuild;

import java.util.Map;

import support.SignedIn;

/** The contacts screen's CRM row: a tap asks the server to sync, and the row then shows the sync date. */
@RunWith(RobolectricTestRunner.class)
public class CrmSyncTest {
    @Test
    public void syncsWithTheCrm() {
        ShadowBuild.setHardware("ranchu");
        TabbedContactsActivity a = SignedIn.startAsOfficer(new Intent(RuntimeEnvironment.getApplication(), TabbedContactsActivity.class));
        // Waiting for Never first shows that the screen loaded the unsynced state, so its later
        // disappearance is caused by the tap.
        SignedIn.waitFor(() -> ContactsListTest.shows(a, "Never"), 10000);
        assertTrue(SignedIn.texts(a).toString(), ContactsListTest.shows(a, "Never"));

        a.findViewById(R.id.crm_sync_button).performClick();
        Map<String, Object> sync = SignedIn.server().getState().obj("contact_sync");
        // The server's write and the screen's redraw happen at different times, so the wait covers
        // both before either is asserted.
        SignedIn.waitFor(() -> sync.get("last_synced_at") != null && !ContactsListTest.shows(a, "Never"), 10000);
        assertNotNull(sync.get("last_synced_at"));
        assertTrue(SignedIn.texts(a).toString(), ContactsListTest.shows(a, "CRM synced") && !ContactsListTest.shows(a, "Never"));
    }
}
