/*
 * openReport opens la-2's VOIE screen, turns the borrower pager to page 1 (the co-borrower) and
 * waits for the report's employer text; VoieRefreshTest reuses it. One test checks that the income
 * sources and a completion line are listed. The other approves the report through the primary
 * button and then its approve button, and expects order voie-3 to be marked reportApproved in the
 * server state.
 */
package pricing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;


import androidx.viewpager2.widget.ViewPager2;

import com.ralmetia.loans.client.R;
import com.ralmetia.verification.controllers.VOIEActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import support.SignedIn;

/** A co-borrower's VOIE report (la-2, order voie-3), opened from the loan app's sheet (VoieOrderTest.open): read and approved. */
@RunWith(RobolectricTestRunner.class)
public class VoieReportTest {

    static VOIEActivity openReport() {
        VOIEActivity activity = VoieOrderTest.open("la-2");
        ((ViewPager2) activity.findViewById(R.id.borrowerPager)).setCurrentItem(1, false);
        SignedIn.waitFor(() -> SignedIn.texts(activity).contains("Northwind Logistics"), 10000);
        return activity;
    }

    @Test
    public void theReportListsTheIncomeSources() {
        VOIEActivity activity = openReport();

        assertTrue(SignedIn.texts(activity).toString(), SignedIn.texts(activity).contains("Corner Cafe"));
        // Only the prefix is checked, so the format of the completion date does not matter.
        assertTrue(SignedIn.texts(activity).stream().anyMatch(t -> t.startsWith("Completed ")));
    }

    @Test
    public void approvingTheReportMarksTheOrderApproved() {
        VOIEActivity activity = openReport();
        activity.findViewById(R.id.voie_report_primary_button).performClick();
        SignedIn.waitFor(() -> activity.findViewById(R.id.approveButton) != null, 5000);
        activity.findViewById(R.id.approveButton).performClick();
        // Boolean.TRUE.equals keeps the wait false while the flag is still unset.
        SignedIn.waitFor(() -> Boolean.TRUE.equals(SignedIn.server().getState().byGuid("voie-3").get("reportApproved")), 10000);

        assertEquals(true, SignedIn.server().getState().byGuid("voie-3").get("reportApproved"));
    }
}
