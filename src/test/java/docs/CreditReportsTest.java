/*
 * Signs in as the officer and opens the newer credit order screen for loan l-1001. It waits until
 * the toolbar reads the credit score title and the Compose content shows 742, then checks that
 * Equifax is among the shown texts.
 */
package docs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import com.ralmetia.creditV2.controllers.CreditOrderActivityV2;
import com.ralmetia.loans.client.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import app.loan2.LoanEntityType;
import app.loan2.LoanId;
import support.SignedIn;

/** See the credit reports: a loan with a received report opens on its scores (the Compose list). */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CreditReportsTest {
    @Test
    public void aReceivedReportShowsItsScores() {
        Flow.officer();
        CreditOrderActivityV2 credit = SignedIn.startIntent(Flow.creditIntent("l-1001"));
        TextView toolbar = credit.findViewById(R.id.toolbar_text);
        // Both conditions are waited for together because the toolbar and the Compose list may
        // update at different times.
        Flow.waitFor(() -> credit.getString(R.string.credit_score).contentEquals(toolbar.getText())
                && Flow.composeTexts(credit).contains("742"));
        // Once 742 is shown, the bureau name is checked a single time, without waiting.
        assertTrue(Flow.composeTexts(credit).contains("Equifax"));
    }
}
