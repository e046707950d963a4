/*
 * Drives the contacts screen under Robolectric as a signed-in officer. A tap on a list row opens a
 * contact sheet dialog, and the sheet's details row starts the profile activity. A task action on
 * the feed opens the same kind of sheet. find and tapRow locate views by their visible text, and
 * the other tests in this package reuse them. The first test changes the fake server's partner
 * record between two profile launches, so the second launch can show the new surname only if it
 * fetched the partner again.
 */
package contacts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ralmetia.contacts.controllers.ProfileActivity;
import com.ralmetia.contacts.controllers.TabbedContactsActivity;
import com.ralmetia.loans.client.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowDialog;

import support.SignedIn;

/** A tap on a contact opens its sheet; the sheet's details row opens the contact's profile. */
@RunWith(RobolectricTestRunner.class)
public class ContactSheetTest {
    /**
     * Walks the tree depth first in child order and returns the first TextView whose whole text
     * equals text and that is shown. A hidden copy of the text, or a view that only contains it,
     * is skipped. Returns null when nothing matches, including for a tree with no TextView.
     */
    static TextView find(View v, String text) {
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText()) && v.isShown()) return (TextView) v;
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
            TextView t = find(((ViewGroup) v).getChildAt(i), text);
            if (t != null) return t;
        }
        return null;
    }

    /** Taps the contact row that shows [text]. */
    static void tapRow(Activity a, String text) {
        // The text view is usually not the clickable one, so the loop climbs parents to the first
        // view with a click listener. A null from find makes the loop throw at once.
        View v = find(a.getWindow().getDecorView(), text);
        while (!v.hasOnClickListeners()) v = (View) v.getParent();
        v.performClick();
    }

    @Test
    public void opensTheSheetAndTheProfile() {
        // Set before the activity starts, so the app under test sees the emulator's hardware name
        // from its first call.
        ShadowBuild.setHardware("ranchu");
        TabbedContactsActivity a = SignedIn.startAsOfficer(new Intent(RuntimeEnvironment.getApplication(), TabbedContactsActivity.class));
        SignedIn.waitFor(() -> ContactsListTest.shows(a, "Riley"), 10000);
        tapRow(a, "Riley");
        // The sheet is filled in after it appears, so the wait is on the latest dialog showing the
        // full name, not just on a dialog existing.
        SignedIn.waitFor(() -> ShadowDialog.getLatestDialog() != null && find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Riley Nguyen") != null, 10000);
        Dialog sheet = ShadowDialog.getLatestDialog();
        assertNotNull(find(sheet.getWindow().getDecorView(), "Riley Nguyen"));

        // Cleared first, so nextStarted returns the intent that the details row starts and not one
        // left over from opening the list.
        SignedIn.clearStarted();
        sheet.findViewById(R.id.contact_details_row).performClick();
        Intent next = SignedIn.nextStarted(a, 10000);
        assertEquals(ProfileActivity.class.getName(), next.getComponent().getClassName());
        // Under Robolectric the click only records the intent, so the test launches the captured
        // intent itself to get the profile.
        Activity profile = SignedIn.startIntent(next);
        SignedIn.waitFor(() -> SignedIn.texts(profile).contains("Riley Nguyen"), 10000);
        assertTrue(SignedIn.texts(profile).toString(), SignedIn.texts(profile).contains("Riley Nguyen"));

        // pull to refresh relaunches the profile with "current_item": the partner is fetched from the server again
        for (java.util.Map<String, Object> p : SignedIn.server().getState().list("partners")) if ("p-riley".equals(p.get("guid"))) p.put("last_name", "Nguyen-Park");
        // A copy of the first profile intent keeps its contact extras and adds current_item 0.
        // This launch can show the new surname only if the profile asks the server again.
        Activity refreshed = SignedIn.startIntent(new Intent(next).putExtra("current_item", 0));
        SignedIn.waitFor(() -> SignedIn.texts(refreshed).contains("Riley Nguyen-Park"), 10000);
        assertTrue(SignedIn.texts(refreshed).toString(), SignedIn.texts(refreshed).contains("Riley Nguyen-Park"));
    }

    /** The officer's feed: a task card's action named for its app user (Ben) opens his sheet, which reads his full name. */
    @Test
    public void theFeedsAppUserActionOpensHisSheet() {
        // Changed before the feed starts, so the feed loads with this setting already in place.
        SignedIn.setVoaAndAppraisalTasksResolved(true);
        Activity feed = SignedIn.asOfficer();
        SignedIn.waitFor(() -> SignedIn.viewWithText(feed.getWindow().getDecorView(), "Ben") != null, 8000);
        View ben = SignedIn.viewWithText(feed.getWindow().getDecorView(), "Ben");
        // a tap on the task's card shows its actions
        SignedIn.clickable((View) ben.getParent().getParent()).performClick();
        // The action is shown only after the card opens, so the wait is on its visibility before
        // the action is tapped.
        SignedIn.waitFor(ben::isShown, 5000);
        SignedIn.clickable(ben).performClick();
        SignedIn.waitFor(() -> ShadowDialog.getLatestDialog() != null && find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Ben Carter") != null, 10000);
        assertNotNull(find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Ben Carter"));
    }
}
