package home;

import static borrower.ComposeDashboardTest.composeTexts;
import static borrower.ComposeDashboardTest.tap;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.Map;

import com.ralmetia.aus.controllers.AUSActivity;
import com.ralmetia.loans.client.R;
import com.ralmetia.loans.client.activities.LoanListActivity;
import com.ralmetia.loans.client.dialogs.LoanBottomSheet;

import support.SignedIn;

/** The officer taps "AUS" in a loan's sheet (the loan lets them view DU findings): the AUS screen shows a tab per underwriter the
 * company has enabled on the server, the DU finding for the loan's number, and on the LPA tab that LPA has not run. */
@RunWith(RobolectricTestRunner.class)
public class LoanAusTest {
    @Test
    @SuppressWarnings("unchecked")
    public void ausActionShowsTheEnabledUnderwritersForTheLoan() {
        Map<String, Object> aus = (Map<String, Object>) ((Map<String, Object>) SignedIn.server().getState().getData().get("settings")).get("ausSettings");
        aus.put("duEnabled", true);
        aus.put("lpaEnabled", true);
        SignedIn.server().getState().loan("l-1001").put("can_view_du_findings", true);
        LoanListActivity list = SignedIn.startAsOfficer(new Intent(RuntimeEnvironment.getApplication(), LoanListActivity.class));
        LoanBottomSheet sheet = LoanDetailsTest.openSheet(list, R.id.aus_action);
        SignedIn.clearStarted();
        sheet.getView().findViewById(R.id.aus_action).performClick();

        Activity screen = SignedIn.follow(list, 5000);
        assertTrue(String.valueOf(screen), screen instanceof AUSActivity);
        SignedIn.waitFor(() -> composeTexts(screen.getWindow().getDecorView()).contains("Loan Product Advisor"), 8000);
        List<String> texts = composeTexts(screen.getWindow().getDecorView());
        assertTrue(texts.toString(), texts.contains("Desktop Underwriter") && texts.contains("Loan Product Advisor"));
        assertTrue(texts.toString(), texts.contains(screen.getString(R.string.aus_loan_number, "1001")));
        // the LPA tab: LPA has not run on the loan
        assertTrue(tap(screen.getWindow().getDecorView(), "Loan Product Advisor"));
        SignedIn.waitFor(() -> composeTexts(screen.getWindow().getDecorView()).contains(screen.getString(R.string.lpa_not_run)), 5000);
        assertTrue(composeTexts(screen.getWindow().getDecorView()).toString(),
                composeTexts(screen.getWindow().getDecorView()).contains(screen.getString(R.string.lpa_not_run)));
    }
}
