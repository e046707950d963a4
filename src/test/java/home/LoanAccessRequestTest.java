/*
 * Marks loan l-1002 in the server's state as allowing an access request, opens that loan's details
 * screen as the officer and taps the request button. It then checks two things: exactly one loan
 * access request for l-1002 reached the server, and the success toast was shown.
 */
package home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import com.ralmetia.loans.client.R;
import com.ralmetia.loans.client.activities.LoanDetailsV2;

import support.SignedIn;

/** A loan whose details the user may only ask for shows the request-access view; the button files a loan access request. */
@RunWith(RobolectricTestRunner.class)
public class LoanAccessRequestTest {
    @Test
    public void requestsAccess() {
        // The flag goes on the server's live loan map before the activity starts, so the details
        // screen loads the loan already marked as requestable. Loans with any other guid are left
        // as they are.
        for (Map<String, Object> l : SignedIn.server().getState().list("loans"))
            if ("l-1002".equals(l.get("guid"))) l.put("allow_request_loan_info_access", true);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LoanDetailsV2.class).putExtra("LOAN_DETAILS_LOAN_GUID", "l-1002");
        LoanDetailsV2 details = SignedIn.startAsOfficer(intent);
        // Waiting for the request-access container to be shown means the loan has loaded and this
        // view was chosen before the button is clicked.
        SignedIn.waitFor(() -> details.findViewById(R.id.request_loan_access_container).isShown(), 10000);
        // The click goes to the icon_button nested inside request_access_button, not to the outer
        // view.
        details.findViewById(R.id.request_access_button).findViewById(R.id.icon_button).performClick();
        // A size of exactly 1 means one request was filed, so entry 0 below is that request.
        SignedIn.waitFor(() -> SignedIn.server().getState().list("loan_access_requests").size() == 1, 8000);
        assertEquals("l-1002", SignedIn.server().getState().list("loan_access_requests").get(0).get("loan_guid"));
        SignedIn.waitFor(() -> ShadowToast.showedToast(details.getString(R.string.loan_bottom_sheet_successfully_requested_access)), 8000);
        // The latest toast's text is the failure message, so a wrong toast shows what was
        // displayed instead.
        assertTrue(String.valueOf(ShadowToast.getTextOfLatestToast()), ShadowToast.showedToast(details.getString(R.string.loan_bottom_sheet_successfully_requested_access)));
    }
}
