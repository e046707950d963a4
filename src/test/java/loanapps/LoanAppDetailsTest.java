/*
 * A single Robolectric test that starts the details screen for loan app la-1 and checks that both
 * the property address and the employer answer appear.
 */
package loanapps;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import org.robolectric.RuntimeEnvironment;

import com.ralmetia.loans.client.activities.LoanAppDetailsActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.loan2.LoanEntityType;
import app.loan2.LoanId;
import support.SignedIn;

/** A loan app's details, opened the way the loan list opens them: its answers under the pages of the loan app's form. */
@RunWith(RobolectricTestRunner.class)
public class LoanAppDetailsTest {
    @Test
    public void showsTheLoanApp() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LoanAppDetailsActivity.class)
                .putExtra("abstract_loan_id", new LoanId(LoanEntityType.LOAN_APP, "la-1", null));
        Activity a = SignedIn.startIntent(intent);
        // Waiting for the employer answer first means the answers have loaded before either
        // assertion reads the texts. Each assertion prints the screen's texts on failure.
        SignedIn.waitFor(() -> SignedIn.texts(a).toString().contains("Employer: Northwind Logistics"), 10000);
        assertTrue(SignedIn.texts(a).toString(), SignedIn.texts(a).toString().contains("12 Elm Street"));
        assertTrue(SignedIn.texts(a).toString(), SignedIn.texts(a).toString().contains("Employer: Northwind Logistics"));
    }
}
