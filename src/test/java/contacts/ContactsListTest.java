/*
 * Checks that the officer's contacts screen lists the seeded partners and narrows to one match
 * after a search. It also checks that the partners tab shows that match's count. shows reads the
 * screen's visible texts through SignedIn.texts and is reused by the other tests here.
 */
package contacts;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.ralmetia.contacts.controllers.TabbedContactsActivity;
import com.ralmetia.loans.client.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBuild;

import support.SignedIn;

/** The officer's contacts (TabbedContactsActivity, the bottom nav's Contacts tab): the partners, then a search and its count. */
@RunWith(RobolectricTestRunner.class)
public class ContactsListTest {
    @Test
    public void listsAndSearchesContacts() {
        ShadowBuild.setHardware("ranchu");
        TabbedContactsActivity a = SignedIn.startAsOfficer(new Intent(RuntimeEnvironment.getApplication(), TabbedContactsActivity.class));
        SignedIn.waitFor(() -> shows(a, "Riley") && shows(a, "Nguyen"), 10000);
        // The assert repeats the awaited check and passes all the screen's texts as its message,
        // so a failure shows what was on screen.
        assertTrue(SignedIn.texts(a).toString(), shows(a, "Riley") && shows(a, "Nguyen"));

        ((EditText) a.findViewById(R.id.sn_search_text_view)).setText("ortiz");
        // The wait needs the unmatched name gone as well, so a stale list that still holds every
        // partner does not pass.
        SignedIn.waitFor(() -> shows(a, "Sam") && !shows(a, "Riley"), 10000);
        assertTrue(SignedIn.texts(a).toString(), shows(a, "Sam") && shows(a, "Ortiz"));
        assertFalse(SignedIn.texts(a).toString(), shows(a, "Riley"));
        // the search asks the server again: the partners tab counts its one match
        SignedIn.waitFor(() -> shows(a, "Partner (1)"), 5000);
        assertTrue(SignedIn.texts(a).toString(), shows(a, "Partner (1)"));
    }

    /**
     * Each shown text must equal text as a whole element of the collection. First and last names
     * in separate views are therefore checked one by one.
     */
    static boolean shows(Activity a, String text) {
        return SignedIn.texts(a).contains(text);
    }
}
