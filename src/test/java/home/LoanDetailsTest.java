package home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.ViewModelProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.util.Map;

import app.ui.dialog.DialogSheetBase;

import com.ralmetia.loans.client.R;
import com.ralmetia.loans.client.activities.LoanDetailsV2;
import com.ralmetia.loans.client.activities.LoanListActivity;
import com.ralmetia.loans.client.dialogs.LoanBottomSheet;
import com.ralmetia.loans.client.dialogs.LoanRequirementBottomSheet;
import com.ralmetia.pdf.PdfViewerActivity;

import docs.PdfRendererStandIn;

import support.SignedIn;

/** The officer taps a loan in the loans list, then "Loan details" in the loan's sheet: the details screen shows the loan from the server
 * (borrower, the milestone in progress and the loan officer). */
@RunWith(RobolectricTestRunner.class)
public class LoanDetailsTest {
    @Test
    public void opensDetailsFromList() {
        LoanListActivity list = SignedIn.startAsOfficer(new Intent(RuntimeEnvironment.getApplication(), LoanListActivity.class));
        LoanBottomSheet sheet = openSheet(list, R.id.view_loan_action);
        SignedIn.clearStarted();
        sheet.getView().findViewById(R.id.view_loan_action).performClick();

        Activity details = SignedIn.follow(list, 5000);
        assertTrue(String.valueOf(details), details instanceof LoanDetailsV2);
        SignedIn.waitFor(() -> SignedIn.texts(details).contains("Ben Carter"), 8000);
        assertTrue(SignedIn.texts(details).toString(), SignedIn.texts(details).contains("Ben Carter"));
        assertTrue(SignedIn.texts(details).toString(), SignedIn.texts(details).contains("Underwriting"));
        assertTrue(SignedIn.texts(details).toString(), SignedIn.texts(details).contains("Olivia Reyes"));
    }

    /** An officer with disclosures: the loan's sheet counts the loan's disclosure packages from the server with its requests
     * (done/all as the sheet's view model gets them), so completing the disclosure on the server raises the done count. */
    @Test
    @SuppressWarnings("unchecked")
    public void sheetCountsTheLoansDisclosures() {
        ((Map<String, Object>) SignedIn.server().getState().user("u-officer").get("permissions")).put("hasDisclosures", true);
        SignedIn.server().getState().byGuid("as-1").put("completed", true);
        LoanListActivity list = SignedIn.startAsOfficer(new Intent(RuntimeEnvironment.getApplication(), LoanListActivity.class));
        DialogSheetBase counts = new ViewModelProvider(openSheet(list, R.id.view_loan_action)).get(DialogSheetBase.class);
        SignedIn.waitFor(() -> String.valueOf(counts.getSecondCountText().getValue()).contains("/"), 8000);
        // the loan's 2 form requests (none done) and its 2 disclosures, one done on the server
        assertEquals(list.getString(R.string.basic_divided_count, 1, 4), counts.getSecondCountText().getValue());
    }

    /** The documents section's row opens the loan's requested documents (the servicer lets loan documents be opened, a setting
     * that comes with its custom strings); a folder's document, viewed from its sheet, opens on its first page. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    @Config(shadows = {PdfRendererStandIn.class, PdfRendererStandIn.PageStandIn.class})
    public void opensARequestedDocument() {
        LoanDetailsV2 details = SignedIn.startAsOfficer(new Intent(RuntimeEnvironment.getApplication(), LoanDetailsV2.class)
                .putExtra("LOAN_DETAILS_LOAN_GUID", "l-1001"));
        SignedIn.waitFor(() -> details.findViewById(R.id.doc_status_actionable).isShown(), 8000);
        SignedIn.clearStarted();
        details.findViewById(R.id.doc_status_actionable).performClick();
        FragmentActivity docs = (FragmentActivity) SignedIn.follow(details, 5000);
        SignedIn.waitFor(() -> SignedIn.texts(docs).contains("Bank statements"), 8000);
        SignedIn.clickable(SignedIn.viewWithText(docs.getWindow().getDecorView(), "Bank statements")).performClick();
        LoanRequirementBottomSheet[] sheet = new LoanRequirementBottomSheet[1];
        SignedIn.waitFor(() -> (sheet[0] = LoanDocRejectTest.find(docs.getSupportFragmentManager(), LoanRequirementBottomSheet.class)) != null
                && sheet[0].getDialog() != null && sheet[0].getDialog().findViewById(R.id.viewDocButton).isShown(), 8000);
        SignedIn.clearStarted();
        sheet[0].getDialog().findViewById(R.id.viewDocButton).performClick();

        PdfViewerActivity pdf = (PdfViewerActivity) SignedIn.follow(docs, 5000);
        SignedIn.waitFor(() -> pdf.findViewById(R.id.pdf_page_index) != null
                && ((TextView) pdf.findViewById(R.id.pdf_page_index)).getText().length() > 0, 8000);
        assertEquals("d-bank-jan", pdf.getIntent().getStringExtra("LOAN_DOC_GUID"));
        assertEquals(pdf.getString(R.string.page_index, 1, 1), ((TextView) pdf.findViewById(R.id.pdf_page_index)).getText().toString());
    }

    /** A loan whose only milestone is done: the milestones section shows that milestone as done, one of one. */
    @Test
    @SuppressWarnings("unchecked")
    public void aLoanWithItsOnlyMilestoneDoneShowsIt() {
        java.util.List<Object> milestones = (java.util.List<Object>) SignedIn.server().getState().loan("l-1001").get("loan_milestones");
        java.util.List<Object> later = new java.util.ArrayList<>(milestones.subList(1, milestones.size()));
        milestones.removeAll(later);
        try {
            LoanDetailsV2 details = SignedIn.startAsOfficer(new Intent(RuntimeEnvironment.getApplication(), LoanDetailsV2.class)
                    .putExtra("LOAN_DETAILS_LOAN_GUID", "l-1001"));
            String oneOfOne = details.getString(R.string.ratio, "1", "1");
            SignedIn.waitFor(() -> SignedIn.texts(details).contains(oneOfOne), 8000);
            assertTrue(SignedIn.texts(details).toString(), SignedIn.texts(details).contains(oneOfOne));
            assertTrue(SignedIn.texts(details).toString(), SignedIn.texts(details).contains("Application"));
        } finally {
            milestones.addAll(later);
        }
    }

    /** Taps Ben Carter's loan in the list and waits for its sheet to show the action {@code actionId}. */
    static LoanBottomSheet openSheet(LoanListActivity list, int actionId) {
        SignedIn.waitFor(() -> SignedIn.texts(list).contains("Ben Carter"), 8000);
        SignedIn.clickable(SignedIn.viewWithText(list.getWindow().getDecorView(), "Ben Carter")).performClick();
        LoanBottomSheet[] sheet = new LoanBottomSheet[1];
        SignedIn.waitFor(() -> (sheet[0] = sheetIn(list.getSupportFragmentManager())) != null && sheet[0].getView() != null
                && sheet[0].getView().findViewById(actionId).getVisibility() == View.VISIBLE, 8000);
        assertNotNull("no loan sheet", sheet[0]);
        return sheet[0];
    }

    private static LoanBottomSheet sheetIn(FragmentManager fm) {
        for (Fragment f : fm.getFragments()) {
            if (f instanceof LoanBottomSheet) return (LoanBottomSheet) f;
            LoanBottomSheet inner = sheetIn(f.getChildFragmentManager());
            if (inner != null) return inner;
        }
        return null;
    }
}
