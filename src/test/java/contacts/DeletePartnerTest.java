/*
 * Narrows the officer's contacts to one seeded partner with a search, opens that partner's sheet
 * and taps delete. The test confirms the alert that follows, then waits for the partner_deleted
 * toast. It finally checks that the fake server's partners list no longer mentions that partner's
 * guid. It reuses ContactSheetTest's find and tapRow to reach the sheet.
 */
package contacts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.EditText;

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

/** The contact sheet's delete partner, confirmed: the server drops the partner and the app says so. */
@RunWith(RobolectricTestRunner.class)
public class DeletePartnerTest {
    @Test
    public void deletesThePartner() {
        ShadowBuild.setHardware("ranchu");
        TabbedContactsActivity a = SignedIn.startAsOfficer(new Intent(RuntimeEnvironment.getApplication(), TabbedContactsActivity.class));
        // The list must have loaded before the search text is typed, so the search replaces a
        // filled list.
        SignedIn.waitFor(() -> ContactsListTest.shows(a, "Riley"), 10000);
        ((EditText) a.findViewById(R.id.sn_search_text_view)).setText("ortiz");
        // The search narrows the list to the partner under test before its row is looked up by
        // text.
        SignedIn.waitFor(() -> ContactsListTest.shows(a, "Sam"), 10000);
        ContactSheetTest.tapRow(a, "Sam");
        SignedIn.waitFor(() -> ShadowDialog.getLatestDialog() != null && ContactSheetTest.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Sam Ortiz") != null, 10000);
        Dialog sheet = ShadowDialog.getLatestDialog();
        // The delete action opens a confirmation instead of deleting at once.
        sheet.findViewById(R.id.delete_partner_action_container).performClick();
        // The sheet is already the latest dialog, so the wait is on the confirmation's type,
        // AlertDialog, and not on any dialog being present.
        SignedIn.waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog, 5000);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        // The expected text comes from the string resource, so the check follows the resource's
        // wording.
        SignedIn.waitFor(() -> a.getString(R.string.partner_deleted).equals(ShadowToast.getTextOfLatestToast()), 10000);
        assertEquals(a.getString(R.string.partner_deleted), ShadowToast.getTextOfLatestToast());
        // The whole list is turned into one string, so any mention of the deleted guid in any
        // record fails the check.
        assertFalse(SignedIn.server().getState().list("partners").toString().contains("p-sam"));
    }
}
