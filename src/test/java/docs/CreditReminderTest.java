/*
 * Drives the credit order screen for loan l-1002 after reshaping the server's seeded loan so its
 * borrower shows as awaiting consent. It then taps the borrower, confirms the dialog and waits for
 * the server to stamp the request. The test keeps a reference to the same request map it put into
 * the server state, so the wait at the end reads the server's change directly.
 */
package docs;

import com.ralmetia.creditV2.controllers.CreditOrderActivityV2;
import com.ralmetia.loans.client.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.util.List;
import java.util.Map;

import support.SignedIn;

/** Remind a borrower of the credit consent asked for: the officer taps the pending borrower and the server sends the reminder. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CreditReminderTest {
    @Test
    public void aPendingBorrowerIsReminded() {
        Flow.officer();
        // The map returned is the live server state, so clearing its reports and setting
        // credit_auth to false changes what the screen loads.
        Map<String, Object> loan = SignedIn.server().getState().loan("l-1002");
        ((List<?>) loan.get("credit_reports")).clear();
        ((Map<String, Object>) loan.get("borrower")).put("credit_auth", false);
        // A HashMap copy is needed because Map.of is immutable, and the final wait reads
        // reminded_at from this very map.
        Map<String, Object> request = new java.util.HashMap<>(Map.of("guid", "car-1", "description", "email"));
        loan.put("credit_auth_requests", new java.util.ArrayList<>(List.of(request)));

        CreditOrderActivityV2 credit = SignedIn.startIntent(Flow.creditIntent("l-1002"));
        // Waiting for the pending text makes sure the borrower's row exists before it is clicked.
        Flow.waitFor(() -> SignedIn.texts(credit).contains(credit.getString(R.string.credit_auth_pending)));
        CreditConsentTest.clickText(credit.getWindow().getDecorView(), "Dana Price");
        // The latest dialog is the one the tap on the borrower opened; its positive button sends
        // the reminder.
        android.app.AlertDialog dialog = (android.app.AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog();
        dialog.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();

        // Passing rests only on reminded_at appearing within Flow.waitFor's 60 seconds; otherwise
        // an AssertionError is thrown.
        Flow.waitFor(() -> request.get("reminded_at") != null);
    }

}
