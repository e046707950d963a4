/*
 * Opens loan app la-1's sheet and taps its resend-email entry. The test then waits for the VOA
 * order vo-3 to gain email_sent_at on the server and for the confirmation toast.
 */
package pricing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import com.ralmetia.loans.client.R;
import com.ralmetia.loans.client.dialogs.LoanAppBottomSheet;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import support.SignedIn;

/** A loan app's sheet (loans list, loan apps tab) offers to resend the VOA email of an order still with the borrower. */
@RunWith(RobolectricTestRunner.class)
public class VoaEmailTest {

    @Test
    public void resendingTheEmailReachesTheServer() {
        LoanAppBottomSheet sheet = VoieOrderTest.openSheet("la-1", R.id.processing_voa_order);
        String sent = sheet.getString(R.string.voa_email_sent);
        sheet.getView().findViewById(R.id.processing_voa_order).performClick();
        // Waits up to 10 s for the server to record the send, then up to 3 s for the toast.
        SignedIn.waitFor(() -> SignedIn.server().getState().byGuid("vo-3").get("email_sent_at") != null, 10000);
        SignedIn.waitFor(() -> ShadowToast.getTextOfLatestToast() != null, 3000);

        assertNotNull(SignedIn.server().getState().byGuid("vo-3").get("email_sent_at"));
        // The toast must read exactly the voa_email_sent string.
        assertEquals(sent, ShadowToast.getTextOfLatestToast());
    }
}
