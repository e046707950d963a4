/*
 * Starts the VOA report viewer straight from an intent carrying a RefreshPair, taps the account
 * row and checks the account details screen. The details helper does the navigation for both
 * tests. A loan's full report lists the account's transactions behind a transactions entry, while
 * a loan app's lite report shows the balance but has no such entry.
 */
package pricing;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import com.ralmetia.loans.client.R;
import com.ralmetia.loans.client.activities.VOAViewerActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.loan2.LoanEntityType;
import app.loan2.LoanId;
import app.loan2.RefreshPair;
import support.SignedIn;

/** A VOA account's transactions, reached from the VOA report viewer through the account's details (full reports only). */
@RunWith(RobolectricTestRunner.class)
public class VoaTransactionsTest {

    /**
     * Starts the viewer as the officer and waits until the named account shows. It then taps the
     * account row and returns the details screen once its balance label shows. clearStarted
     * empties the record of started activities before the tap, so follow finds the one the tap
     * starts.
     */
    private static Activity details(RefreshPair pair, String account) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VOAViewerActivity.class).putExtra("VOA_REFRESH_PAIR", pair);
        VOAViewerActivity viewer = SignedIn.startAsOfficer(intent);
        SignedIn.waitFor(() -> SignedIn.texts(viewer).contains(account), 10000);
        SignedIn.clearStarted();
        viewer.findViewById(R.id.voa_account_row).performClick();
        Activity details = SignedIn.follow(viewer, 5000);
        SignedIn.waitFor(() -> SignedIn.texts(details).contains(details.getString(R.string.voa_balance)), 5000);
        return details;
    }

    @Test
    public void anAccountsTransactionsAreListed() {
        // The loan goes in the pair's second slot, and the first slot (a loan app) is left null.
        Activity details = details(new RefreshPair(null, new LoanId(LoanEntityType.LOAN, "l-1002", null)), "Joint Checking");
        String label = details.getString(R.string.voa_transactions);

        // The transactions entry is found by its label and tapped through its clickable view; the
        // list then has to load before the checks run.
        SignedIn.clickable(SignedIn.viewWithText(details.getWindow().getDecorView(), label)).performClick();
        SignedIn.waitFor(() -> SignedIn.texts(details).contains("Payroll deposit"), 5000);

        assertTrue(SignedIn.texts(details).toString(), SignedIn.texts(details).contains("Payroll deposit"));
        assertTrue(SignedIn.texts(details).contains("Rent payment"));
        assertTrue(SignedIn.texts(details).contains("2024-02-12"));
    }

    @Test
    public void aLiteReportsAccountShowsNoTransactions() {
        // Here the roles are swapped: the loan app fills the first slot and the loan slot is null.
        Activity details = details(new RefreshPair(new LoanId(LoanEntityType.LOAN_APP, "la-2", null), null), "Cabin Fund");

        assertTrue(SignedIn.texts(details).toString(), SignedIn.texts(details).contains("$31,000.00"));
        // The balance still shows, but the transactions label must be absent.
        assertFalse(SignedIn.texts(details).contains(details.getString(R.string.voa_transactions)));
    }
}
