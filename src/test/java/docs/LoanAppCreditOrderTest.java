/*
 * Opens the older credit order screen for loan app la-1 as the officer and fills every blank field
 * of the server-built form with one date. It submits, confirms on the confirmation screen and
 * hands that screen's result back to the order screen by hand. It then waits for the server's loan
 * app to gain credit_reports and for the first report's status to become complete. Finally, it
 * checks that the stored form kept the date as dob.
 */
package docs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.ralmetia.credit.controllers.CreditOrderActivity;
import com.ralmetia.credit.controllers.CreditOrderChickenOut;
import com.ralmetia.loans.client.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import java.util.List;
import java.util.Map;

import app.loan2.LoanEntityType;
import app.loan2.LoanId;
import support.SignedIn;

/** Order credit for a loan app (the loan app sheet's order screen): the server's authorization form, filled and confirmed, orders the report, which the screen then follows to completion. */
@RunWith(RobolectricTestRunner.class)
public class LoanAppCreditOrderTest {
    @Test
    @SuppressWarnings("unchecked")
    public void aFilledFormOrdersTheReport() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CreditOrderActivity.class)
                .putExtra("abstract_loan_id", new LoanId(LoanEntityType.LOAN_APP, "la-1", "201"));
        CreditOrderActivity order = SignedIn.startAsOfficer(intent);
        // the form comes filled with the borrower's name (credit_auth_form)
        SignedIn.waitFor(() -> SignedIn.findEdits(order).stream().anyMatch(e -> "Ben".contentEquals(e.getText())), 15000);
        assertTrue(SignedIn.texts(order) + " " + SignedIn.findEdits(order).size(), SignedIn.findEdits(order).stream().anyMatch(e -> "Ben".contentEquals(e.getText())));
        // Every empty field gets the same date, so the date of birth field is filled whichever
        // position it has.
        for (EditText e : SignedIn.findEdits(order)) if (e.getText().length() == 0) e.setText("1980-01-02");
        // Clearing the recorded starts makes nextStarted return the intent the submit starts, not
        // an earlier one.
        SignedIn.clearStarted();
        order.findViewById(R.id.submit).performClick();

        Intent confirmIntent = SignedIn.nextStarted(order, 5000);
        // Robolectric only records started intents, so the confirmation screen is started here
        // from the captured one.
        Activity confirm = SignedIn.startIntent(confirmIntent);
        assertTrue(String.valueOf(confirm), confirm instanceof CreditOrderChickenOut);
        confirm.findViewById(R.id.creditConfirmButton).performClick();
        // The confirm button must set RESULT_OK; that code is then delivered to the order screen
        // through receiveResult, standing in for the framework's return.
        assertEquals(Activity.RESULT_OK, Shadows.shadowOf(confirm).getResultCode());
        Shadows.shadowOf(order).receiveResult(confirmIntent, Shadows.shadowOf(confirm).getResultCode(), null);

        // ordered (order_credit_from_form), then completed when the screen asks for its status (credit_report_status)
        SignedIn.waitFor(() -> SignedIn.server().getState().loanApp("la-1").get("credit_reports") != null, 20000);
        List<Map<String, Object>> reports = (List<Map<String, Object>>) SignedIn.server().getState().loanApp("la-1").get("credit_reports");
        assertTrue(SignedIn.waitFor(() -> "complete".equals(reports.get(0).get("status")), 20000));
        // The form is nested under the report's form map, inside its credit_auth_form entry.
        Map<String, Object> form = (Map<String, Object>) ((Map<String, Object>) reports.get(0).get("form")).get("credit_auth_form");
        // getOrDefault reads dob from a nested values map when there is one, otherwise from the
        // form map itself. String.valueOf turns a missing dob into "null", so the comparison fails
        // instead of throwing.
        assertEquals("1980-01-02", String.valueOf(((Map<String, Object>) form.getOrDefault("values", form)).get("dob")));
    }
}
