package pricing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Intent;
import android.view.View;


import com.ralmetia.loans.client.R;
import com.ralmetia.loans.client.activities.LoanAppDetailsActivity;
import com.ralmetia.loans.client.dialogs.LoanAppBottomSheet;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import app.loan2.LoanEntityType;
import app.loan2.LoanId;
import support.SignedIn;

/** A loan app's sheet (over its details screen) offers to resend the VOA email of an order still with the borrower. */
@RunWith(RobolectricTestRunner.class)
public class VoaEmailTest {

    @Test
    public void resendingTheEmailReachesTheServer() {
        LoanId la1 = new LoanId(LoanEntityType.LOAN_APP, "la-1", null);
        LoanAppDetailsActivity home = SignedIn.startAsOfficer(new Intent(RuntimeEnvironment.getApplication(), LoanAppDetailsActivity.class)
                .putExtra("abstract_loan_id", la1));
        LoanAppBottomSheet sheet = LoanAppBottomSheet.Companion.newInstance(home.getSupportFragmentManager(), la1, false, false);
        SignedIn.waitFor(() -> sheet.getDialog() != null && sheet.getDialog().findViewById(R.id.processing_voa_order) != null
                && sheet.getDialog().findViewById(R.id.processing_voa_order).getVisibility() == View.VISIBLE, 10000);
        sheet.getDialog().findViewById(R.id.processing_voa_order).performClick();
        SignedIn.waitFor(() -> SignedIn.server().getState().byGuid("vo-3").get("email_sent_at") != null, 10000);
        SignedIn.waitFor(() -> ShadowToast.getTextOfLatestToast() != null, 3000);

        assertNotNull(SignedIn.server().getState().byGuid("vo-3").get("email_sent_at"));
        assertEquals(home.getString(R.string.voa_email_sent), ShadowToast.getTextOfLatestToast());
    }
}
