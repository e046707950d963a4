/*
 * Seeds loan l-1001 on the fake server with a DU summary and no findings. It then opens the
 * findings screen for that loan as the officer and waits for the case id. It checks that the id is
 * shown and that the server's loan now holds findings with the same id.
 */
package loanapps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.ralmetia.underwriting.views.AUSFindingsActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;
import java.util.Map;

import support.SignedIn;

/** A DU run finished but its findings were never fetched: the screen asks the server for them and shows them. */
@RunWith(RobolectricTestRunner.class)
public class AusNewFindingsTest {
    @Test
    @SuppressWarnings("unchecked")
    public void theFindingsOfAFinishedRunAreFetched() {
        Map<String, Object> loan = SignedIn.server().getState().loan("l-1001");
        // ausId DU-1001-7 is the value looked for later, both on screen and in the stored
        // findings.
        Map<String, Object> summary = new HashMap<>(Map.of("ausId", "DU-1001-7", "recommendation", "Approve/Eligible"));
        summary.put("ratios", new HashMap<>(Map.of("ltv", 80.0)));
        loan.put("du_summary", summary);
        // Removing any findings left in the shared server state means the screen has to fetch
        // them, and the last assert proves the fetch stored them.
        loan.remove("du_findings");

        AUSFindingsActivity a = SignedIn.startAsOfficer(new Intent(RuntimeEnvironment.getApplication(), AUSFindingsActivity.class)
                .putExtra("AUS_TYPE", "DESKTOP_UNDERWRITER").putExtra("LOAN_GUID", "l-1001").putExtra("CAN_REQUEST_DU", true));
        SignedIn.waitFor(() -> SignedIn.texts(a).contains("DU-1001-7"), 30000);

        assertTrue(SignedIn.texts(a).toString(), SignedIn.texts(a).contains("DU-1001-7"));
        // loan is the live server map, so reading it after the wait sees what the server wrote.
        assertEquals("DU-1001-7", ((Map<?, ?>) loan.get("du_findings")).get("ausId"));
    }
}
