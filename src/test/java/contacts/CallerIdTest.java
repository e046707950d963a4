package contacts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.widget.EditText;

import com.ralmetia.auth.controllers.AppSettingsActivity;
import com.ralmetia.contacts.controllers.PartnerFlowActivity;
import com.ralmetia.contacts.controllers.TabbedContactsActivity;
import com.ralmetia.loans.client.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBuild;

import java.util.concurrent.Executors;

import support.SignedIn;

/** Caller ID: with the contacts loaded and the settings switch on, the provider names a caller by number, a partner added in the app too. */
@RunWith(RobolectricTestRunner.class)
public class CallerIdTest {
    private static final Uri LOOKUP = Uri.parse("content://com.ralmetia.loans.client.sn_caller_id.s__6966/phone_lookup/");

    /** Asks the provider as the phone app does: from another thread than the app's main one (a binder thread). */
    private static Cursor lookup(String number) throws Exception {
        return Executors.newSingleThreadExecutor().submit(() -> RuntimeEnvironment.getApplication().getContentResolver()
                .query(Uri.withAppendedPath(LOOKUP, number), new String[]{ContactsContract.PhoneLookup.DISPLAY_NAME}, null, null, null)).get();
    }

    @Test
    public void namesAKnownCaller() throws Exception {
        ShadowBuild.setHardware("ranchu");
        // the partner flow's pages size the share mock-up from the activity's display (Robolectric gives it one only on request)
        System.setProperty("robolectric.createActivityContexts", "true");
        TabbedContactsActivity contacts = SignedIn.startAsOfficer(new Intent(RuntimeEnvironment.getApplication(), TabbedContactsActivity.class));
        SignedIn.waitFor(() -> ContactsListTest.shows(contacts, "Riley"), 10000);

        assertNull(lookup("(555) 010-0400"));   // caller ID is off until the settings switch turns it on

        Activity settings = SignedIn.startIntent(new Intent(RuntimeEnvironment.getApplication(), AppSettingsActivity.class));
        settings.findViewById(settings.getResources().getIdentifier("caller_id_switch", "id", settings.getPackageName())).performClick();

        Cursor known = lookup("(555) 010-0400");
        assertTrue(known.moveToFirst());
        assertEquals("Riley Nguyen", known.getString(0));
        assertEquals(0, lookup("5559999999").getCount());

        // a partner added in the app, her phone typed with dashes, is named when she calls
        PartnerFlowActivity add = SignedIn.startIntent(new Intent(RuntimeEnvironment.getApplication(), PartnerFlowActivity.class));
        SignedIn.waitFor(() -> add.findViewById(R.id.PARTNER_EDIT_FRAG1_FIRST_NAME) != null && add.findViewById(R.id.PARTNER_EDIT_FRAG1_FIRST_NAME).isShown(), 10000);
        ((EditText) add.findViewById(R.id.PARTNER_EDIT_FRAG1_FIRST_NAME)).setText("Lucia");
        ((EditText) add.findViewById(R.id.PARTNER_EDIT_FRAG1_LAST_NAME)).setText("Ferreira");
        ((EditText) add.findViewById(R.id.PARTNER_EDIT_FRAG1_PHONE)).setText("541-555-0188");
        ((EditText) add.findViewById(R.id.PARTNER_EDIT_FRAG1_EMAIL)).setText("lucia@homes.test");
        add.findViewById(R.id.PARTNER_EDIT_BUTTON_CONTINUE).performClick();
        assertTrue(SignedIn.waitFor(() -> "Lucia Ferreira".equals(name("(541) 555-0188")), 10000));
    }

    private static String name(String number) {
        try (Cursor c = lookup(number)) {
            return c != null && c.moveToFirst() ? c.getString(0) : null;
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }
}
