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

/** Pricing a loan (OBActivity with the loan's id): its quotes, a quote's details and fees, a rate lock. */
@RunWith(RobolectricTestRunner.class)
public class PricingLockTest {
    static { Ui.server.getPort(); }

    private OBActivity openLoanQuote() throws Exception {
        Ui.pricingVendor(RuntimeEnvironment.getApplication(), "OPTIMAL_BLUE");
        Ui.sessionFlag(RuntimeEnvironment.getApplication(), "rate_locking_enabled");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OBActivity.class)
                .putExtra("abstract_loan_id", new LoanId(LoanEntityType.LOAN, "l-1002", null))
                .putExtra("RATE_LOCK_BORROWER_NAME", "Dana Price");
        OBActivity activity = Robolectric.buildActivity(OBActivity.class, intent).setup().get();
        Ui.until(() -> Ui.shows(activity, "Conventional 30 Year Fixed"));
        return activity;
    }

    /** Taps rate row [position] of the quote list (row 0 is the first product's header). */
    private static void tapRate(OBActivity activity, int position) throws Exception {
        RecyclerView list = activity.findViewById(R.id.quote_list);
        list.scrollToPosition(position);
        Ui.until(() -> list.findViewHolderForAdapterPosition(position) != null);
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
        Ui.until(() -> Ui.shows(activity, "Origination"));
    }

    private static void lock(OBActivity activity) throws Exception {
        Toolbar toolbar = activity.findViewById(R.id.toolbar);
        Ui.until(() -> toolbar.getMenu().findItem(R.id.lock_rate_button) != null);
        toolbar.getMenu().findItem(R.id.lock_rate_button).getActionView().performClick();
        Ui.until(() -> Ui.shows(activity, "Dana Price"));
        activity.findViewById(R.id.confirm_button).performClick();
    }

    @SuppressWarnings("unchecked")
    private static Map<String, Object> rateLock() {
        return (Map<String, Object>) Ui.server.getState().loan("l-1002").get("rate_lock");
    }

    @Before
    public void unlockTheLoan() {
        Ui.server.getState().loan("l-1002").remove("rate_lock");
    }

    @Test
    public void quoteDetailsShowTheProductAndItsFees() throws Exception {
        OBActivity activity = openLoanQuote();
        tapRate(activity, 1);
        // product 0 is the 30 year fixed; its fees are computed on the loan amount (1% origination)
        assertTrue(Ui.texts(activity).toString(), Ui.shows(activity, "$2,500.00"));
        assertTrue(Ui.shows(activity, "Appraisal"));
    }

    @Test
    public void backFromAQuoteKeepsEachColumnsLineItem() throws Exception {
        OBActivity activity = openLoanQuote();
        tapRate(activity, 1);
        activity.getOnBackPressedDispatcher().onBackPressed();
        Ui.until(() -> activity.findViewById(R.id.ob_field_spinner3) != null
                && "Payment".equals(((Spinner) activity.findViewById(R.id.ob_field_spinner3)).getSelectedItem()));

        // as on first display, the columns read the quote's first three line items
        assertEquals("Rate", ((Spinner) activity.findViewById(R.id.ob_field_spinner1)).getSelectedItem());
        assertEquals("Price", ((Spinner) activity.findViewById(R.id.ob_field_spinner2)).getSelectedItem());
        assertEquals("Payment", ((Spinner) activity.findViewById(R.id.ob_field_spinner3)).getSelectedItem());
    }

    @Test
    public void lockARate() throws Exception {
        OBActivity activity = openLoanQuote();
        tapRate(activity, 1);
        lock(activity);
        Ui.until(() -> Ui.shows(activity, activity.getString(R.string.ob_rate_lock_successful)));

        assertTrue(Ui.texts(activity).toString(), Ui.shows(activity, activity.getString(R.string.ob_rate_lock_successful)));
        assertEquals("LOCKED", rateLock().get("status"));
        assertEquals(30, ((Number) rateLock().get("lock_period")).intValue());
    }

    @Test
    public void aSixtyDayLockWaitsForTheLockDesk() throws Exception {
        OBActivity activity = openLoanQuote();
        tapRate(activity, 11); // the first 60 day rate of the first product
        lock(activity);
        String pending = activity.getString(R.string.ob_rate_lock_successful_pending);
        Ui.until(() -> Ui.shows(activity, pending));

        assertTrue(Ui.texts(activity).toString(), Ui.shows(activity, pending));
        assertEquals("PENDING", rateLock().get("status"));
        assertEquals(60, ((Number) rateLock().get("lock_period")).intValue());
    }

    @Test
    public void aLoanAlreadyLockedShowsTheServersMessage() throws Exception {
        OBActivity activity = openLoanQuote();
        tapRate(activity, 1);
        Map<String, Object> locked = new java.util.HashMap<>();
        locked.put("status", "LOCKED");
        Ui.server.getState().loan("l-1002").put("rate_lock", locked);
        lock(activity);
        String message = "The rate of this loan is already locked.";
        Ui.until(() -> Ui.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains(message));

        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(Ui.texts(dialog.getWindow().getDecorView()).toString(),
                Ui.texts(dialog.getWindow().getDecorView()).contains(message));
        assertEquals("LOCKED", rateLock().get("status"));
    }

    /** Channel 1's compliance questions, answered earlier (the form's values) with [intent], submitted from the lock. */
    @SuppressWarnings("unchecked")
    private OBActivity answerCompliance(String intent) throws Exception {
        Map<String, Object> questions = (Map<String, Object>) Ui.server.getState().obj("ob_compliance_questions").get("1");
        questions.put("values", new java.util.HashMap<>(Map.of("disclosures_received", "yes")));
        Ui.pricingVendor(RuntimeEnvironment.getApplication(), "OPTIMAL_BLUE");
        Ui.sessionFlag(RuntimeEnvironment.getApplication(), "rate_locking_enabled");
        Intent open = new Intent(RuntimeEnvironment.getApplication(), OBActivity.class)
                .putExtra("abstract_loan_id", new LoanId(LoanEntityType.LOAN, "l-1002", null))
                .putExtra("RATE_LOCK_BORROWER_NAME", "Dana Price").putExtra("BUSINESS_CHANNEL", 1);
        OBActivity activity = Robolectric.buildActivity(OBActivity.class, open).setup().get();
        Ui.until(() -> Ui.shows(activity, "Conventional 30 Year Fixed"));
        tapRate(activity, 1);
        Toolbar toolbar = activity.findViewById(R.id.toolbar);
        Ui.until(() -> toolbar.getMenu().findItem(R.id.lock_rate_button) != null);
        toolbar.getMenu().findItem(R.id.lock_rate_button).getActionView().performClick();
        Ui.until(() -> Ui.shows(activity, "Has the borrower given intent to proceed?"));
        // the intent is picked in its question's dialog
        support.SignedIn.viewWithText(activity.getWindow().getDecorView(), "None selected").performClick();
        Ui.pick(intent.equals("yes") ? "Yes" : "No");
        activity.findViewById(R.id.btn_finish).performClick();
        return activity;
    }

    @Test
    @SuppressWarnings("unchecked")
    public void theChannelsComplianceQuestionsAreAnsweredBeforeTheLock() throws Exception {
        Ui.server.getState().loan("l-1002").remove("compliance_answers");
        OBActivity activity = answerCompliance("yes");
        Ui.until(() -> Ui.server.getState().loan("l-1002").get("compliance_answers") != null);

        Map<String, Object> answers = (Map<String, Object>) Ui.server.getState().loan("l-1002").get("compliance_answers");
        assertEquals("yes", ((Map<String, Object>) answers.get("answers")).get("intent_to_proceed"));
        Ui.until(() -> activity.findViewById(R.id.confirm_button) != null);
        assertTrue(Ui.texts(activity).toString(), Ui.shows(activity, "Dana Price"));
    }

    @Test
    public void aWrongComplianceAnswerShowsTheServersReason() throws Exception {
        Ui.server.getState().loan("l-1002").remove("compliance_answers");
        answerCompliance("no");
        String message = "A rate can be locked only after the borrower's intent to proceed.";
        Ui.until(() -> ShadowDialog.getLatestDialog() != null && Ui.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains(message));

        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(Ui.texts(dialog.getWindow().getDecorView()).toString(), Ui.texts(dialog.getWindow().getDecorView()).contains(message));
        assertEquals(null, Ui.server.getState().loan("l-1002").get("compliance_answers"));
    }
}
