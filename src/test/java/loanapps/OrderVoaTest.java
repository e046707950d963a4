/*
 * A Robolectric test of ordering a VOA from the loan app sheet for la-1. It first fills the
 * borrower map of the server's loan-app record with contact, identity and address fields. It then
 * opens the details screen, shows the sheet, taps order_voa and follows to the VOA request form.
 * The form is stepped through until the record's verification_orders list grows. The new order's
 * form must carry the email and zip set at the start.
 */
package loanapps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.ralmetia.loans.client.R;
import com.ralmetia.loans.client.activities.LoanAppDetailsActivity;
import com.ralmetia.loans.client.activities.VOARequestFormActivity;
import com.ralmetia.loans.client.dialogs.LoanAppBottomSheet;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.Map;

import app.loan2.LoanEntityType;
import app.loan2.LoanId;
import support.SignedIn;

/** The loan app sheet's Order VOA: the order form, prefilled with the borrower, places the order. */
@RunWith(RobolectricTestRunner.class)
public class OrderVoaTest {
    private static final LoanId LA1 = new LoanId(LoanEntityType.LOAN_APP, "la-1", null);

    @Test
    @SuppressWarnings("unchecked")
    public void orderVoaPlacesTheOrderFromItsForm() {
        // The server record is changed before any screen opens, and the test expects the order
        // form to carry these values.
        Map<String, Object> app = SignedIn.server().getState().loanApp("la-1");
        ((Map<String, Object>) app.get("borrower")).putAll(Map.of("email", "ben@example.test", "cell_phone", "5035550100",
                "ssn", "123456789", "dob", "04/12/1985", "street1", "12 Elm Street", "city", "Portland", "state", "OR", "zip", "97201"));
        // This is the record's own list, and its size before is compared as the form is submitted.
        List<Map<String, Object>> orders = (List<Map<String, Object>>) app.get("verification_orders");
        int before = orders.size();
        LoanAppDetailsActivity details = SignedIn.startAsOfficer(new Intent(RuntimeEnvironment.getApplication(), LoanAppDetailsActivity.class)
                .putExtra("abstract_loan_id", LA1));
        LoanAppBottomSheet sheet = LoanAppBottomSheet.Companion.newInstance(details.getSupportFragmentManager(), LA1, false, true);
        SignedIn.waitFor(() -> sheet.getView() != null && sheet.getView().findViewById(R.id.order_voa).getVisibility() == View.VISIBLE, 10000);

        SignedIn.clearStarted();
        sheet.getView().findViewById(R.id.order_voa).performClick();
        Activity form = SignedIn.follow(details, 5000);
        assertTrue(String.valueOf(form), form instanceof VOARequestFormActivity);
        SignedIn.waitFor(() -> SignedIn.texts(form).contains("Ben"), 10000);
        // The loop makes at most three presses. Each press clicks submit when it is visible and
        // next otherwise, then waits up to three seconds. The loop stops as soon as an order is
        // stored, so a form needing two next presses before submit still fits.
        for (int i = 0; i < 3 && orders.size() == before; i++) {
            form.findViewById(form.findViewById(R.id.submit).getVisibility() == View.VISIBLE ? R.id.submit : R.id.next).performClick();
            SignedIn.waitFor(() -> orders.size() > before, 3000);
        }

        // Exactly one order must result from the presses.
        assertEquals(before + 1, orders.size());
        Map<String, Object> order = orders.get(orders.size() - 1);
        assertEquals("ben@example.test", ((Map<?, ?>) order.get("form")).get("email"));
        assertEquals("97201", ((Map<?, ?>) order.get("form")).get("zip"));
        // The form must finish after placing the order.
        assertTrue(SignedIn.waitFor(form::isFinishing, 5000));
    }
}
