/*
 * Fills every field of la-2's VOIE order form, submits it, and reads the resulting order back from
 * the server state. orders() keeps only the orders that carry an orderForm. The test waits until
 * such an order appears and the screen shows the ordered message. It then checks the order's
 * borrower type and the SSN and street saved in its form.
 */
package pricing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;


import com.ralmetia.loans.client.R;
import com.ralmetia.snui.widget.SNUIInput;
import com.ralmetia.snui.widget.SNUISpinner;
import com.ralmetia.verification.controllers.VOIEActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.Map;

import stubs.server.StubStateKt;
import support.SignedIn;

/** Ordering a borrower's income and employment verification (VOIE) from the loan app's order form. */
@RunWith(RobolectricTestRunner.class)
public class VoiePlaceOrderTest {

    /** la-2's VOIE orders placed through the form (the seed's co-borrower order has none). */
    private static List<Map<String, Object>> orders() {
        // objs reads the loan app's voie_orders entries as a list of maps; the stream then keeps
        // those whose orderForm is set.
        List<Map<String, Object>> all = StubStateKt.objs(SignedIn.server().getState().loanApp("la-2"), "voie_orders");
        return all.stream().filter(o -> o.get("orderForm") != null).collect(java.util.stream.Collectors.toList());
    }

    private static void type(VOIEActivity activity, int id, String text) {
        ((SNUIInput) activity.findViewById(id)).setText(text);
    }

    @Test
    @SuppressWarnings("unchecked")
    public void aFilledFormPlacesTheOrder() {
        VOIEActivity activity = VoieOrderTest.open("la-2");
        type(activity, R.id.emailInput, "ben@example.test");
        type(activity, R.id.phoneInput, "(503) 555-0123");
        type(activity, R.id.dobInput, "04/12/1985");
        type(activity, R.id.ssnInput, "123456789");
        type(activity, R.id.street1Input, "8 Pine Road");
        type(activity, R.id.cityInput, "Bend");
        type(activity, R.id.zipInput, "97701");
        SNUISpinner state = activity.findViewById(R.id.stateSpinner);
        // The state is chosen by clicking the last item of the spinner's adapter.
        state.getAdapter().getItem(state.getAdapter().getCount() - 1).performClick();
        activity.findViewById(R.id.submitButton).performClick();
        SignedIn.waitFor(() -> !orders().isEmpty(), 10000);
        // The expected text is the form's ordered string with the borrower's full name filled in.
        String ordered = activity.getString(R.string.voie_ordered_message_from_form, "Ben Carter");
        SignedIn.waitFor(() -> SignedIn.texts(activity).contains(ordered), 5000);

        // Only one form order exists after this submit, so index 0 is the one just placed.
        Map<String, Object> order = orders().get(0);
        assertEquals("BORROWER", order.get("borrowerType"));
        Map<String, Object> form = (Map<String, Object>) order.get("orderForm");
        assertEquals("123456789", form.get("ssn"));
        assertEquals("8 Pine Road", form.get("street1"));
        assertTrue(SignedIn.texts(activity).toString(), SignedIn.texts(activity).contains(ordered));
    }
}
