/*
 * Drives the View dashboard's three buttons and checks the screen each one leads to. Each test
 * starts from the `dashboard` helper, taps a button by its visible text, waits for a marker text
 * on the new screen and then checks the screen's texts. `tap` finds the text's view depth-first,
 * climbs to the nearest ancestor with a click listener and clicks it. It then lets the main looper
 * run. `dashboard` and `tap` are package-visible and are also used by BorrowerTaskTest.
 */
package borrower;

import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ralmetia.borrower.dashboard.controllers.BorrowerDashboardActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import support.SignedIn;

/** From the dashboard: the completed tasks button, the loan progress card's button, then the loan details button. */
@RunWith(RobolectricTestRunner.class)
public class CompletedTasksTest {
    @Test public void completedTasksListsAcceptedFolders() {
        BorrowerDashboardActivity a = dashboard();
        tap(a, "Completed tasks");
        // "Completed (1)" is the marker that the completed list has loaded. The count says it
        // holds one folder.
        SignedIn.waitFor(() -> SignedIn.texts(a).contains("Completed (1)"), 15000);
        List<String> texts = SignedIn.texts(a);
        System.out.println("TEXTS " + texts);
        assertTrue(texts.toString(), texts.contains("Bank statements"));
        // With the to-do folder gone, the dashboard's list has been replaced, not just overlaid.
        assertTrue(texts.toString(), !texts.contains("Pay stubs (last 30 days)"));
    }

    @Test public void loanProgressListsMilestones() {
        BorrowerDashboardActivity a = dashboard();
        tap(a, "See all steps");
        SignedIn.waitFor(() -> SignedIn.texts(a).contains("Closing"), 15000);
        List<String> texts = SignedIn.texts(a);
        System.out.println("TEXTS " + texts);
        assertTrue(texts.toString(), texts.contains("Application") && texts.contains("Underwriting") && texts.contains("Closing"));
        // Only the current milestone is checked for its "Current Step" label. The other two are
        // checked only by name.
        assertTrue(texts.toString(), texts.contains("Current Step"));
    }

    @Test public void loanDetailsListsTheLoansTerms() {
        BorrowerDashboardActivity a = dashboard();
        tap(a, "Loan details");
        SignedIn.waitFor(() -> SignedIn.texts(a).contains("Purpose"), 15000);
        List<String> texts = SignedIn.texts(a);
        assertTrue(texts.toString(), texts.contains("Purpose") && texts.contains("Purchase") && texts.contains("Loan amount"));
        // The amount must show as formatted currency, and the raw digits must not appear anywhere.
        assertTrue(texts.toString(), texts.contains("$420,000") && !texts.contains("420000"));
        assertTrue(texts.toString(), !texts.contains("Pay stubs (last 30 days)"));
    }

    /**
     * Waits until a to-do folder's title shows, so callers get a dashboard whose task list is
     * loaded. The wait limit is 15000.
     */
    static BorrowerDashboardActivity dashboard() {
        Intent i = new Intent(RuntimeEnvironment.getApplication(), BorrowerDashboardActivity.class);
        BorrowerDashboardActivity a = SignedIn.startAsBorrower(i);
        SignedIn.waitFor(() -> SignedIn.texts(a).contains("Pay stubs (last 30 days)"), 15000);
        return a;
    }

    /** Taps the clickable view that holds the text. */
    static void tap(BorrowerDashboardActivity a, String text) {
        // Searches only the views that are shown. The message lists every text on screen when
        // nothing matches.
        View v = find(a.getWindow().getDecorView(), text);
        assertTrue("no " + text + " in " + SignedIn.texts(a), v != null);
        while (!v.hasOnClickListeners()) v = (View) v.getParent();
        v.performClick();
        // Lets queued work run after the click, so the next screen has started before the caller
        // waits on it.
        SignedIn.idle();
    }

    /**
     * Depth-first and in child order. It returns the first shown TextView whose whole text equals
     * `text`, or null when none does. contentEquals compares characters, so a styled CharSequence
     * still matches.
     */
    static View find(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText()) && view.isShown()) return view;
        if (view instanceof ViewGroup) {
            for (int k = 0; k < ((ViewGroup) view).getChildCount(); k++) {
                View found = find(((ViewGroup) view).getChildAt(k), text);
                if (found != null) return found;
            }
        }
        return null;
    }
}
