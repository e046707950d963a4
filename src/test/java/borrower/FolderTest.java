/*
 * Opens the borrower dashboard as the signed-in borrower, passing a folder_guid extra, and checks
 * what the folder screen shows. The first test polls the visible texts until a file name from
 * folder f-id appears, then asserts that both the folder's title and that file are on screen. The
 * second test starts with f-gone and waits for the dashboard's host fragment to navigate to the
 * folder fragment. It then waits for that fragment's swipe container to stop refreshing and checks
 * that the activity is still open.
 */
package borrower;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import androidx.fragment.app.Fragment;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.ralmetia.borrower.dashboard.controllers.BorrowerDashboardActivity;
import com.ralmetia.borrower.dashboard.controllers.BorrowerDashboardFolderFragment;
import com.ralmetia.loans.client.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import support.SignedIn;

/** Opening a document folder of the dashboard (the folder_guid a push or the document portal hands over). */
@RunWith(RobolectricTestRunner.class)
public class FolderTest {
    @Test public void openFolderShowsItsDocuments() {
        Intent i = new Intent(RuntimeEnvironment.getApplication(), BorrowerDashboardActivity.class)
                .putExtra("folder_guid", "f-id");
        BorrowerDashboardActivity a = SignedIn.startAsBorrower(i);
        // The wait's result is ignored; if the name never shows within 15 s, the assertions below
        // fail with the whole text list as their message.
        SignedIn.waitFor(() -> SignedIn.texts(a).contains("Drivers license.jpg"), 15000);
        List<String> texts = SignedIn.texts(a);
        System.out.println("TEXTS " + texts);
        assertTrue(texts.toString(), texts.contains("Photo ID"));
        assertTrue(texts.toString(), texts.contains("Drivers license.jpg"));
    }

    /** A folder that the server no longer has loads an empty list: the folder screen stays open and stops loading. */
    @Test public void goneFolderLeavesTheScreenOpen() {
        Intent i = new Intent(RuntimeEnvironment.getApplication(), BorrowerDashboardActivity.class)
                .putExtra("folder_guid", "f-gone");
        BorrowerDashboardActivity a = SignedIn.startAsBorrower(i);
        Fragment host = a.getSupportFragmentManager().findFragmentById(R.id.borrower_dashboard_host_fragment);
        SignedIn.waitFor(() -> host.getChildFragmentManager().getPrimaryNavigationFragment() instanceof BorrowerDashboardFolderFragment, 5000);
        SwipeRefreshLayout swipe = host.getChildFragmentManager().getPrimaryNavigationFragment().requireView().findViewById(R.id.swipe_container);
        assertTrue(SignedIn.waitFor(() -> !swipe.isRefreshing(), 15000));
        assertFalse(a.isFinishing());
    }
}
