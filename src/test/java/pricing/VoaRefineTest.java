/*
 * Adds a second account, "Boat Fund", to VOA order vo-4's stored report and marks the report as
 * full. The test then unchecks that account in the viewer, refines, confirms, and checks that the
 * server keeps only acc-5. Opening the viewer again shows that the removed account is gone from
 * the screen as well.
 */
package pricing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ralmetia.loans.client.R;
import com.ralmetia.loans.client.dialogs.LoanAppBottomSheet;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import support.SignedIn;

/** A loan app's pending full VOA report with two accounts (la-2, vo-4 set up so), refined in the viewer to one account. */
@RunWith(RobolectricTestRunner.class)
public class VoaRefineTest {

    /**
     * Reaches into the server's stored order: detail.voa.accountsWrapper.accountList. It returns
     * the live list, so adding to it changes the server's state.
     */
    @SuppressWarnings("unchecked")
    private static List<Map<String, Object>> accounts() {
        Map<String, Object> voa = (Map<String, Object>) ((Map<String, Object>) SignedIn.server().getState().byGuid("vo-4").get("detail")).get("voa");
        return (List<Map<String, Object>>) ((Map<String, Object>) voa.get("accountsWrapper")).get("accountList");
    }

    /**
     * Clears the record of started activities before tapping, so follow returns the viewer this
     * tap opens. The method then waits until the viewer shows [shown].
     */
    private static Activity openViewer(LoanAppBottomSheet sheet, String shown) {
        SignedIn.clearStarted();
        sheet.getView().findViewById(R.id.review_pending_voa_orders).performClick();
        Activity viewer = SignedIn.follow(sheet.requireActivity(), 5000);
        SignedIn.waitFor(() -> SignedIn.texts(viewer).contains(shown), 10000);
        return viewer;
    }

    @Test
    @SuppressWarnings("unchecked")
    public void refiningTheReportKeepsOnlyTheCheckedAccount() {
        ((Map<String, Object>) ((Map<String, Object>) SignedIn.server().getState().byGuid("vo-4").get("detail")).get("voa")).put("voaType", "full");
        // The map is wrapped in a HashMap, so the stored account can be changed later.
        Map<String, Object> boat = new HashMap<>(Map.of("id", "acc-6", "institution", "Harbor Bank", "accountName", "Boat Fund",
                "accountNumber", "****5520", "accountType", "savings", "accountStatus", "active", "balance", 4200.0));
        accounts().add(boat);
        LoanAppBottomSheet sheet = VoieOrderTest.openSheet("la-2", R.id.review_pending_voa_orders);
        Activity viewer = openViewer(sheet, "Boat Fund");

        ViewGroup list = viewer.findViewById(R.id.voa_accounts_list);
        // Finds the row whose account name reads "Boat Fund" and clicks its checkbox. This
        // unchecks it, since only acc-5 is left after refining.
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if ("Boat Fund".equals(((TextView) row.findViewById(R.id.voa_account_name)).getText().toString()))
                row.findViewById(R.id.voa_account_checkbox).performClick();
        }
        // The refine button is expected to be visible once an account has been unchecked.
        assertEquals(View.VISIBLE, viewer.findViewById(R.id.voa_refine_button).getVisibility());
        viewer.findViewById(R.id.voa_refine_button).performClick();
        SignedIn.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null, 5000);
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The viewer finishes after the confirmed refine request succeeds.
        SignedIn.waitFor(viewer::isFinishing, 10000);

        List<Object> ids = new ArrayList<>();
        accounts().forEach(a -> ids.add(a.get("id")));
        assertEquals(List.of("acc-5"), ids);
        // Reopens the viewer from the same sheet and waits for the kept account, "Cabin Fund". By
        // then the list has loaded, so the removed account's absence is meaningful.
        Activity again = openViewer(sheet, "Cabin Fund");
        assertFalse(SignedIn.texts(again).toString(), SignedIn.texts(again).contains("Boat Fund"));
    }
}
