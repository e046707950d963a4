package home;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import com.ralmetia.loans.client.activities.NewMyLoanActivity;

import support.SignedIn;

/** A disclosure notice opens the borrower's loan on the documents still asked of them: no loan summary, no completed items. */
@RunWith(RobolectricTestRunner.class)
public class LoanRequestedDocsTest {
    @Test
    public void disclosureNoticeShowsOnlyRequestedDocs() {
        NewMyLoanActivity loan = SignedIn.startAsBorrower(new Intent(RuntimeEnvironment.getApplication(), NewMyLoanActivity.class)
                .putExtra("open_disclosure", "as-2"));
        SignedIn.waitFor(() -> SignedIn.texts(loan).contains("Outstanding items"), 10000);
        assertTrue(SignedIn.texts(loan).toString(), SignedIn.texts(loan).contains("Outstanding items"));
        assertFalse(SignedIn.texts(loan).toString(), SignedIn.texts(loan).contains("Completed items"));
        assertFalse(SignedIn.texts(loan).toString(), SignedIn.texts(loan).contains("Loan #1001"));
    }
}
