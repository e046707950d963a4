/*
 * Drives the loan pricing screen under Robolectric against the shared test server in Ui.server,
 * then checks both what the screen shows and what the server stored for the loan. Every test
 * follows the same order: open the quotes, tap a rate row with tapRate so its details show, then
 * answer the compliance dialogs with answerCompliance or lock. The details screen supplies the
 * toolbar lock button that those last steps need. unlockTheLoans runs before each test and clears
 * the lock and answer state of both loans, so the results do not depend on which test ran first.
 * Ui.until only waits and never fails by itself, so the assertions after each wait do the
 * checking.
 */
package pricing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.Spinner;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.ralmetia.loans.client.R;
import com.ralmetia.pricing.controllers.OBActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import android.app.Dialog;

import java.util.Map;

import app.loan2.LoanEntityType;
import app.loan2.LoanId;

/** Pricing a loan (OBActivity with the loan's id): its quotes, a quote's details and fees, a rate lock after the compliance questions. */
@RunWith(RobolectricTestRunner.class)
public class PricingLockTest {
    static { Ui.server.getPort(); }

    /**
     * Both preferences are written before the activity is built, because setup() already runs its
     * creation. The method returns once the first product's header is on screen.
     */
    private OBActivity openLoanQuote() throws Exception {
        Ui.pricingVendor(RuntimeEnvironment.getApplication(), "OPTIMAL_BLUE");
        Ui.sessionFlag(RuntimeEnvironment.getApplication(), "rate_locking_enabled");
        // Uses loan l-1002, so tests that start here check l-1002's server state. The second extra
        // carries a borrower name for the rate lock.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OBActivity.class)
                .putExtra("abstract_loan_id", new LoanId(LoanEntityType.LOAN, "l-1002", null))
                .putExtra("RATE_LOCK_BORROWER_NAME", "Dana Price");
        OBActivity activity = Robolectric.buildActivity(OBActivity.class, intent).setup().get();
        Ui.until(() -> Ui.shows(activity, "Conventional 30 Year Fixed"));
        return activity;
    }

    /** Pricing as the app opens it: the officer's sign-in, Loans, the loan (l-1001), its sheet's Lock rate. */
    private OBActivity openFromTheLoanSheet() throws Exception {
        // Goes through the loan sheet to loan l-1001, so tests that start here read l-1001's
        // server state instead of l-1002's.
        OBActivity activity = home.LoanRateLockTest.openPricing("Lock rate");
        Ui.until(() -> Ui.shows(activity, "Conventional 30 Year Fixed"));
        return activity;
    }

    /** Taps rate row [position] of the quote list (row 0 is the first product's header). */
    private static void tapRate(OBActivity activity, int position) throws Exception {
        // A RecyclerView binds view holders only for laid-out rows, so the list first scrolls to
        // [position] and then waits for its holder. If the holder never appears, for example with
        // a position past the end, findViewHolderForAdapterPosition still returns null once until
        // gives up, and the click throws a NullPointerException.
        RecyclerView list = activity.findViewById(R.id.quote_list);
        list.scrollToPosition(position);
        Ui.until(() -> list.findViewHolderForAdapterPosition(position) != null);
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
        // The "Origination" fee label is taken as the sign that the quote details have replaced
        // the list.
        Ui.until(() -> Ui.shows(activity, "Origination"));
    }

    /** Taps Lock rate and answers the compliance questions, each in its dialog: [intent] to the intent to proceed, Yes to the disclosures. */
    private static void answerCompliance(OBActivity activity, String intent) throws Exception {
        Toolbar toolbar = activity.findViewById(R.id.toolbar);
        // The lock item may not be in the toolbar menu yet, so the code waits for it. The click
        // goes to the item's action view, not to the menu item.
        Ui.until(() -> toolbar.getMenu().findItem(R.id.lock_rate_button) != null);
        toolbar.getMenu().findItem(R.id.lock_rate_button).getActionView().performClick();
        Ui.until(() -> Ui.shows(activity, "Has the borrower given intent to proceed?"));
        // The two answers go in order: [intent] to the first field still reading "None selected",
        // then "Yes" to the field left reading it. Ui.pick waits for the choice dialog and taps
        // the matching row.
        for (String answer : new String[] {intent, "Yes"}) {
            support.SignedIn.viewWithText(activity.getWindow().getDecorView(), "None selected").performClick();
            Ui.pick(answer);
        }
        // Submits the answers. Whether a confirm button or an error dialog follows depends on the
        // server's reply.
        activity.findViewById(R.id.btn_finish).performClick();
    }

    /**
     * Locking always answers "Yes" to the intent question. It then waits for the confirm button
     * that follows the accepted answers and taps it.
     */
    private static void lock(OBActivity activity) throws Exception {
        answerCompliance(activity, "Yes");
        Ui.until(() -> activity.findViewById(R.id.confirm_button) != null);
        activity.findViewById(R.id.confirm_button).performClick();
    }

    /**
     * Reads the lock map the server stored for [loan]. It is null after unlockTheLoans until a
     * lock request is stored, so callers read it only after a lock.
     */
    @SuppressWarnings("unchecked")
    private static Map<String, Object> rateLock(String loan) {
        return (Map<String, Object>) Ui.server.getState().loan(loan).get("rate_lock");
    }

    /**
     * Resets both loans that the tests use: the lock map is removed, rate_locked is set to false
     * and the stored compliance answers are dropped.
     */
    @Before
    public void unlockTheLoans() {
        for (String loan : new String[] {"l-1001", "l-1002"}) {
            Ui.server.getState().loan(loan).remove("rate_lock");
            Ui.server.getState().loan(loan).put("rate_locked", false);
            Ui.server.getState().loan(loan).remove("compliance_answers");
        }
    }

    @Test
    public void quoteDetailsShowTheProductAndItsFees() throws Exception {
        OBActivity activity = openLoanQuote();
        // Position 1 is the first rate row of product 0, because row 0 is its header. A 1%
        // origination fee of $2,500.00 means a loan amount of 250,000.
        tapRate(activity, 1);
        // product 0 is the 30 year fixed; its fees are computed on the loan amount (1% origination)
        assertTrue(Ui.texts(activity).toString(), Ui.shows(activity, "$2,500.00"));
        assertTrue(Ui.shows(activity, "Appraisal"));
    }

    @Test
    public void backFromAQuoteKeepsEachColumnsLineItem() throws Exception {
        OBActivity activity = openLoanQuote();
        tapRate(activity, 1);
        // Goes back through the dispatcher, as the system back button does. The wait that follows
        // holds until the list's third column spinner is back and reads "Payment".
        activity.getOnBackPressedDispatcher().onBackPressed();
        Ui.until(() -> activity.findViewById(R.id.ob_field_spinner3) != null
                && "Payment".equals(((Spinner) activity.findViewById(R.id.ob_field_spinner3)).getSelectedItem()));

        // as on first display, the columns read the quote's first three line items
        assertEquals("Rate", ((Spinner) activity.findViewById(R.id.ob_field_spinner1)).getSelectedItem());
        assertEquals("Price", ((Spinner) activity.findViewById(R.id.ob_field_spinner2)).getSelectedItem());
        assertEquals("Payment", ((Spinner) activity.findViewById(R.id.ob_field_spinner3)).getSelectedItem());
    }

    @Test
    @SuppressWarnings("unchecked")
    public void lockARateAfterTheIntentToProceed() throws Exception {
        // Uses the loan-sheet path, so the lock, its period and the answers are read from l-1001.
        OBActivity activity = openFromTheLoanSheet();
        tapRate(activity, 1);
        lock(activity);
        Ui.until(() -> Ui.shows(activity, activity.getString(R.string.ob_rate_lock_successful)));

        assertTrue(Ui.texts(activity).toString(), Ui.shows(activity, activity.getString(R.string.ob_rate_lock_successful)));
        Map<String, Object> answers = (Map<String, Object>) Ui.server.getState().loan("l-1001").get("compliance_answers");
        // The screen's "Yes" is stored by the server as the lowercase value "yes" under
        // answers.intent_to_proceed.
        assertEquals("yes", ((Map<String, Object>) answers.get("answers")).get("intent_to_proceed"));
        // A 30 day rate locks at once: its status is LOCKED and its lock_period is 30.
        assertEquals("LOCKED", rateLock("l-1001").get("status"));
        assertEquals(30, ((Number) rateLock("l-1001").get("lock_period")).intValue());
    }

    @Test
    public void aSixtyDayLockWaitsForTheLockDesk() throws Exception {
        OBActivity activity = openLoanQuote();
        // Unlike a 30 day rate, a 60 day lock is stored as PENDING with a lock_period of 60, and
        // the screen shows the pending message instead of the success one.
        tapRate(activity, 11); // the first 60 day rate of the first product
        lock(activity);
        String pending = activity.getString(R.string.ob_rate_lock_successful_pending);
        Ui.until(() -> Ui.shows(activity, pending));

        assertTrue(Ui.texts(activity).toString(), Ui.shows(activity, pending));
        assertEquals("PENDING", rateLock("l-1002").get("status"));
        assertEquals(60, ((Number) rateLock("l-1002").get("lock_period")).intValue());
    }

    @Test
    public void aLoanAlreadyLockedShowsTheServersMessage() throws Exception {
        OBActivity activity = openLoanQuote();
        tapRate(activity, 1);
        // The lock is stored on the server after the quote is open but before the lock request.
        // This makes the server refuse the request, and its message appears in the latest dialog
        // rather than on the screen.
        Map<String, Object> locked = new java.util.HashMap<>();
        locked.put("status", "LOCKED");
        Ui.server.getState().loan("l-1002").put("rate_lock", locked);
        lock(activity);
        String message = "The rate of this loan is already locked.";
        Ui.until(() -> Ui.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains(message));

        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(Ui.texts(dialog.getWindow().getDecorView()).toString(),
                Ui.texts(dialog.getWindow().getDecorView()).contains(message));
        // The refused request leaves the stored lock as it was.
        assertEquals("LOCKED", rateLock("l-1002").get("status"));
    }

    @Test
    public void aWrongComplianceAnswerShowsTheServersReason() throws Exception {
        OBActivity activity = openFromTheLoanSheet();
        tapRate(activity, 1);
        // Only the answers are submitted here, with no confirm step, because answering "No" to the
        // intent question is refused with the server's reason.
        answerCompliance(activity, "No");
        String message = "A rate can be locked only after the borrower's intent to proceed.";
        Ui.until(() -> ShadowDialog.getLatestDialog() != null && Ui.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains(message));

        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(Ui.texts(dialog.getWindow().getDecorView()).toString(), Ui.texts(dialog.getWindow().getDecorView()).contains(message));
        // A refused answer set is not stored: compliance_answers stays absent, as unlockTheLoans
        // left it.
        assertEquals(null, Ui.server.getState().loan("l-1001").get("compliance_answers"));
    }
}
