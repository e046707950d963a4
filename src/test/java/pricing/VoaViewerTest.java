/*
 * Starts the VOA report viewer as the loan's VOA sheet would, with a RefreshPair that names only
 * the loan, and checks four paths from it. Tapping an account opens its details. Tapping an
 * account whose refresh failed opens an error page; its retry button sends the borrower a fix
 * link, which is recorded on the order in the server state. The status line says when the order
 * was placed. A confirmed refresh stamps the order with a refresh time and shows a success toast.
 */
package pricing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.ralmetia.loans.client.R;
import com.ralmetia.loans.client.activities.VOAAccountDetailsActivity;
import com.ralmetia.loans.client.activities.VOARefreshErrorPage;
import com.ralmetia.loans.client.activities.VOAViewerActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import app.loan2.LoanEntityType;
import app.loan2.LoanId;
import app.loan2.RefreshPair;
import support.SignedIn;

/** A loan's asset verification (VOA) report viewer, opened as the loan's VOA sheet opens it: its accounts, a failed account's fix link, its refresh. */
@RunWith(RobolectricTestRunner.class)
public class VoaViewerTest {

    /**
     * Returns only once the given account name shows, so callers can read or click the list right
     * away.
     */
    private static VOAViewerActivity open(String loan, String account) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VOAViewerActivity.class)
                .putExtra("VOA_REFRESH_PAIR", new RefreshPair(null, new LoanId(LoanEntityType.LOAN, loan, null)));
        VOAViewerActivity activity = SignedIn.startAsOfficer(intent);
        SignedIn.waitFor(() -> SignedIn.texts(activity).contains(account), 10000);
        return activity;
    }

    @Test
    public void anAccountOpensItsDetails() {
        VOAViewerActivity viewer = open("l-1002", "Joint Checking");
        // Cleared so that follow returns the activity started by the row click, not an earlier
        // start.
        SignedIn.clearStarted();
        // findViewById returns the first matching row, which is the first account in the list.
        viewer.findViewById(R.id.voa_account_row).performClick();
        Activity details = SignedIn.follow(viewer, 5000);
        SignedIn.waitFor(() -> SignedIn.texts(details).contains("$9,300.10"), 5000);

        assertTrue(details.getClass().getSimpleName(), details instanceof VOAAccountDetailsActivity);
        assertTrue(SignedIn.texts(details).toString(), SignedIn.texts(details).contains("Cascade Credit Union"));
        assertTrue(SignedIn.texts(details).contains("$9,300.10"));
    }

    @Test
    public void anAccountThatFailedToRefreshSendsTheBorrowerTheFixLink() {
        VOAViewerActivity viewer = open("l-1002", "Brokerage");
        SignedIn.clearStarted();
        RecyclerView accounts = viewer.findViewById(R.id.voa_accounts_list);
        // The failed account is the list's second child, so its row is taken from child 1; a plain
        // findViewById on the activity would hit the first account.
        accounts.getChildAt(1).findViewById(R.id.voa_account_row).performClick();
        Activity page = SignedIn.follow(viewer, 5000);

        assertTrue(page.getClass().getSimpleName(), page instanceof VOARefreshErrorPage);
        assertTrue(SignedIn.texts(page).contains(page.getString(R.string.voa_error_header_invalid_credentials)));
        // On this page, retry is what sends the fix link: the wait ends once order vo-2 has a
        // fix_link_sent_at stamp.
        page.findViewById(R.id.buttonRetry).performClick();
        SignedIn.waitFor(() -> SignedIn.server().getState().byGuid("vo-2").get("fix_link_sent_at") != null, 10000);
        assertNotNull(SignedIn.server().getState().byGuid("vo-2").get("fix_link_sent_at"));
    }

    @Test
    public void anAccountSaysWhenItsOrderWasPlaced() {
        VOAViewerActivity viewer = open("l-1002", "Joint Checking");
        // The status is the ordered label, a colon and a line break, then the placement date; only
        // the year is checked, so the date's exact format does not matter.
        String status = ((android.widget.TextView) viewer.findViewById(R.id.voa_update_status)).getText().toString();
        // vo-2 was placed 2024-02-16
        assertTrue(status, status.startsWith(viewer.getString(R.string.voa_update_status_ordered) + ":\n") && status.contains("2024"));
    }

    @Test
    public void refreshingTheReportAsksTheServerForNewBalances() {
        VOAViewerActivity activity = open("l-1002", "Joint Checking");
        // Refreshing asks for confirmation first; the viewer finishing is the sign that the
        // refresh request has run before the server check.
        activity.findViewById(R.id.voa_refresh_button).performClick();
        SignedIn.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null, 5000);
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        SignedIn.waitFor(activity::isFinishing, 10000);

        assertNotNull(SignedIn.server().getState().byGuid("vo-2").get("reportRefreshedAt"));
        assertEquals(activity.getString(R.string.voa_refresh_report_success_message), ShadowToast.getTextOfLatestToast());
    }
}
