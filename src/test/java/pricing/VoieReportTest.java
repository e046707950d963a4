package pricing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import androidx.viewpager2.widget.ViewPager2;

import com.ralmetia.loans.client.R;
import com.ralmetia.verification.controllers.VOIEActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.loan2.LoanEntityType;
import app.loan2.LoanId;
import support.SignedIn;

/** A co-borrower's VOIE report (la-2, order voie-3), opened as the loan app sheet opens the VOIE screen: read and approved. */
@RunWith(RobolectricTestRunner.class)
public class VoieReportTest {

    static VOIEActivity openReport() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VOIEActivity.class)
                .putExtra("VOIE_LOAN_APP_ID", new LoanId(LoanEntityType.LOAN_APP, "la-2", null));
        VOIEActivity activity = SignedIn.startAsOfficer(intent);
        SignedIn.waitFor(() -> activity.findViewById(R.id.borrowerPager) != null && activity.findViewById(R.id.submitButton) != null, 15000);
        ((ViewPager2) activity.findViewById(R.id.borrowerPager)).setCurrentItem(1, false);
        SignedIn.waitFor(() -> SignedIn.texts(activity).contains("Northwind Logistics"), 10000);
        return activity;
    }

    @Test
    public void theReportListsTheIncomeSources() {
        VOIEActivity activity = openReport();

        assertTrue(SignedIn.texts(activity).toString(), SignedIn.texts(activity).contains("Corner Cafe"));
        assertTrue(SignedIn.texts(activity).stream().anyMatch(t -> t.startsWith("VOIE completed")));
    }

    @Test
    public void approvingTheReportMarksTheOrderApproved() {
        VOIEActivity activity = openReport();
        activity.findViewById(R.id.voie_report_primary_button).performClick();
        SignedIn.waitFor(() -> activity.findViewById(R.id.approveButton) != null, 5000);
        activity.findViewById(R.id.approveButton).performClick();
        SignedIn.waitFor(() -> Boolean.TRUE.equals(SignedIn.server().getState().byGuid("voie-3").get("reportApproved")), 10000);

        assertEquals(true, SignedIn.server().getState().byGuid("voie-3").get("reportApproved"));
    }
}
