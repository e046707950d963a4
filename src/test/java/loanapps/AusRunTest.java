/*
 * Drives one DU run end to end as the officer on loan l-1001. It waits for the run label, clicks
 * run, confirms the dialog, then waits for the loan amount and checks LTV and the server's stored
 * recommendation. It then taps the findings button and follows the activity that starts. Finally
 * it waits for the findings to show the case id the server saved.
 */
package loanapps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.ralmetia.loans.client.R;
import com.ralmetia.snui.widget.AbstractSNUIButton;
import com.ralmetia.underwriting.views.AUSActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.Map;

import support.SignedIn;

/** An officer runs Desktop Underwriter on a loan from the screen its "view_du_findings" push opens, reads the summary, then the findings. */
@RunWith(RobolectricTestRunner.class)
public class AusRunTest {
    @Test
    public void runsDuAndReadsTheFindings() {
        AUSActivity a = SignedIn.startAsOfficer(new Intent(RuntimeEnvironment.getApplication(), AUSActivity.class)
                .putExtra("AUS_TYPE", "DESKTOP_UNDERWRITER").putExtra("LOAN_GUID", "l-1001").putExtra("CAN_REQUEST_DU", true));
        AbstractSNUIButton run = a.findViewById(R.id.aus_run_button);
        // Clicking only once the button's text matches the run-DU string makes sure the click
        // lands on the button in that state.
        SignedIn.waitFor(() -> a.getString(R.string.aus_run_du).contentEquals(run.getText()), 20000);
        run.performClick();
        // idle lets the confirmation dialog appear before it is fetched; button1 is its positive
        // button.
        SignedIn.idle();
        ShadowAlertDialog.getLatestDialog().findViewById(android.R.id.button1).performClick();
        TextView amount = a.findViewById(R.id.loan_amount_text);
        SignedIn.waitFor(() -> amount.getText().toString().contains("420,000"), 30000);
        assertTrue(amount.getText().toString(), amount.getText().toString().contains("420,000"));
        assertEquals("80", ((TextView) a.findViewById(R.id.ltv_text)).getText().toString());
        Map<String, Object> loan = SignedIn.server().getState().loan("l-1001");
        assertEquals("Approve/Eligible", ((Map<?, ?>) loan.get("du_summary")).get("recommendation"));

        // Clearing the record of started activities first makes follow() return the screen this
        // click opens, not an earlier one.
        SignedIn.clearStarted();
        a.findViewById(R.id.aus_findings_button).performClick();
        Activity findings = SignedIn.follow(a, 20000);
        // The case id is read from the server after the run, so the test needs no hard-coded id
        // for it.
        Object casefile = ((Map<?, ?>) loan.get("du_findings")).get("ausId");
        SignedIn.waitFor(() -> SignedIn.texts(findings).contains(casefile), 30000);
        assertTrue(SignedIn.texts(findings).toString(), SignedIn.texts(findings).contains(casefile));
    }
}
