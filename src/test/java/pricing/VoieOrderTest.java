package pricing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import androidx.viewpager2.widget.ViewPager2;

import com.ralmetia.loans.client.R;
import com.ralmetia.snui.widget.SNUIInput;
import com.ralmetia.verification.controllers.VOIEActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import app.loan2.LoanEntityType;
import app.loan2.LoanId;
import support.SignedIn;

/** A loan application's income and employment verification (VOIE), opened as its loan app sheet opens it. */
@RunWith(RobolectricTestRunner.class)
public class VoieOrderTest {

    private static VOIEActivity open(String loanApp) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VOIEActivity.class)
                .putExtra("VOIE_LOAN_APP_ID", new LoanId(LoanEntityType.LOAN_APP, loanApp, null));
        VOIEActivity activity = SignedIn.startAsOfficer(intent);
        SignedIn.waitFor(() -> activity.findViewById(R.id.submitButton) != null, 15000);
        return activity;
    }

    private static void type(VOIEActivity activity, int id, String text) {
        ((SNUIInput) activity.findViewById(id)).setText(text);
    }

    @Test
    public void theOrderFormOpensForEachBorrowerPrefilled() {
        VOIEActivity activity = open("la-1");

        assertEquals("Ben", ((SNUIInput) activity.findViewById(R.id.firstNameInput)).getText());
        assertEquals("Carter", ((SNUIInput) activity.findViewById(R.id.lastNameInput)).getText());
        assertTrue(SignedIn.texts(activity).toString(), SignedIn.texts(activity).contains("Cara Carter"));
    }

    @Test
    public void aReminderGoesToTheCoBorrowerOfAReadyOrder() {
        VOIEActivity activity = open("la-1");
        ((ViewPager2) activity.findViewById(R.id.borrowerPager)).setCurrentItem(1, false);
        SignedIn.waitFor(() -> activity.findViewById(R.id.actionButton) != null, 10000);
        activity.findViewById(R.id.actionButton).performClick();
        SignedIn.waitFor(() -> SignedIn.server().getState().byGuid("voie-2").get("reminder_sent_at") != null, 10000);

        assertNotNull(SignedIn.server().getState().byGuid("voie-2").get("reminder_sent_at"));
        assertTrue(SignedIn.texts(activity).toString(), SignedIn.texts(activity).stream().anyMatch(t -> t.contains("sent to borrower Cara Carter")));
    }

    @Test
    public void anOrderWithNoEmailIsRefused() {
        VOIEActivity activity = open("la-2");
        activity.findViewById(R.id.submitButton).performClick();
        SignedIn.idle();

        assertEquals("Please enter valid email", ShadowToast.getTextOfLatestToast());
    }
}
