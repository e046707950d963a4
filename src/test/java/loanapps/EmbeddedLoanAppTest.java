package loanapps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.webkit.WebView;

import java.util.List;
import java.util.Map;

import com.ralmetia.loans.client.R;
import com.ralmetia.loans.client.activities.EmbeddedLoanAppActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import app.loan2.LoanEntityType;
import borrower.AppDatabase;
import borrower.BorrowerContext;
import app.loan2.LoanId;
import support.SignedIn;

/** The embedded loan app, as the loan app details open it to edit: the loan app's own web form loads. */
@RunWith(RobolectricTestRunner.class)
public class EmbeddedLoanAppTest {
    @Test
    public void opensTheLoanAppsForm() {
        EmbeddedLoanAppActivity a = SignedIn.startIntent(new Intent(RuntimeEnvironment.getApplication(), EmbeddedLoanAppActivity.class)
                .putExtra("abstract_loan_id", new LoanId(LoanEntityType.LOAN_APP, "la-2", null)).putExtra("phase_number", 0));
        WebView web = a.findViewById(R.id.web_view);
        SignedIn.waitFor(() -> Shadows.shadowOf(web).getLastLoadedUrl() != null, 10000);
        String url = Shadows.shadowOf(web).getLastLoadedUrl();
        assertTrue(url, url.contains("/loan_apps/la-2/form") && url.contains("submitUrl=ralmetia://loan_app_submit"));
    }

    /** Submitting the loan app's last phase finishes it: the app goes on to the finished layout, not to a next step. */
    @Test
    public void theLastPhaseFinishes() {
        EmbeddedLoanAppActivity a = SignedIn.startAsBorrower(new Intent(RuntimeEnvironment.getApplication(), EmbeddedLoanAppActivity.class)
                .putExtra("abstract_loan_id", new LoanId(LoanEntityType.LOAN_APP, "la-2", null)).putExtra("phase_number", 2));
        WebView web = a.findViewById(R.id.web_view);
        SignedIn.waitFor(() -> Shadows.shadowOf(web).getLastLoadedUrl() != null, 10000);
        SignedIn.server().getState().loanApp("la-2").put("phases_complete", 3);
        SignedIn.clearStarted();
        Shadows.shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "ralmetia://loan_app_submit");
        Intent next = SignedIn.nextStarted(a, 10000);
        assertEquals("FINISH", String.valueOf(next.getSerializableExtra("LAYOUT_TYPE")));
    }

    /** "New loan app" (the embedded loan app for a multi-loan app): the server opens a new loan app with the borrower's officer and its form loads. */
    @Test
    public void newLoanAppOpensANewForm() {
        EmbeddedLoanAppActivity a = SignedIn.startAsBorrower(new Intent(RuntimeEnvironment.getApplication(), EmbeddedLoanAppActivity.class)
                .putExtra("for_multi_loan_app", true));
        WebView web = a.findViewById(R.id.web_view);
        SignedIn.waitFor(() -> Shadows.shadowOf(web).getLastLoadedUrl() != null, 10000);
        List<Map<String, Object>> apps = SignedIn.server().getState().list("loan_apps");
        Map<String, Object> created = apps.get(apps.size() - 1);
        assertTrue(String.valueOf(created), "u-borrower".equals(created.get("app_user_guid")) && "s-olivia".equals(created.get("servicer_guid")));
        String url = Shadows.shadowOf(web).getLastLoadedUrl();
        assertTrue(url, url.contains("/loan_apps/" + created.get("guid") + "/form"));
    }

    /** With loan contexts on, a loan app page that starts makes that loan app the borrower's context, on the server and on the device. */
    @Test
    @SuppressWarnings("unchecked")
    public void startedPageSetsTheBorrowerContext() {
        ((Map<String, Object>) SignedIn.server().getState().obj("settings").get("featureSettings")).put("loanContext", true);
        EmbeddedLoanAppActivity a = SignedIn.startAsBorrower(new Intent(RuntimeEnvironment.getApplication(), EmbeddedLoanAppActivity.class)
                .putExtra("abstract_loan_id", new LoanId(LoanEntityType.LOAN_APP, "la-2", null)).putExtra("phase_number", 0));
        WebView web = a.findViewById(R.id.web_view);
        SignedIn.waitFor(() -> Shadows.shadowOf(web).getLastLoadedUrl() != null, 10000);
        Shadows.shadowOf(web).getWebViewClient().onPageStarted(web, Shadows.shadowOf(web).getLastLoadedUrl(), null);
        SignedIn.waitFor(() -> context() != null && "la-2".equals(context().getGuid()), 10000);
        assertEquals("la-2", SignedIn.server().getState().user("u-borrower").get("borrower_context_guid"));
        assertEquals(BorrowerContext.ContextKind.LOAN_APP, context().getKind());
    }

    private static BorrowerContext context() {
        return AppDatabase.getInstance(RuntimeEnvironment.getApplication()).getBorrowerContext().getValue();
    }
}
