/*
 * Starts the borrower's loan screen with a forced reload and taps the agents' access row. It then
 * checks the server side, where there must be one access request for loan l-1001 marked as
 * granting. It also checks the app side, where a started intent's URI must end in that request's
 * guid.
 */
package home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import com.ralmetia.loans.client.activities.NewMyLoanActivity;

import support.SignedIn;

/** The borrower's loan offers to grant the loan's agents access: the tap files an access request and opens its confirmation page. */
@RunWith(RobolectricTestRunner.class)
public class LoanGrantAccessTest {
    @Test
    public void grantAccessOpensTheRequestPage() {
        NewMyLoanActivity loan = SignedIn.startAsBorrower(new Intent(RuntimeEnvironment.getApplication(), NewMyLoanActivity.class)
                .putExtra("force_loan_reload", true));
        SignedIn.scrollTo(loan, "Your agents' access", 10000);
        // Clears earlier started intents so that nextStarted returns the one this tap launches.
        SignedIn.clearStarted();
        SignedIn.clickable(SignedIn.viewWithText(loan.getWindow().getDecorView(), "Your agents' access")).performClick();
        Intent page = SignedIn.nextStarted(loan, 10000);
        assertNotNull(page);
        List<Map<String, Object>> requests = SignedIn.server().getState().list("loan_access_requests");
        assertEquals(1, requests.size());
        assertEquals("l-1001", requests.get(0).get("loan_guid"));
        assertEquals(Boolean.TRUE, requests.get(0).get("is_granting_access"));
        // Ties the opened page to the request the server just stored: the URI's last segment must
        // be that request's guid.
        assertTrue(String.valueOf(page.getData()), String.valueOf(page.getData()).endsWith("/loan_access_requests/" + requests.get(0).get("guid")));
    }
}
