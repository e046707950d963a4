/*
 * One Robolectric test of the history screen for loan app la-1. It waits for the started entry,
 * saves a screenshot with start.Screen.save, and checks how many rows the history list holds.
 */
package loanapps;

import static org.junit.Assert.assertTrue;

import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.ralmetia.loans.client.R;

import com.ralmetia.loans.client.activities.LoanAppHistoryActivity;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.loan2.LoanEntityType;
import app.loan2.LoanId;
import support.SignedIn;

/** A loan app's history, opened as the loan app's bottom sheet opens it. */
@RunWith(RobolectricTestRunner.class)
public class LoanAppHistoryTest {
    @Test
    public void showsWhatHappenedToTheLoanApp() throws Exception {
        LoanAppHistoryActivity a = SignedIn.startIntent(new Intent(RuntimeEnvironment.getApplication(), LoanAppHistoryActivity.class)
                .putExtra("abstract_loan_id", new LoanId(LoanEntityType.LOAN_APP, "la-1", null)));
        // The Started entry, carrying the app's start date, marks the history as loaded.
        SignedIn.waitFor(() -> SignedIn.texts(a).toString().contains("Started Feb 1, 2024"), 10000);
        assertTrue(SignedIn.texts(a).toString(), SignedIn.texts(a).toString().contains("Started Feb 1, 2024"));
        // The path is relative, so the image is written under target in the directory the tests
        // run from. The throws Exception clause on the method covers this call.
        start.Screen.save(a, new File("target/loan-app-history.png"));
        // started, submitted and last updated
        assertTrue(((RecyclerView) a.findViewById(R.id.historyRecycler)).getAdapter().getItemCount() >= 3);
    }
}
