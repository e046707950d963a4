package docs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.ralmetia.GlobalApplication;
import com.ralmetia.credit.controllers.CreditReportsActivity;
import com.ralmetia.loans.client.R;
import com.ralmetia.loans.client.activities.LoanListActivity;
import com.ralmetia.loans.client.dialogs.LoanAppBottomSheet;
import com.ralmetia.pdf.PdfViewerActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.di.AppGraph;
import support.SignedIn;

/** A loan app with a credit report: its sheet (loans list, loan apps tab) opens the credit reports screen, which lists the server's report with its bureau scores;
 * with a passcode set, tapping the report opens its PDF in the viewer. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {PdfRendererStandIn.class, PdfRendererStandIn.PageStandIn.class})
public class LoanAppCreditReportsTest {
    @Test
    @SuppressWarnings("unchecked")
    public void theLoanAppsReportsAreListed() {
        Map<String, Object> report = new HashMap<>(Map.of("guid", "cr-la1", "id", 9001, "status", "complete", "qualifyingScore", 731, "creditType", "SOFT",
                "creditDetails", List.of(Map.of("borrowerType", "BORROWER", "creditScores", List.of(Map.of("bureau", "Equifax", "score", 733), Map.of("bureau", "Experian", "score", 729))))));
        SignedIn.server().getState().loanApp("la-1").put("credit_reports", new ArrayList<>(List.of(report)));
        ((Map<String, Object>) SignedIn.server().getState().user("u-officer").get("permissions")).put("allowLoanAppAccess", true);
        String row = "12 Elm Street purchase · Feb 1, 2024";
        LoanListActivity list = SignedIn.startAsOfficer(new Intent(RuntimeEnvironment.getApplication(), LoanListActivity.class));
        SignedIn.waitFor(() -> SignedIn.texts(list).contains(row), 10000);
        SignedIn.clickable(SignedIn.viewWithText(list.getWindow().getDecorView(), row)).performClick();
        LoanAppBottomSheet[] sheet = new LoanAppBottomSheet[1];
        assertTrue(SignedIn.waitFor(() -> (sheet[0] = (LoanAppBottomSheet) list.getSupportFragmentManager().findFragmentByTag("LoanAppBottomSheet")) != null
                && sheet[0].getView() != null && sheet[0].getView().findViewById(R.id.loan_app_view_credit_action).getVisibility() == View.VISIBLE, 10000));

        SignedIn.clearStarted();
        sheet[0].getView().findViewById(R.id.loan_app_view_credit_action).performClick();
        Activity reports = SignedIn.follow(list, 5000);
        assertTrue(String.valueOf(reports), reports instanceof CreditReportsActivity);
        android.widget.ListView rows = reports.findViewById(R.id.reports_list);
        assertTrue(SignedIn.waitFor(() -> rows.getCount() == 1, 10000));
        // the report's row: its qualifying score (only the loan app's credit_reports carry it)
        View row0 = rows.getAdapter().getView(0, null, rows);
        assertEquals("731", ((android.widget.TextView) row0.findViewById(R.id.creditReportPrimary)).getText().toString());
        // and its bureau scores, each bureau with its score
        assertTrue(SignedIn.texts(reports).toString(), SignedIn.waitFor(() -> SignedIn.texts(reports).containsAll(List.of("Equifax", "733", "Experian", "729")), 5000));

        // with a passcode set (through the app's passcode storage, as the passcode screen sets it), a tap on the report opens it in the viewer, on its first page
        ((AppGraph) GlobalApplication.Companion.appComponent()).getPasscodeStorage().setPasscode("1234".getBytes());
        rows.performItemClick(rows.getChildAt(0), 0, rows.getItemIdAtPosition(0));
        Activity pdf = SignedIn.follow(reports, 5000);
        assertTrue(String.valueOf(pdf), pdf instanceof PdfViewerActivity);
        SignedIn.waitFor(() -> pdf.isFinishing() || pdf.findViewById(R.id.pdf_page_index) != null && ((android.widget.TextView) pdf.findViewById(R.id.pdf_page_index)).getText().length() > 0, 10000);
        assertTrue(String.valueOf(org.robolectric.shadows.ShadowToast.getTextOfLatestToast()), !pdf.isFinishing());
        assertEquals(pdf.getString(R.string.page_index, 1, 1), ((android.widget.TextView) pdf.findViewById(R.id.pdf_page_index)).getText().toString());
    }
}
