/*
 * Checks that the Compose dashboard's "Loan details" button opens the loan's terms. The button
 * sits at the list's end, so the test scrolls with ComposeCompletedTasksTest's helper and waits
 * for the button's text. It then taps and waits for the "Purpose" label.
 */
package borrower;

import static org.junit.Assert.assertTrue;

import android.view.View;

import com.ralmetia.borrower.dashboardCompose.controllers.BorrowerDashboardComposeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import support.SignedIn;

/** The Compose dashboard's "Loan details" button (at the list's end) opens the loan details: the loan's terms. */
@RunWith(RobolectricTestRunner.class)
public class ComposeLoanDetailsTest {
    @Test public void loanDetailsListsTheLoansTerms() {
        BorrowerDashboardComposeActivity a = ComposeDashboardTest.dashboard();
        View root = a.getWindow().getDecorView();
        // Without this scroll the button's text is not in the semantics tree to tap.
        assertTrue(ComposeCompletedTasksTest.scrollToEnd(root));
        SignedIn.waitFor(() -> ComposeDashboardTest.composeTexts(root).contains("Loan details"), 5000);
        assertTrue(ComposeDashboardTest.composeTexts(root).toString(), ComposeDashboardTest.tap(root, "Loan details"));
        SignedIn.waitFor(() -> ComposeDashboardTest.composeTexts(root).contains("Purpose"), 15000);
        List<String> texts = ComposeDashboardTest.composeTexts(root);
        assertTrue(texts.toString(), texts.contains("Purchase") && texts.contains("Loan amount"));
        // The dashboard's folder is gone, so the details screen replaced the dashboard rather than
        // adding to it.
        assertTrue(texts.toString(), !texts.contains("Photo ID"));
    }
}
