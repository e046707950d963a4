/*
 * Opens loan l-1001's details as the officer, taps the milestones section and follows the started
 * activity to the progress screen. One test reads the milestone names and the status text that
 * follows each one on screen. The other opens the milestone-contacts sheet and looks only inside
 * that sheet's view, found through its fragment tag.
 */
package home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import com.ralmetia.loans.client.R;
import com.ralmetia.loans.client.activities.LoanDetailsV2;
import com.ralmetia.loans.client.activities.LoanProgressActivity;

import support.SignedIn;

/** From a loan's details, the milestones section opens the loan's progress: every milestone of the loan from the server. */
@RunWith(RobolectricTestRunner.class)
public class LoanProgressTest {
    @Test
    public void showsMilestones() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LoanDetailsV2.class).putExtra("LOAN_DETAILS_LOAN_GUID", "l-1001");
        LoanDetailsV2 details = SignedIn.startAsOfficer(intent);
        SignedIn.waitFor(() -> SignedIn.texts(details).contains("Underwriting"), 8000);
        // Clearing started intents first makes follow pick up the activity this click launches
        // rather than an earlier one.
        SignedIn.clearStarted();
        details.findViewById(R.id.loan_milestones_actionable).performClick();

        Activity progress = SignedIn.follow(details, 5000);
        assertTrue(String.valueOf(progress), progress instanceof LoanProgressActivity);
        SignedIn.waitFor(() -> SignedIn.texts(progress).contains("Closing"), 8000);
        assertTrue(SignedIn.texts(progress).toString(), SignedIn.texts(progress).contains("Application"));
        assertTrue(SignedIn.texts(progress).toString(), SignedIn.texts(progress).contains("Closing"));
        // the current milestone (as the loan details count it, 3/4) is in progress, the later one not started
        java.util.List<String> texts = SignedIn.texts(progress);
        // Relies on screen order: a milestone's status is the text right after its name in the
        // list the helper returns.
        assertEquals(texts.toString(), "In progress", texts.get(texts.indexOf("Underwriting") + 1));
        assertEquals(texts.toString(), "Not started", texts.get(texts.indexOf("Closing") + 1));
    }

    /** The progress screen's milestone-contacts button lists who handled each milestone of the loan (the loan's milestone events). */
    @Test
    public void milestoneContactsListAssociates() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LoanDetailsV2.class).putExtra("LOAN_DETAILS_LOAN_GUID", "l-1001");
        LoanDetailsV2 details = SignedIn.startAsOfficer(intent);
        SignedIn.waitFor(() -> SignedIn.texts(details).contains("Underwriting"), 8000);
        SignedIn.clearStarted();
        details.findViewById(R.id.loan_milestones_actionable).performClick();
        // The cast is needed because the sheet is looked up through the support fragment manager,
        // which only FragmentActivity offers.
        FragmentActivity progress = (FragmentActivity) SignedIn.follow(details, 5000);
        progress.findViewById(R.id.milestone_contacts_button).performClick();
        SignedIn.waitFor(() -> sheetShows(progress, "Processing: Olivia Reyes"), 8000);
        assertTrue(sheetShows(progress, "Processing: Olivia Reyes"));
        // The sheet shows a second line of contact details for the associate, and it is matched
        // verbatim.
        assertTrue(sheetShows(progress, "officer@harbor.test · 5550100100"));
    }

    private static boolean sheetShows(FragmentActivity activity, String text) {
        // The sheet is null until the fragment is added, and its view is null until created. Both
        // cases yield false, so waitFor keeps polling instead of failing on a null.
        Fragment sheet = activity.getSupportFragmentManager().findFragmentByTag("Loan Milestone Event Bottom Dialog");
        View root = sheet == null ? null : sheet.getView();
        return root != null && SignedIn.viewWithText(root, text) != null;
    }
}
