/*
 * Signs in as a partner account instead of an officer and checks that the contacts screen lists
 * one prospect and one servicer, each with a count of one. The test then makes the servicer the
 * default from its sheet. That must show the contact_set_as_default toast built with the
 * servicer's name and leave a GET for that servicer's profile in the fake server's request log.
 */
package contacts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.ralmetia.contacts.controllers.TabbedContactsActivity;
import com.ralmetia.loans.client.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import support.SignedIn;

/** A partner's contacts screen: the Prospects tab pages the server's prospects, the Servicers tab its loan officers. */
@RunWith(RobolectricTestRunner.class)
public class PartnerContactsTest {
    @Test
    public void listsProspectsAndServicers() {
        ShadowBuild.setHardware("ranchu");
        // start signs in with the given email and password. This is the seeded partner's account,
        // so the screen shows the partner's tabs.
        TabbedContactsActivity a = SignedIn.start("riley@homes.test", "partner-pass",
                new Intent(RuntimeEnvironment.getApplication(), TabbedContactsActivity.class));
        // Both tabs' names are awaited, since the prospects and servicers lists load separately.
        SignedIn.waitFor(() -> ContactsListTest.shows(a, "Dana Price") && ContactsListTest.shows(a, "Olivia Reyes"), 10000);
        assertTrue(SignedIn.texts(a).toString(), ContactsListTest.shows(a, "Dana Price") && ContactsListTest.shows(a, "Prospect (1)"));
        assertTrue(SignedIn.texts(a).toString(), ContactsListTest.shows(a, "Olivia Reyes") && ContactsListTest.shows(a, "Servicer (1)"));

        // the servicer's sheet: make default -> the servicer's profile is fetched (contact/{guid}/profile.json)
        ContactSheetTest.tapRow(a, "Olivia Reyes");
        // The sheet's actions depend on the contact's type, so the wait is on the make-default
        // container existing, not just on a dialog.
        SignedIn.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.make_default_servicer_action_container) != null, 10000);
        ShadowDialog.getLatestDialog().findViewById(R.id.make_default_servicer_action_container).performClick();
        // The expected text is formatted from the resource with the servicer's full name, matching
        // what the app should put in its toast.
        String done = a.getString(R.string.contact_set_as_default, "Olivia Reyes");
        SignedIn.waitFor(() -> done.equals(ShadowToast.getTextOfLatestToast()), 10000);
        assertEquals(done, ShadowToast.getTextOfLatestToast());
        // An exact request line: the method, the path and the servicer's guid must all match.
        assertTrue(SignedIn.server().getState().getRequests().contains("GET /app_api/v1/contact/s-olivia/profile.json"));
    }
}
