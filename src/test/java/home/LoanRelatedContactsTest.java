/*
 * Drives the related contacts screens of loan l-1001 as the officer and checks the loan record in
 * the fake server's state after each change. The tests share that record, so each first sets or
 * removes the agent key it relies on, whatever order they run in. Screens are reached by following
 * the activity each tap starts, after clearStarted drops earlier ones; loan() reads the record and
 * find() locates the unrelate bottom sheet among the fragments.
 */
package home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.Button;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import com.ralmetia.loans.client.R;
import com.ralmetia.loans.client.activities.LoanDetailsV2;
import com.ralmetia.loans.client.activities.RelatedContactsAgentSelectActivity;
import com.ralmetia.loans.client.activities.RelatedContactsMainActivity;
import com.ralmetia.loans.client.activities.RelatedContactsOtherPartnerSelectActivity;
import com.ralmetia.loans.client.dialogs.UnrelateContactBottomSheet;

import support.SignedIn;

/** On a loan's details the officer opens the related contacts (the company lets them be edited on mobile), adds a buyer's agent
 * from the partners list, makes another partner of the loan its buyer's agent and removes the seller's agent: the server keeps
 * each change and the screen shows it next time. */
@RunWith(RobolectricTestRunner.class)
public class LoanRelatedContactsTest {
    /**
     * Scans the server's "loans" list on every call, so each check reads the state the server
     * holds at that moment; if no entry has guid l-1001 the test fails with an AssertionError
     * instead of getting null.
     */
    @SuppressWarnings("unchecked")
    private static Map<String, Object> loan() {
        for (Map<String, Object> l : SignedIn.server().getState().list("loans")) if ("l-1001".equals(l.get("guid"))) return l;
        throw new AssertionError("no loan l-1001");
    }

    @Test
    public void addsBuyersAgent() {
        loan().remove("buyers_agent_guid");  // another test here may have set one
        // The details screen is started directly with the loan's guid extra, signed in as the
        // officer.
        LoanDetailsV2 details = SignedIn.startAsOfficer(new Intent(RuntimeEnvironment.getApplication(), LoanDetailsV2.class)
                .putExtra("LOAN_DETAILS_LOAN_GUID", "l-1001"));
        // Waits for the borrower's name so the details, and with them the related contacts
        // section, have loaded before the header is tapped.
        SignedIn.waitFor(() -> SignedIn.texts(details).contains("Ben Carter"), 8000);
        SignedIn.clearStarted();
        details.findViewById(R.id.related_contacts_section_header).performClick();
        // Takes the activity the header tap started, waiting up to 5000 ms, and checks it is the
        // related contacts main screen.
        Activity main = SignedIn.follow(details, 5000);
        assertTrue(String.valueOf(main), main instanceof RelatedContactsMainActivity);
        // The add label is read from resources, so the check does not depend on its wording; it
        // shows only while the buyer's agent slot is empty.
        String addBuyer = main.getString(R.string.related_contacts_add_buyers_agent);
        SignedIn.waitFor(() -> SignedIn.texts(main).contains(addBuyer), 8000);

        SignedIn.clearStarted();
        // Tapping the empty buyer's agent row opens the agent select list.
        main.findViewById(R.id.related_contacts_buyers_agent_row).performClick();
        Activity select = SignedIn.follow(main, 5000);
        assertTrue(String.valueOf(select), select instanceof RelatedContactsAgentSelectActivity);
        SignedIn.waitFor(() -> SignedIn.texts(select).contains("Nguyen"), 8000);
        SignedIn.clickable(SignedIn.viewWithText(select.getWindow().getDecorView(), "Nguyen")).performClick();
        // Picking a partner finishes the select screen; only after that is the loan's buyer's
        // agent guid checked on the server.
        SignedIn.waitFor(select::isFinishing, 8000);
        assertEquals("p-riley", loan().get("buyers_agent_guid"));

        // A fresh main screen, given the loan through its own "LOAN_GUID" extra, proves the saved
        // agent comes back from the server rather than from the old screen's state.
        Activity again = SignedIn.startIntent(new Intent(RuntimeEnvironment.getApplication(), RelatedContactsMainActivity.class).putExtra("LOAN_GUID", "l-1001"));
        SignedIn.waitFor(() -> SignedIn.texts(again).contains("Riley Nguyen"), 8000);
        assertTrue(SignedIn.texts(again).toString(), SignedIn.texts(again).contains("Riley Nguyen"));
        // With the slot filled the add label must be gone.
        assertFalse(SignedIn.texts(again).contains(addBuyer));
    }

    @Test
    public void removesSellersAgent() {
        // Seeds a seller's agent so there is one to remove, whichever test ran before.
        loan().put("sellers_agent_guid", "p-sam");
        FragmentActivity main = SignedIn.startAsOfficer(new Intent(RuntimeEnvironment.getApplication(), RelatedContactsMainActivity.class).putExtra("LOAN_GUID", "l-1001"));
        SignedIn.waitFor(() -> SignedIn.texts(main).contains("Sam Ortiz"), 8000);
        main.findViewById(R.id.related_contacts_sellers_agent_row).performClick();
        // A one-element array lets the lambda below store the sheet it finds, since a lambda can
        // only capture effectively final locals.
        UnrelateContactBottomSheet[] sheet = new UnrelateContactBottomSheet[1];
        // Waits until the sheet is attached and has made its view; before that getView() returns
        // null and the Delete button cannot be found.
        SignedIn.waitFor(() -> (sheet[0] = find(main)) != null && sheet[0].getView() != null, 5000);
        ((Button) SignedIn.viewWithText(sheet[0].getView(), main.getString(R.string.delete))).performClick();
        String addSeller = main.getString(R.string.related_contacts_add_sellers_agent);
        SignedIn.waitFor(() -> SignedIn.texts(main).contains(addSeller), 8000);
        // Removing the agent deletes the key from the loan record rather than leaving it with a
        // null value.
        assertFalse(loan().containsKey("sellers_agent_guid"));
        assertTrue(SignedIn.texts(main).toString(), SignedIn.texts(main).contains(addSeller));
    }

    @Test
    public void makesAPartnerOfTheLoanItsBuyersAgent() {
        // Clears the buyer's agent so the partner tapped below is not already in that role.
        loan().remove("buyers_agent_guid");
        FragmentActivity main = SignedIn.startAsOfficer(new Intent(RuntimeEnvironment.getApplication(), RelatedContactsMainActivity.class).putExtra("LOAN_GUID", "l-1001"));
        SignedIn.waitFor(() -> SignedIn.texts(main).contains("Riley Nguyen"), 8000);
        SignedIn.clearStarted();
        // Tapping the partner's name among the loan's other partners opens the screen that picks a
        // role for that partner.
        SignedIn.clickable(SignedIn.viewWithText(main.getWindow().getDecorView(), "Riley Nguyen")).performClick();
        Activity select = SignedIn.follow(main, 5000);
        assertTrue(String.valueOf(select), select instanceof RelatedContactsOtherPartnerSelectActivity);

        // The buyer's agent radio picks the role; the checkmark confirms it.
        select.findViewById(R.id.buyersAgentRadio).performClick();
        select.findViewById(R.id.checkmark_icon).performClick();
        // waitFor's result is asserted, so the test fails unless the server holds the partner as
        // buyer's agent and the screen is finishing within 8000 ms.
        assertTrue(SignedIn.waitFor(() -> "p-riley".equals(loan().get("buyers_agent_guid")) && select.isFinishing(), 8000));
    }

    /**
     * Looks first in the child fragment managers of each top-level fragment, then among the
     * top-level fragments themselves, one level deep; returns the first match or null when the
     * sheet is not attached yet.
     */
    private static UnrelateContactBottomSheet find(FragmentActivity a) {
        for (Fragment f : a.getSupportFragmentManager().getFragments())
            for (Fragment c : f.getChildFragmentManager().getFragments()) if (c instanceof UnrelateContactBottomSheet) return (UnrelateContactBottomSheet) c;
        for (Fragment f : a.getSupportFragmentManager().getFragments()) if (f instanceof UnrelateContactBottomSheet) return (UnrelateContactBottomSheet) f;
        return null;
    }
}
