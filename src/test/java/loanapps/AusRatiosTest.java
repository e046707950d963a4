/*
 * Signs in as the officer and turns on the du_enabled session flag. It then opens the AUS screen
 * for loan app la-1 and collects the Compose texts, expecting a DTI ratio shown as " / 53.32%".
 */
package loanapps;

import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;

import com.ralmetia.aus.controllers.AUSActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import app.loan2.LoanEntityType;
import app.loan2.LoanId;
import support.SignedIn;

/** The loan app sheet's AUS screen: a DU finding's debt-to-income ratios read as percentages, as its LTV ratios do. */
@RunWith(RobolectricTestRunner.class)
public class AusRatiosTest {
    @Test
    public void debtToIncomeRatiosArePercentages() {
        SignedIn.nextIntent(SignedIn.OFFICER, SignedIn.OFFICER_PASSWORD);
        // commit() writes synchronously, so the flag is already stored when the activity starts on
        // the next statement.
        RuntimeEnvironment.getApplication().getSharedPreferences("com.ralmetia.auth.models.SessionFields", Context.MODE_PRIVATE)
                .edit().putBoolean("du_enabled", true).commit();
        AUSActivity a = SignedIn.startIntent(new Intent(RuntimeEnvironment.getApplication(), AUSActivity.class)
                .putExtra("AUS_LOAN_APP_ID", new LoanId(LoanEntityType.LOAN_APP, "la-1", null)));
        // The wait keys on the "DTI" label, then the assert looks for the exact ratio text with
        // its leading " / ".
        SignedIn.waitFor(() -> CompensafeTest.composeTexts(a.getWindow().getDecorView()).contains("DTI"), 10000);

        List<String> texts = CompensafeTest.composeTexts(a.getWindow().getDecorView());
        assertTrue(texts.toString(), texts.contains(" / 53.32%"));
    }
}
