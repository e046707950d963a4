/*
 * Signs the officer in to the loans list and opens Ben Carter's loan sheet through
 * LoanDetailsTest.openSheet. From there it follows the appraisals action to AppraisalsActivity,
 * expands the first appraisal and taps its second event. The checks run on the server's live
 * state: the event aph-2 becomes read, and no DELETE request appears in the request log. Finally,
 * the opened viewer must show page 1 of 1.
 */
package home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.ExpandableListView;
import android.widget.TextView;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import com.ralmetia.loans.client.R;
import com.ralmetia.loans.client.activities.AppraisalsActivity;
import com.ralmetia.loans.client.activities.LoanListActivity;

import docs.PdfRendererStandIn;
import support.SignedIn;

/** The officer taps a loan in the loans list, then "Appraisals (1)" in the loan's sheet: the appraisals screen lists the loan's
 * appraisal and, opened, its history from the server; its received report, tapped, is marked read on the server and opens on its first page in the viewer. */
@RunWith(RobolectricTestRunner.class)
public class LoanAppraisalsTest {
    @Test
    @Config(shadows = {PdfRendererStandIn.class, PdfRendererStandIn.PageStandIn.class})
    public void seesAppraisals() {
        LoanListActivity list = SignedIn.startAsOfficer(new Intent(RuntimeEnvironment.getApplication(), LoanListActivity.class));
        // openSheet returns once the appraisals action is visible. The action's label must contain
        // the count 1, as in "Appraisals (1)".
        TextView action = LoanDetailsTest.openSheet(list, R.id.view_appraisals_action).getView().findViewById(R.id.view_appraisals_action);
        assertTrue(action.getText().toString(), action.getText().toString().contains("1"));
        SignedIn.clearStarted();
        action.performClick();

        // follow yields the activity started by the click, which must be the appraisals screen.
        Activity appraisals = SignedIn.follow(list, 5000);
        assertTrue(String.valueOf(appraisals), appraisals instanceof AppraisalsActivity);
        // The group header is the appraisal_name string formatted with "1", the first appraisal.
        String header = appraisals.getString(R.string.appraisal_name, "1");
        SignedIn.waitFor(() -> SignedIn.texts(appraisals).contains(header), 8000);
        ExpandableListView events = appraisals.findViewById(R.id.appraisal_list);
        // Expanding group 0 lists the first appraisal's history events as its children.
        events.expandGroup(0);
        SignedIn.waitFor(() -> SignedIn.texts(appraisals).contains("Appraisal ordered"), 5000);
        assertTrue(SignedIn.texts(appraisals).toString(), SignedIn.texts(appraisals).contains("Appraisal ordered"));

        SignedIn.waitFor(() -> SignedIn.texts(appraisals).contains("Appraisal report received"), 5000);
        // Child 1 of group 0 is the report-received event. Converted to a flat position with group
        // 0 expanded, the group sits at 0 and its children at 1 and 2, so this gives 2.
        int row = events.getFlatListPosition(ExpandableListView.getPackedPositionForChild(0, 1));
        SignedIn.clearStarted();
        // getChildAt takes an index among the views on screen, so the flat position is offset by
        // the first visible position.
        events.performItemClick(events.getChildAt(row - events.getFirstVisiblePosition()), row, events.getItemIdAtPosition(row));
        Activity pdf = SignedIn.follow(appraisals, 5000);
        // the tap marked the unread event read on the server, and deleted nothing
        java.util.Map<String, Object> event = SignedIn.server().getState().byGuid("aph-2");
        assertTrue(String.valueOf(event), SignedIn.waitFor(() -> Boolean.TRUE.equals(event.get("read")), 5000));
        // The log is streamed inside a block synchronized on the list itself, so code locking the
        // same list cannot append to it during the check.
        synchronized (SignedIn.server().getState().getRequests()) {
            assertTrue(SignedIn.server().getState().getRequests().toString(), SignedIn.server().getState().getRequests().stream().noneMatch(r -> r.startsWith("DELETE")));
        }
        // The page index text stays empty until the first page has rendered, hence the wait on a
        // non-empty text.
        SignedIn.waitFor(() -> pdf.findViewById(R.id.pdf_page_index) != null && ((TextView) pdf.findViewById(R.id.pdf_page_index)).getText().length() > 0, 8000);
        // page_index with 1 and 1 reads as page one of a one-page document.
        assertEquals(pdf.getString(R.string.page_index, 1, 1), ((TextView) pdf.findViewById(R.id.pdf_page_index)).getText().toString());
    }

}
