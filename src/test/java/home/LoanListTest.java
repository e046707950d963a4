package home;

import static org.junit.Assert.assertTrue;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import com.ralmetia.loans.client.activities.LoanListActivity;

import support.SignedIn;

/** Signed in as the officer, the loans list shows the officer's loans from the server: borrower and current milestone. */
@RunWith(RobolectricTestRunner.class)
public class LoanListTest {
    @Test
    public void listsLoans() {
        LoanListActivity list = SignedIn.startAsOfficer(new Intent(RuntimeEnvironment.getApplication(), LoanListActivity.class));
        SignedIn.waitFor(() -> SignedIn.texts(list).contains("Ben Carter"), 8000);
        assertTrue(SignedIn.texts(list).toString(), SignedIn.texts(list).contains("Ben Carter"));
        assertTrue(SignedIn.texts(list).toString(), SignedIn.texts(list).contains("Underwriting"));
    }
}
