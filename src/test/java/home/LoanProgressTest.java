package home;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import com.ralmetia.loans.client.R;
import com.ralmetia.loans.client.activities.LoanDetailsV2;
import com.ralmetia.loans.client.activities.LoanProgressActivity;

import support.SignedIn;

/** From a loan's details, the milestones section opens the loan's progress: every milestone of the loan from the server. */
@RunWith(RobolectricTestRunner.class)
public class LoanProgressTest {
    @Test
    public void showsMilestones() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LoanDetailsV2.class).putExtra("LOAN_DETAILS_LOAN_GUID", "l-1001");
        LoanDetailsV2 details = SignedIn.startAsOfficer(intent);
        SignedIn.waitFor(() -> SignedIn.texts(details).contains("Underwriting"), 8000);
        SignedIn.clearStarted();
        details.findViewById(R.id.loan_milestones_actionable).performClick();

        Activity progress = SignedIn.follow(details, 5000);
        assertTrue(String.valueOf(progress), progress instanceof LoanProgressActivity);
        SignedIn.waitFor(() -> SignedIn.texts(progress).contains("Closing"), 8000);
        assertTrue(SignedIn.texts(progress).toString(), SignedIn.texts(progress).contains("Application"));
        assertTrue(SignedIn.texts(progress).toString(), SignedIn.texts(progress).contains("Closing"));
    }
}
