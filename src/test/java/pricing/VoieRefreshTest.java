/*
 * Opens the co-borrower's report through VoieReportTest.openReport, opens the report's menu sheet,
 * and picks its refresh entry. It then confirms the refresh on the screen that follows. The test
 * waits until order voie-3 in the server state is marked isRefreshing, then checks that a close
 * button is shown.
 */
package pricing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.ralmetia.loans.client.R;
import com.ralmetia.verification.controllers.VOIEActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import support.SignedIn;

/** Refreshing a co-borrower's VOIE report (la-2, order voie-3) from the report's menu sheet; its own class, as the refresh changes the order. */
@RunWith(RobolectricTestRunner.class)
public class VoieRefreshTest {

    @Test
    public void refreshingTheReportAsksTheServerForANewOne() {
        VOIEActivity activity = VoieReportTest.openReport();
        shadowOf(activity).clickMenuItem(R.id.voie_menu);
        // The menu opens as a dialog, so its refresh entry is looked up through the latest dialog.
        SignedIn.waitFor(() -> ShadowDialog.getLatestDialog() != null, 5000);
        ShadowDialog.getLatestDialog().findViewById(R.id.voie_refresh_report_layout).performClick();
        SignedIn.waitFor(() -> activity.findViewById(R.id.refreshButton) != null, 5000);
        activity.findViewById(R.id.refreshButton).performClick();
        // Boolean.TRUE.equals treats a missing flag as false, so the wait keeps polling instead of
        // failing on null.
        SignedIn.waitFor(() -> Boolean.TRUE.equals(SignedIn.server().getState().byGuid("voie-3").get("isRefreshing")), 10000);

        assertEquals(true, SignedIn.server().getState().byGuid("voie-3").get("isRefreshing"));
        assertTrue(activity.findViewById(R.id.voie_close_button) != null);
    }
}
