/*
 * Tests the View dashboard in two ways: through its loaded texts, and through an e-sign action
 * that fails to load. The second test waits for the host fragment's navigation to settle on the
 * main fragment. It then calls that fragment's action handler directly with a built assignment.
 * Next it checks that a LoadingDialog opens and later closes.
 */
package borrower;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;

import androidx.fragment.app.Fragment;

import com.ralmetia.borrower.dashboard.controllers.BorrowerDashboardActivity;
import com.ralmetia.borrower.dashboard.controllers.BorrowerDashboardMainFragment;
import com.ralmetia.loans.client.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.Collections;
import java.util.List;

import app.loan2.ActionOption;
import app.loan2.Assignment;
import dialogs.LoadingDialog;

import support.SignedIn;

/** The borrower dashboard (View variant): the loan's summary, its open tasks and the document badge. */
@RunWith(RobolectricTestRunner.class)
public class DashboardTest {
    @Test public void borrowerSeesLoanSummaryAndTasks() {
        Intent i = new Intent(RuntimeEnvironment.getApplication(), BorrowerDashboardActivity.class);
        BorrowerDashboardActivity a = SignedIn.startAsBorrower(i);
        // The to-do folder's title marks the task list as loaded. Only then are the summary and
        // the count read.
        SignedIn.waitFor(() -> SignedIn.texts(a).contains("Pay stubs (last 30 days)"), 15000);
        List<String> texts = SignedIn.texts(a);
        assertTrue(texts.toString(), texts.contains("12 Elm Street"));
        // "To do (3)" means the header counts three open tasks.
        assertTrue(texts.toString(), texts.contains("To do (3)"));
        assertTrue(texts.toString(), texts.contains("Photo ID"));
    }

    /** Signing an assignment that the server no longer has: the e-sign loading dialog closes when the load fails. */
    @Test public void failedEsignLoadClosesTheLoadingDialog() {
        Intent i = new Intent(RuntimeEnvironment.getApplication(), BorrowerDashboardActivity.class);
        BorrowerDashboardActivity a = SignedIn.startAsBorrower(i);
        // The dashboard's screens live in the child fragment manager of this host. The main
        // fragment is its primary navigation fragment.
        Fragment host = a.getSupportFragmentManager().findFragmentById(R.id.borrower_dashboard_host_fragment);
        // Calling the handler before navigation has set the main fragment would make the cast
        // below fail, so the test waits.
        SignedIn.waitFor(() -> host.getChildFragmentManager().getPrimaryNavigationFragment() instanceof BorrowerDashboardMainFragment, 5000);
        ActionOption sign = new ActionOption("Sign", "esign", "");
        // Only the id, the title and the single action list are set. The id is one the test server
        // does not know, so loading it fails.
        Assignment gone = new Assignment("as-gone", "Closing disclosure", "", "", "", "", "", null, false, Collections.singletonList(sign));
        ((BorrowerDashboardMainFragment) host.getChildFragmentManager().getPrimaryNavigationFragment()).onActionSelected(gone, sign);
        // The latest dialog is the one opened by the handler call above, and it must be showing at
        // once.
        Dialog loading = ShadowDialog.getLatestDialog();
        assertTrue(loading instanceof LoadingDialog && loading.isShowing());
        // The dialog closes asynchronously once the failed load returns. The wait limit is 10000.
        SignedIn.waitFor(() -> !loading.isShowing(), 10000);
        assertFalse(loading.isShowing());
    }
}
