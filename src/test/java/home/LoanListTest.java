/*
 * Checks the officer's loans list and the device-side loan store. Two tests start LoanListActivity
 * and read its visible texts once the server's loans load. The third bypasses the screen and
 * saves, then reads, loans through the repository taken from the app's dependency graph.
 */
package home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.di.AppGraph;
import app.loan2.AbstractLoan;
import app.loan2.Loan;
import app.loan2.LoanEntityType;
import app.loans.LoanRepository2;
import com.ralmetia.GlobalApplication;
import com.ralmetia.loans.client.activities.LoanListActivity;
import io.reactivex.Single;
import io.reactivex.schedulers.Schedulers;

import support.SignedIn;

/** Signed in as the officer, the loans list shows the officer's loans from the server: borrower and current milestone. */
@RunWith(RobolectricTestRunner.class)
public class LoanListTest {
    @Test
    public void listsLoans() {
        LoanListActivity list = SignedIn.startAsOfficer(new Intent(RuntimeEnvironment.getApplication(), LoanListActivity.class));
        SignedIn.waitFor(() -> SignedIn.texts(list).contains("Ben Carter"), 8000);
        assertTrue(SignedIn.texts(list).toString(), SignedIn.texts(list).contains("Ben Carter"));
        // The milestone name is looked for as a separate text anywhere on screen, not tied to that
        // borrower's row.
        assertTrue(SignedIn.texts(list).toString(), SignedIn.texts(list).contains("Underwriting"));
    }

    /** The loans kept on the device come back the latest updated first, whatever their guids. */
    @Test
    public void storedLoansComeBackTheLatestUpdatedFirst() throws Exception {
        LoanRepository2 repo = ((AppGraph) GlobalApplication.Companion.appComponent()).getLoanRepository2();
        // Two local loans are built from JSON holding only a guid and an update time. l-a's update
        // time is the later one, so it must come back at index 0.
        List<AbstractLoan> saved = List.of(Loan.LocalLoan.Factory.invoke(new JSONObject("{\"loan_guid\":\"l-a\",\"updated_at\":\"2024-03-01T10:00:00Z\"}")),
                Loan.LocalLoan.Factory.invoke(new JSONObject("{\"loan_guid\":\"l-b\",\"updated_at\":\"2024-02-20T10:00:00Z\"}")));
        // Saving and reading run in one callable on an io-scheduler thread, so the read always
        // sees the save. blockingGet holds the test until the list is back.
        List<AbstractLoan> read = Single.fromCallable(() -> { repo.saveLoans(saved); return repo.loansByTypes(List.of(LoanEntityType.LOAN)); })
                .subscribeOn(Schedulers.io()).blockingGet();
        assertEquals("l-a", read.get(0).getLoanId().getGuid());
    }

    /** A loan with no milestones yet is listed without a status: it is not shown as Complete. */
    @Test
    public void loanWithoutMilestonesIsNotComplete() {
        Map<String, Object> eve = new LinkedHashMap<>();
        eve.put("guid", "b-eve");
        eve.put("first_name", "Eve");
        eve.put("last_name", "Stone");
        Map<String, Object> loan = new LinkedHashMap<>();
        loan.put("id", 104);
        loan.put("guid", "l-1004");
        loan.put("loan_number", "1004");
        loan.put("servicer_guid", "u-officer");
        loan.put("active", true);
        // An empty milestones list is the case under test. The loan is added to the server state
        // before the screen starts so that the first load includes it.
        loan.put("loan_milestones", new ArrayList<>());
        loan.put("borrower", eve);
        loan.put("created_at", "2024-03-05T10:00:00Z");
        loan.put("updated_at", "2024-03-06T10:00:00Z");
        SignedIn.server().getState().list("loans").add(loan);
        LoanListActivity list = SignedIn.startAsOfficer(new Intent(RuntimeEnvironment.getApplication(), LoanListActivity.class));
        SignedIn.waitFor(() -> SignedIn.texts(list).contains("Eve Stone"), 8000);
        assertTrue(SignedIn.texts(list).toString(), SignedIn.texts(list).contains("Eve Stone"));
        // Any text containing Complete fails the test, so the word inside a longer status label
        // counts too.
        assertFalse(SignedIn.texts(list).toString(), SignedIn.texts(list).stream().anyMatch(t -> t.contains("Complete")));
    }
}
