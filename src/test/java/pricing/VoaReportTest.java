/*
 * Opens the VOA viewer with a refresh pair for loan l-1001, as the loan's VOA sheet does, and
 * checks the accounts and balances the server sends. With ALLOW_VOA_REVIEW set, submitting the
 * report and confirming the alert marks order vo-1 as approved on the server.
 */
package pricing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.ralmetia.loans.client.R;
import com.ralmetia.loans.client.activities.VOAViewerActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.loan2.LoanEntityType;
import app.loan2.LoanId;
import app.loan2.RefreshPair;

/** A loan's asset verification (VOA) report, opened as the loan's VOA sheet opens it (its refresh pair). */
@RunWith(RobolectricTestRunner.class)
public class VoaReportTest {
    static { Ui.server.getPort(); }

    @Test
    public void theReportShowsTheBorrowersAccounts() throws Exception {
        // The refresh pair has no first element, only the loan id.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VOAViewerActivity.class)
                .putExtra("VOA_REFRESH_PAIR", new RefreshPair(null, new LoanId(LoanEntityType.LOAN, "l-1001", null)));
        VOAViewerActivity activity = Robolectric.buildActivity(VOAViewerActivity.class, intent).setup().get();
        Ui.until(() -> Ui.shows(activity, "Everyday Checking"));

        assertTrue(Ui.texts(activity).toString(), Ui.shows(activity, "$18,250.75"));
        assertTrue(Ui.shows(activity, "Rainy Day Savings"));
        assertTrue(Ui.shows(activity, "$42,100.00"));
    }

    @Test
    public void approvingTheReportMarksTheOrderApproved() throws Exception {
        // ALLOW_VOA_REVIEW turns on the review flow that the submit button uses.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VOAViewerActivity.class)
                .putExtra("ALLOW_VOA_REVIEW", true)
                .putExtra("VOA_REFRESH_PAIR", new RefreshPair(null, new LoanId(LoanEntityType.LOAN, "l-1001", null)));
        VOAViewerActivity activity = Robolectric.buildActivity(VOAViewerActivity.class, intent).setup().get();
        Ui.until(() -> Ui.shows(activity, "Everyday Checking"));
        activity.findViewById(R.id.voa_submit_button).performClick();
        // Submitting asks for confirmation first. Ui.confirm waits for the alert's visible
        // positive button and taps it.
        Ui.confirm();
        // The order is approved only after the request is handled, so the test waits for the
        // server's reportApproved to become true before checking it and the status.
        Ui.until(() -> Boolean.TRUE.equals(Ui.server.getState().byGuid("vo-1").get("reportApproved")));

        assertEquals(true, Ui.server.getState().byGuid("vo-1").get("reportApproved"));
        assertEquals("approved", Ui.server.getState().byGuid("vo-1").get("status"));
    }
}
