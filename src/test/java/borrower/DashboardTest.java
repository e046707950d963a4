package borrower;

import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.ralmetia.borrower.dashboard.controllers.BorrowerDashboardActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import support.SignedIn;

/** The borrower dashboard (View variant): the loan's summary, its open tasks and the document badge. */
@RunWith(RobolectricTestRunner.class)
public class DashboardTest {
    @Test public void borrowerSeesLoanSummaryAndTasks() {
        Intent i = new Intent(RuntimeEnvironment.getApplication(), BorrowerDashboardActivity.class);
        BorrowerDashboardActivity a = SignedIn.startAsBorrower(i);
        SignedIn.waitFor(() -> SignedIn.texts(a).contains("Pay stubs (last 30 days)"), 15000);
        List<String> texts = SignedIn.texts(a);
        assertTrue(texts.toString(), texts.contains("12 Elm Street"));
        assertTrue(texts.toString(), texts.contains("To do (3)"));
        assertTrue(texts.toString(), texts.contains("Photo ID"));
    }
}
