/*
 * Opens ProfileActivity directly with the extras that the feed's profile button passes: a servicer
 * ContactKey, SHOW_LICENSES and from_activity_feed. It waits for the licence row, then checks that
 * a tap on the row starts LicenseActivity. The test launches the captured intent and checks that
 * both licence numbers appear. It also compares the layout bounds of the first two cards.
 */
package contacts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;

import app.contact.ContactKey;
import app.contact.ContactType;

import com.ralmetia.contacts.controllers.LicenseActivity;
import com.ralmetia.contacts.controllers.ProfileActivity;
import com.ralmetia.loans.client.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBuild;

import support.SignedIn;

/** The officer's own profile (opened as the feed's profile button opens it): the licences row opens the licences list. */
@RunWith(RobolectricTestRunner.class)
public class LicenseTest {
    @Test
    public void showsTheLicences() {
        ShadowBuild.setHardware("ranchu");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ProfileActivity.class)
                .putExtra("CONTACT_ID", new ContactKey(ContactType.SERVICER, "s-olivia", "11"))
                .putExtra("SHOW_LICENSES", true).putExtra("from_activity_feed", true);
        Activity profile = SignedIn.startAsOfficer(intent);
        // The licence row appears only after the profile loads, so the wait is on its text before
        // the row is tapped.
        SignedIn.waitFor(() -> SignedIn.texts(profile).contains("NMLS 123456"), 10000);
        // Cleared before the tap, so nextStarted returns the intent that the licence row starts.
        SignedIn.clearStarted();
        ContactSheetTest.tapRow(profile, "NMLS 123456");
        Intent next = SignedIn.nextStarted(profile, 10000);
        assertEquals(LicenseActivity.class.getName(), next.getComponent().getClassName());

        // The tap only records the intent under Robolectric, so the licences screen is launched
        // from the captured intent.
        Activity licences = SignedIn.startIntent(next);
        SignedIn.waitFor(() -> SignedIn.texts(licences).contains("OR-55012"), 10000);
        assertTrue(SignedIn.texts(licences).toString(), SignedIn.texts(licences).contains("OR-55012") && SignedIn.texts(licences).contains("WA-77310"));
        // the cards stand apart: a gap between the first card's bottom and the second's top
        SignedIn.idle();
        ViewGroup cards = licences.findViewById(R.id.licenses_list);
        // The comparison is strict. Cards that touch, with the second's top equal to the first's
        // bottom, fail.
        assertTrue(cards.getChildAt(1).getTop() > cards.getChildAt(0).getBottom());
    }
}
