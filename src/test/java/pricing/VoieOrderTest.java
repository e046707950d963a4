/*
 * Holds the shared navigation for the VOIE tests and checks the order form. openSheet grants the
 * officer loan app access in the server state, opens the loans list, taps the loan app's row and
 * returns its bottom sheet. open goes one step further, into the VOIE screen. The tests check the
 * prefilled form, a reminder sent to the co-borrower of a ready order, a single tab once the
 * co-borrower is removed, and the toast that refuses an order without an email.
 */
package pricing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;
import com.ralmetia.loans.client.R;
import com.ralmetia.loans.client.activities.LoanListActivity;
import com.ralmetia.loans.client.dialogs.LoanAppBottomSheet;
import com.ralmetia.snui.widget.SNUIInput;
import com.ralmetia.verification.controllers.VOIEActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

import support.SignedIn;

/** A loan application's income and employment verification (VOIE), opened from the loans list's loan apps tab and the loan app's sheet. */
@RunWith(RobolectricTestRunner.class)
public class VoieOrderTest {

    /** The officer (given loan app access) opens the loans list's loan apps tab and taps the loan app (its row shows its
     * name and start date); returns the loan app's sheet once it shows the row {@code rowId}. */
    @SuppressWarnings("unchecked")
    static LoanAppBottomSheet openSheet(String loanApp, int rowId) {
        ((Map<String, Object>) SignedIn.server().getState().user("u-officer").get("permissions")).put("allowLoanAppAccess", true);
        // The row text is built from the loan app's record the same way the list shows it: its
        // name, a middle dot, then the short form of its creation date.
        Map<String, Object> app = SignedIn.server().getState().loanApp(loanApp);
        String row = app.get("name") + " · " + SignedIn.server().getState().shortDate(app.get("created_at"));
        LoanListActivity list = SignedIn.startAsOfficer(new Intent(RuntimeEnvironment.getApplication(), LoanListActivity.class));
        SignedIn.waitFor(() -> SignedIn.texts(list).contains(row), 10000);
        SignedIn.clickable(SignedIn.viewWithText(list.getWindow().getDecorView(), row)).performClick();
        // A one-element array lets the lambda below keep the sheet it finds, since a lambda may
        // only capture effectively final locals.
        LoanAppBottomSheet[] sheet = new LoanAppBottomSheet[1];
        // The wait ends only when the sheet is attached, has a view, and shows the requested row
        // as visible; clicking earlier could hit a row that is still hidden.
        SignedIn.waitFor(() -> (sheet[0] = (LoanAppBottomSheet) list.getSupportFragmentManager().findFragmentByTag("LoanAppBottomSheet")) != null
                && sheet[0].getView() != null && sheet[0].getView().findViewById(rowId).getVisibility() == View.VISIBLE, 10000);
        // Cleared so that the caller's follow sees only the activity its own click starts.
        SignedIn.clearStarted();
        return sheet[0];
    }

    /** The loan app's sheet, then its VOIE row. */
    static VOIEActivity open(String loanApp) {
        // The VOIE screen is reached through the sheet's view_voa_orders row.
        LoanAppBottomSheet sheet = openSheet(loanApp, R.id.view_voa_orders);
        sheet.getView().findViewById(R.id.view_voa_orders).performClick();
        VOIEActivity activity = (VOIEActivity) SignedIn.follow(sheet.requireActivity(), 15000);
        // The submit button exists once the form has loaded, so callers can type and click
        // straight away.
        SignedIn.waitFor(() -> activity.findViewById(R.id.submitButton) != null, 15000);
        return activity;
    }

    private static void type(VOIEActivity activity, int id, String text) {
        ((SNUIInput) activity.findViewById(id)).setText(text);
    }

    @Test
    public void theOrderFormOpensForEachBorrowerPrefilled() {
        VOIEActivity activity = open("la-1");

        assertEquals("Ben", ((SNUIInput) activity.findViewById(R.id.firstNameInput)).getText());
        assertEquals("Carter", ((SNUIInput) activity.findViewById(R.id.lastNameInput)).getText());
        assertTrue(SignedIn.texts(activity).toString(), SignedIn.texts(activity).contains("Cara Carter"));
    }

    @Test
    public void aReminderGoesToTheCoBorrowerOfAReadyOrder() {
        VOIEActivity activity = open("la-1");
        ((ViewPager2) activity.findViewById(R.id.borrowerPager)).setCurrentItem(1, false);
        // Page 1 of the borrower pager is the co-borrower's; its action button appears only once
        // that page is built.
        SignedIn.waitFor(() -> activity.findViewById(R.id.actionButton) != null, 10000);
        activity.findViewById(R.id.actionButton).performClick();
        // The reminder is recorded on order voie-2 as reminder_sent_at, and the screen's
        // confirmation text is checked after that.
        SignedIn.waitFor(() -> SignedIn.server().getState().byGuid("voie-2").get("reminder_sent_at") != null, 10000);

        assertNotNull(SignedIn.server().getState().byGuid("voie-2").get("reminder_sent_at"));
        assertTrue(SignedIn.texts(activity).toString(), SignedIn.texts(activity).stream().anyMatch(t -> t.contains("An email was sent to Cara Carter")));
    }

    /** A loan app with no co-borrower: one page and one tab, the borrower's. */
    @Test
    public void aLoanAppWithNoCoBorrowerHasOneTab() {
        Map<String, Object> app = SignedIn.server().getState().loanApp("la-2");
        // Map.put hands back the old co-borrower, which is kept so the finally block restores la-2
        // even when an assertion fails.
        Object coBorrower = app.put("co_borrower", null);
        try {
            VOIEActivity activity = open("la-2");
            // Both the tab count and the pager's item count must be 1.
            assertEquals(1, ((TabLayout) activity.findViewById(R.id.borrowerTabs)).getTabCount());
            assertEquals(1, ((ViewPager2) activity.findViewById(R.id.borrowerPager)).getAdapter().getItemCount());
        } finally {
            app.put("co_borrower", coBorrower);
        }
    }

    @Test
    public void anOrderWithNoEmailIsRefused() {
        VOIEActivity activity = open("la-2");
        // la-2's borrower has no email on the form here, so submit shows the refusal toast; idle
        // runs pending work so the toast is posted before the check.
        activity.findViewById(R.id.submitButton).performClick();
        SignedIn.idle();

        assertEquals("Please enter valid email", ShadowToast.getTextOfLatestToast());
    }
}
