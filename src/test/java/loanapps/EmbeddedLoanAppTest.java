package loanapps;

import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.webkit.WebView;

import com.ralmetia.loans.client.R;
import com.ralmetia.loans.client.activities.EmbeddedLoanAppActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import app.loan2.LoanEntityType;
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
}
