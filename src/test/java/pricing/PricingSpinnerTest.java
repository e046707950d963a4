/*
 * Checks that the "Please wait" LoadingDialog is gone once the pricing screen has loaded, both for
 * the search form and for a loan's quotes. Each test waits until the content and the absence of
 * the spinner hold together, then asserts the spinner's absence, because Ui.until does not fail on
 * its own.
 */
package pricing;

import static org.junit.Assert.assertFalse;

import android.content.Intent;

import com.ralmetia.pricing.controllers.OBActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import app.loan2.LoanEntityType;
import app.loan2.LoanId;
import dialogs.LoadingDialog;

/** Pricing from the home card or for a loan: once the search form or the quotes are there, no "Please wait" spinner stays over them. */
@RunWith(RobolectricTestRunner.class)
public class PricingSpinnerTest {
    static { Ui.server.getPort(); }

    /**
     * Robolectric's list of shown dialogs keeps dialogs that were later dismissed, so each one is
     * also checked with isShowing.
     */
    private static boolean spinnerShowing() {
        return ShadowDialog.getShownDialogs().stream().anyMatch(d -> d instanceof LoadingDialog && d.isShowing());
    }

    @Test
    public void noPleaseWaitStaysOverTheSearchForm() throws Exception {
        Ui.pricingVendor(RuntimeEnvironment.getApplication(), "OPTIMAL_BLUE");
        OBActivity activity = Robolectric.buildActivity(OBActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), OBActivity.class)).setup().get();
        Ui.until(() -> Ui.field(activity, "Credit score") != null && !spinnerShowing());
        assertFalse(spinnerShowing());
    }

    @Test
    public void noPleaseWaitStaysOverALoansQuotes() throws Exception {
        Ui.pricingVendor(RuntimeEnvironment.getApplication(), "OPTIMAL_BLUE");
        // As in PricingLockTest, the rate-locking flag and loan l-1002 are set before the activity
        // is built, so the quote list loads in place of the search form.
        Ui.sessionFlag(RuntimeEnvironment.getApplication(), "rate_locking_enabled");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OBActivity.class)
                .putExtra("abstract_loan_id", new LoanId(LoanEntityType.LOAN, "l-1002", null));
        OBActivity activity = Robolectric.buildActivity(OBActivity.class, intent).setup().get();
        Ui.until(() -> Ui.shows(activity, "Conventional 30 Year Fixed") && !spinnerShowing());
        assertFalse(spinnerShowing());
    }
}
