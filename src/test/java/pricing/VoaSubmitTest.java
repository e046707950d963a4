/*
 * Follows one path end to end: the loan app sheet's pending-report row opens the VOA report
 * viewer, whose submit button asks for confirmation, and accepting it finishes the viewer. The
 * test then checks both sides of the submit. The order held in the server state must have moved to
 * processing, and the latest toast must carry the success message.
 */
package pricing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.widget.Button;

import com.ralmetia.loans.client.R;
import com.ralmetia.loans.client.activities.VOAViewerActivity;
import com.ralmetia.loans.client.dialogs.LoanAppBottomSheet;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

import support.SignedIn;

/** A loan app's pending lite VOA report (la-2, vo-4), reviewed from the loan app sheet (loans list, loan apps tab) and submitted for the full report. */
@RunWith(RobolectricTestRunner.class)
public class VoaSubmitTest {

    @Test
    public void submittingALiteReportOrdersTheFullOne() {
        // openSheet returns only once the pending-report row is visible, so the click below lands
        // on a shown view.
        LoanAppBottomSheet sheet = VoieOrderTest.openSheet("la-2", R.id.review_pending_voa_orders);
        sheet.getView().findViewById(R.id.review_pending_voa_orders).performClick();
        // follow yields the activity that the sheet's click started; its class is checked below,
        // after the report has loaded.
        Activity viewer = SignedIn.follow(sheet.requireActivity(), 5000);
        SignedIn.waitFor(() -> SignedIn.texts(viewer).contains("Cabin Fund"), 10000);
        Button submit = viewer.findViewById(R.id.voa_submit_button);
        assertTrue(viewer instanceof VOAViewerActivity);
        // For this report the submit button is labelled as an upgrade of the report.
        assertEquals(viewer.getString(R.string.voa_upgrade_report), submit.getText().toString());

        submit.performClick();
        // Submitting first raises a confirmation dialog; only its positive button sends the order.
        SignedIn.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null, 5000);
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Waiting for the viewer to finish gives the request time to reach the server before the
        // server-state checks.
        SignedIn.waitFor(viewer::isFinishing, 10000);

        Map<String, Object> order = SignedIn.server().getState().byGuid("vo-4");
        assertEquals("processing", order.get("status"));
        assertEquals(viewer.getString(R.string.voa_submit_report_success_message), ShadowToast.getTextOfLatestToast());
    }
}
