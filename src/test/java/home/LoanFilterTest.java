/*
 * Drives the officer's loans list through the SignedIn helpers. Each test starts LoanListActivity
 * signed in as the officer, waits for the server's loans to appear, opens the filter drawer from
 * the toolbar and ticks options by clicking the row around each option's label. Every check reads
 * the screen's visible texts, so a loan counts as kept or dropped only by whether its borrower's
 * name is shown. Each assertion is preceded by a wait because loading and filtering finish
 * asynchronously.
 */
package home;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import com.ralmetia.loans.client.R;
import com.ralmetia.loans.client.activities.LoanListActivity;

import support.SignedIn;

/** The officer opens the loans list's filter drawer and ticks "Loans without documents": the list keeps only the loan without documents. */
@RunWith(RobolectricTestRunner.class)
public class LoanFilterTest {
    @Test
    public void filterKeepsMatchingLoans() {
        LoanListActivity list = SignedIn.startAsOfficer(new Intent(RuntimeEnvironment.getApplication(), LoanListActivity.class));
        // Both borrowers must be listed before filtering. Otherwise a name missing later could
        // mean the list never loaded, not that the filter dropped it.
        SignedIn.waitFor(() -> SignedIn.texts(list).contains("Ben Carter") && SignedIn.texts(list).contains("Dana Price"), 10000);

        list.findViewById(R.id.toolbar_filter).performClick();
        // A one-element array lets the polling lambda hand back the view it found, since a lambda
        // may only capture effectively final locals.
        View[] option = new View[1];
        SignedIn.waitFor(() -> (option[0] = SignedIn.viewWithText(list.getWindow().getDecorView(), "Loans without documents")) != null, 8000);
        assertNotNull("no filter option; screen shows " + SignedIn.texts(list), option[0]);
        ((View) option[0].getParent()).performClick();

        // Waits for the dropped name to vanish while the kept one stays. The assertions below
        // repeat this check so that a timeout fails with the screen's texts as its message.
        SignedIn.waitFor(() -> !SignedIn.texts(list).contains("Ben Carter") && SignedIn.texts(list).contains("Dana Price"), 10000);
        assertFalse(SignedIn.texts(list).toString(), SignedIn.texts(list).contains("Ben Carter"));
        assertTrue(SignedIn.texts(list).toString(), SignedIn.texts(list).contains("Dana Price"));
    }

    /** Two filters ticked one right after the other both hold: only the loan with documents and no rate lock stays listed. */
    @Test
    public void twoQuickFiltersBothHold() {
        LoanListActivity list = SignedIn.startAsOfficer(new Intent(RuntimeEnvironment.getApplication(), LoanListActivity.class));
        SignedIn.waitFor(() -> SignedIn.texts(list).contains("Ben Carter") && SignedIn.texts(list).contains("Dana Price"), 10000);
        list.findViewById(R.id.toolbar_filter).performClick();
        // One option's label showing is taken to mean the drawer is built. Both options are then
        // clicked back to back with no wait between them, which is the quick succession under
        // test.
        SignedIn.waitFor(() -> SignedIn.viewWithText(list.getWindow().getDecorView(), "Rate not locked") != null, 8000);
        ((View) SignedIn.viewWithText(list.getWindow().getDecorView(), "Loans with documents").getParent()).performClick();
        ((View) SignedIn.viewWithText(list.getWindow().getDecorView(), "Rate not locked").getParent()).performClick();

        SignedIn.waitFor(() -> !SignedIn.texts(list).contains("Dana Price") && SignedIn.texts(list).contains("Ben Carter"), 10000);
        assertFalse(SignedIn.texts(list).toString(), SignedIn.texts(list).contains("Dana Price"));
        assertTrue(SignedIn.texts(list).toString(), SignedIn.texts(list).contains("Ben Carter"));
    }

    /** Both options of a yes/no filter ticked match every loan: the filter is dropped and both loans are listed again. */
    @Test
    public void bothOptionsClearTheFilter() {
        LoanListActivity list = SignedIn.startAsOfficer(new Intent(RuntimeEnvironment.getApplication(), LoanListActivity.class));
        SignedIn.waitFor(() -> SignedIn.texts(list).contains("Dana Price"), 10000);
        list.findViewById(R.id.toolbar_filter).performClick();
        SignedIn.waitFor(() -> SignedIn.viewWithText(list.getWindow().getDecorView(), "Loans with documents") != null, 8000);
        ((View) SignedIn.viewWithText(list.getWindow().getDecorView(), "Loans with documents").getParent()).performClick();
        // Ticking Loans with documents first drops the borrower without documents, so the later
        // reappearance can only come from ticking the opposite option.
        SignedIn.waitFor(() -> !SignedIn.texts(list).contains("Dana Price"), 10000);
        assertFalse(SignedIn.texts(list).toString(), SignedIn.texts(list).contains("Dana Price"));

        ((View) SignedIn.viewWithText(list.getWindow().getDecorView(), "Loans without documents").getParent()).performClick();
        SignedIn.waitFor(() -> SignedIn.texts(list).contains("Dana Price") && SignedIn.texts(list).contains("Ben Carter"), 10000);
        assertTrue(SignedIn.texts(list).toString(), SignedIn.texts(list).contains("Dana Price") && SignedIn.texts(list).contains("Ben Carter"));
    }
}
