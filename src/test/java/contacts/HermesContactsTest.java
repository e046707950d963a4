/*
 * Turns on Hermes in the fake server's settings with a CRM integration and seeds one earlier
 * SYNCED sync request before the officer opens contacts. The screen must list the CRM contact with
 * a Contact (1) count and leave out a name that is not in that list. Tapping sync must then add
 * exactly one request, with ownerType SERVICER_PROFILE.
 */
package contacts;

import static org.junit.Assert.assertEquals;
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

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import support.SignedIn;

/** With Hermes on (Total Expert CRM), the contacts screen lists the officer's CRM-only contacts and syncs through Hermes. */
@RunWith(RobolectricTestRunner.class)
public class HermesContactsTest {
    @Test
    @SuppressWarnings("unchecked")
    public void listsCrmContactsAndSyncs() {
        ShadowBuild.setHardware("ranchu");
        // The unchecked cast treats hermesSettings as a string-keyed map inside the settings
        // object, and the method's annotation silences the warning.
        Map<String, Object> hermes = (Map<String, Object>) SignedIn.server().getState().obj("settings").get("hermesSettings");
        hermes.put("hermesEnabled", true);
        hermes.put("crmIntegration", "TOTAL_EXPERT");
        // The seeded request gives the list one entry. After the tap it must therefore hold
        // exactly two, with the new request at index 1.
        List<Map<String, Object>> requests = SignedIn.server().getState().list("hermes_sync_requests");
        Map<String, Object> earlier = new HashMap<>();
        earlier.put("state", "SYNCED");
        earlier.put("createdAt", "2024-03-01T10:00:00Z");
        earlier.put("updatedAt", "2024-03-01T10:00:00Z");
        requests.add(earlier);

        TabbedContactsActivity a = SignedIn.startAsOfficer(new Intent(RuntimeEnvironment.getApplication(), TabbedContactsActivity.class));
        // Waiting on both names shows that the CRM list has loaded before anything is asserted
        // about what is absent.
        SignedIn.waitFor(() -> ContactsListTest.shows(a, "Casey") && ContactsListTest.shows(a, "Lin"), 10000);
        assertTrue(SignedIn.texts(a).toString(), ContactsListTest.shows(a, "Casey") && ContactsListTest.shows(a, "Contact (1)"));
        assertFalse(SignedIn.texts(a).toString(), ContactsListTest.shows(a, "Morgan"));

        a.findViewById(R.id.crm_sync_button).performClick();
        // The wait watches the server's request list directly, because the tap's effect is checked
        // there and not on screen.
        SignedIn.waitFor(() -> requests.size() == 2, 10000);
        assertEquals(2, requests.size());
        assertEquals("SERVICER_PROFILE", requests.get(1).get("ownerType"));
    }
}
