/*
 * Signs in as the officer, waits until the loans list shows both seeded borrowers, then types one
 * borrower's first name into the search field and checks that only that borrower's loan stays
 * listed.
 */
package home;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import com.ralmetia.loans.client.R;
import com.ralmetia.loans.client.activities.LoanListActivity;

import support.SignedIn;

/** The officer types a borrower's name into the loans list's search field: the list keeps only that borrower's loan. */
@RunWith(RobolectricTestRunner.class)
public class LoanSearchTest {
    @Test
    public void searchKeepsMatchingLoans() {
        LoanListActivity list = SignedIn.startAsOfficer(new Intent(RuntimeEnvironment.getApplication(), LoanListActivity.class));
        // Both names must be shown first, or the later disappearance would prove nothing about
        // filtering.
        SignedIn.waitFor(() -> SignedIn.texts(list).contains("Ben Carter") && SignedIn.texts(list).contains("Dana Price"), 10000);
        assertTrue(SignedIn.texts(list).toString(), SignedIn.texts(list).contains("Dana Price"));

        EditText search = list.findViewById(R.id.sn_search_text_view);
        // The test types only after the field is enabled, up to 5000 ms.
        SignedIn.waitFor(search::isEnabled, 5000);
        search.setText("Dana");
        // Filtering may finish after setText returns, so the test waits for the other borrower to
        // drop out before asserting.
        SignedIn.waitFor(() -> !SignedIn.texts(list).contains("Ben Carter"), 10000);
        assertFalse(SignedIn.texts(list).toString(), SignedIn.texts(list).contains("Ben Carter"));
        assertTrue(SignedIn.texts(list).toString(), SignedIn.texts(list).contains("Dana Price"));
    }
}
