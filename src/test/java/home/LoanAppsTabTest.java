/*
 * Grants the officer allowLoanAppAccess in the server's user data, then opens the loans list. The
 * test waits for the loan app's name and date to show and checks that GET /app_api/v1/loan_apps
 * was among the requests the server recorded.
 */
package home;

import static org.junit.Assert.assertTrue;

import android.content.Intent;

import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import com.ralmetia.loans.client.activities.LoanListActivity;

import support.SignedIn;

/** An officer with loan-app access opens the loans list: its first tab lists the loan apps the server answers (GET loan_apps). */
@RunWith(RobolectricTestRunner.class)
public class LoanAppsTabTest {
    @Test
    @SuppressWarnings("unchecked")
    public void listsLoanApps() {
        // The permission must be set before the activity starts, because the list reads the user's
        // permissions when it loads.
        for (Map<String, Object> u : SignedIn.server().getState().list("users"))
            if ("u-officer".equals(u.get("guid"))) ((Map<String, Object>) u.get("permissions")).put("allowLoanAppAccess", true);
        LoanListActivity list = SignedIn.startAsOfficer(new Intent(RuntimeEnvironment.getApplication(), LoanListActivity.class));
        SignedIn.waitFor(() -> SignedIn.texts(list).toString().contains("Cabin refinance · Mar 2, 2024"), 10000);
        // The request log is matched against the exact method-and-path string.
        assertTrue(SignedIn.server().getState().getRequests().contains("GET /app_api/v1/loan_apps"));
        assertTrue(SignedIn.texts(list).toString(), SignedIn.texts(list).contains("Cabin refinance · Mar 2, 2024"));
    }
}
