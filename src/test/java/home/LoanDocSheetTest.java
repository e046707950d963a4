/*
 * Each test signs the officer in to RequestedDocsActivity for loan l-1001, usually through
 * openSheet, and acts on the document's LoanRequirementBottomSheet found with
 * LoanDocRejectTest.find. The tests then poll the server's live document maps and folder lists
 * until the rename, deletion or upload shows there. The sheetNames and sheetReads helpers return
 * false while the sheet or its dialog is absent, which lets them serve as waitFor conditions. The
 * rename and folder choosers are dialogs held by LoanRequestsFragment's child fragment manager,
 * reached through requests(). Two of the tests add documents to the shared server state, and one
 * of them removes its document again in a finally block.
 */
package home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.List;
import java.util.Map;

import app.loan2.LoanEntityType;
import app.loan2.LoanId;
import com.ralmetia.core.dialogs.ConfirmationDialog;
import com.ralmetia.loans.client.R;
import com.ralmetia.loans.client.activities.RequestedDocsActivity;
import com.ralmetia.loans.client.dialogs.LoanRequirementBottomSheet;
import com.ralmetia.loans.client.fragments.LoanRequestsFragment;

import docs.PdfRendererStandIn;
import support.SignedIn;

/** The loan officer's requested documents (the intent a document push builds): a folder holding a document opens its sheet;
 * change document type with a new name renames the document on the server; delete, confirmed, removes it. */
@RunWith(RobolectricTestRunner.class)
public class LoanDocSheetTest {
    @Test
    public void renameFromTheDocumentSheet() {
        // The live map is taken before the rename, so the name the server stores can be polled on
        // it.
        Map<String, Object> doc = SignedIn.server().getState().byGuid("d-bank-jan");
        FragmentActivity docs = openSheet("Bank statements");
        // openSheet has already asserted that this sheet exists, so find returns non-null here.
        LoanRequirementBottomSheet sheet = LoanDocRejectTest.find(docs.getSupportFragmentManager(), LoanRequirementBottomSheet.class);
        sheet.getDialog().findViewById(R.id.changeDocTypeButton).performClick();

        DialogFragment[] chooser = new DialogFragment[1];
        // The name chooser is looked up by the tag DocNameChooser in the requests fragment's child
        // manager, not the activity's manager.
        SignedIn.waitFor(() -> (chooser[0] = (DialogFragment) requests(docs).getChildFragmentManager().findFragmentByTag("DocNameChooser")) != null
                && chooser[0].getDialog() != null, 5000);
        AlertDialog dialog = (AlertDialog) chooser[0].getDialog();
        ((EditText) dialog.findViewById(R.id.doc_name_text)).setText("January bank statement");
        // The positive button submits the typed name as the document's new name.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();

        SignedIn.waitFor(() -> "January bank statement".equals(doc.get("name")), 8000);
        assertEquals("January bank statement", doc.get("name"));
    }

    /** Delete on the sheet, confirmed: the document is gone from its folder on the server. */
    @Test
    @SuppressWarnings("unchecked")
    public void deleteFromTheDocumentSheet() {
        // This is the folder's live loan_docs list. Success means no entry with guid d-id-1
        // remains in it.
        List<Map<String, Object>> docs = (List<Map<String, Object>>) SignedIn.server().getState().byGuid("f-id").get("loan_docs");
        FragmentActivity activity = openSheet("Photo ID");
        LoanDocRejectTest.find(activity.getSupportFragmentManager(), LoanRequirementBottomSheet.class).getDialog().findViewById(R.id.deleteDocButton).performClick();

        ConfirmationDialog[] confirm = new ConfirmationDialog[1];
        // The confirmation dialog is searched for across the whole fragment tree, wherever the
        // sheet's delete action shows it.
        SignedIn.waitFor(() -> (confirm[0] = LoanDocRejectTest.find(activity.getSupportFragmentManager(), ConfirmationDialog.class)) != null
                && confirm[0].getDialog() != null, 5000);
        ((AlertDialog) confirm[0].getDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();

        // Polling for absence waits until the server has processed the confirmed delete.
        SignedIn.waitFor(() -> docs.stream().noneMatch(d -> "d-id-1".equals(d.get("guid"))), 8000);
        assertTrue(docs.stream().noneMatch(d -> "d-id-1".equals(d.get("guid"))));
    }

    /** Send file on a requested document's sheet: the send screen names its destination, the upload fills that document and the list, reloaded, shows it sent, to be viewed. */
    @Test
    @SuppressWarnings("unchecked")
    @Config(shadows = {PdfRendererStandIn.class, PdfRendererStandIn.PageStandIn.class})
    public void sendFileFillsTheRequestedDocument() {
        // The folder's live list gets a fresh requested document d-pay-may, id 777, that the
        // upload should fill.
        List<Map<String, Object>> docs = (List<Map<String, Object>>) SignedIn.server().getState().byGuid("f-paystubs").get("loan_docs");
        // The map is wrapped in a LinkedHashMap because Map.of is immutable, and the server must
        // be able to change this document's status.
        Map<String, Object> doc = new java.util.LinkedHashMap<>(Map.of("guid", "d-pay-may", "id", 777, "name", "May pay stub", "status", "requested"));
        docs.add(doc);
        FragmentActivity activity = openSheet("Pay stubs (last 30 days)");
        SignedIn.clearStarted();
        LoanDocRejectTest.find(activity.getSupportFragmentManager(), LoanRequirementBottomSheet.class).getDialog().findViewById(R.id.sendFileButton).performClick();
        // Idling lets the click's pending work run before the file is picked.
        SignedIn.idle();
        // The content holds two /Page objects, which is why the viewer later reports page 1 of 2.
        LoanDocUploadTest.pickFile(activity, "content://loandocs.test/may.pdf", "%PDF-1.4\n1 0 obj<</Type /Page>>endobj\n2 0 obj<</Type /Page>>endobj\n%%EOF");
        // The folder name passed is the destination the send screen is expected to name.
        Activity send = LoanDocUploadTest.sendPicked(activity, "Pay stubs (last 30 days)");

        // The send screen finishing marks the end of the upload. The status must then be uploaded.
        SignedIn.waitFor(send::isFinishing, 8000);
        assertEquals("uploaded", doc.get("status"));
        // The size staying 1 shows the upload filled the existing document and did not add
        // another. The folder was empty before d-pay-may was added.
        assertEquals(1, docs.size());

        // the send screen's OK reloads the list: the document's sheet, opened again, reads its new status
        SwipeRefreshLayout loading = activity.findViewById(R.id.swipe_container);
        // Hands the send screen's result code and intent back to the list, as returning from that
        // screen would, which makes the list reload.
        shadowOf(activity).receiveResult(send.getIntent(), shadowOf(send).getResultCode(), shadowOf(send).getResultIntent());
        // Waiting until the swipe container stops refreshing ensures the reload is done before the
        // folder is tapped again.
        SignedIn.waitFor(() -> !loading.isRefreshing(), 8000);
        SignedIn.clickable(SignedIn.viewWithText(activity.getWindow().getDecorView(), "Pay stubs (last 30 days)")).performClick();
        // status_alt formatted with "Processing" is the status text the sheet is expected to show
        // for the uploaded document.
        String processing = activity.getString(R.string.status_alt, "Processing");
        SignedIn.waitFor(() -> sheetReads(activity, processing), 8000);
        assertTrue(sheetReads(activity, processing));
        // a sent document is viewed, not sent again
        android.app.Dialog sheet = LoanDocRejectTest.find(activity.getSupportFragmentManager(), LoanRequirementBottomSheet.class).getDialog();
        // A document already sent has its send button gone and its view button visible.
        assertEquals(View.GONE, sheet.findViewById(R.id.sendFileButton).getVisibility());
        assertEquals(View.VISIBLE, sheet.findViewById(R.id.viewDocButton).getVisibility());

        // and so does the list opened again from the loan's details (no forced reload)
        FragmentActivity again = SignedIn.startIntent(new Intent(RuntimeEnvironment.getApplication(), RequestedDocsActivity.class)
                .putExtra("abstract_loan_id", new LoanId(LoanEntityType.LOAN, "l-1001", null)).putExtra("FOR_CURRENT_USER_PARAM", false));
        SignedIn.waitFor(() -> SignedIn.texts(again).contains("Pay stubs (last 30 days)"), 8000);
        SignedIn.clickable(SignedIn.viewWithText(again.getWindow().getDecorView(), "Pay stubs (last 30 days)")).performClick();
        SignedIn.waitFor(() -> sheetReads(again, processing), 8000);
        assertTrue(sheetReads(again, processing));

        // View opens the file that was sent, both its pages
        SignedIn.clearStarted();
        // The click on View is made after clearStarted, so follow picks up the viewer it opens.
        LoanDocRejectTest.find(again.getSupportFragmentManager(), LoanRequirementBottomSheet.class).getDialog().findViewById(R.id.viewDocButton).performClick();
        Activity pdf = SignedIn.follow(again, 8000);
        SignedIn.waitFor(() -> pdf.findViewById(R.id.pdf_page_index) != null
                && ((android.widget.TextView) pdf.findViewById(R.id.pdf_page_index)).getText().length() > 0, 8000);
        // page_index with 1 and 2 is the first of the two pages in the file sent above.
        assertEquals(pdf.getString(R.string.page_index, 1, 2), ((android.widget.TextView) pdf.findViewById(R.id.pdf_page_index)).getText().toString());
    }

    /** A folder holding two documents (Bank statements: January's and Ben's April statement) lists them; the one picked opens its sheet. */
    @Test
    @SuppressWarnings("unchecked")
    public void eachDocumentOfAFolderOpensItsSheet() {
        // Adding the April statement to the f-bank folder gives it two documents, so tapping the
        // folder shows a chooser instead of one sheet.
        List<Map<String, Object>> docs = (List<Map<String, Object>>) SignedIn.server().getState().byGuid("f-bank").get("loan_docs");
        Map<String, Object> april = new java.util.LinkedHashMap<>(Map.of("guid", "d-bank-apr", "id", 778, "name", "April bank statement", "status", "uploaded",
                "can_view", true, "image_url", "/files/d-bank-apr"));
        docs.add(april);
        // The added document is removed in finally, so the shared folder returns to its single
        // document even if an assertion fails.
        try {
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), RequestedDocsActivity.class)
                    .putExtra("abstract_loan_id", new LoanId(LoanEntityType.LOAN, "l-1001", null))
                    .putExtra("force_loan_reload", true).putExtra("FOR_CURRENT_USER_PARAM", true);
            // This intent passes FOR_CURRENT_USER_PARAM true and force_loan_reload, the same
            // extras openSheet uses.
            FragmentActivity activity = (FragmentActivity) SignedIn.startAsOfficer(intent);
            SignedIn.waitFor(() -> SignedIn.texts(activity).contains("Bank statements"), 8000);
            SignedIn.clickable(SignedIn.viewWithText(activity.getWindow().getDecorView(), "Bank statements")).performClick();

            DialogFragment[] chooser = new DialogFragment[1];
            // The ListChooser dialog is waited for until its April row has been laid out, not only
            // until the dialog exists.
            SignedIn.waitFor(() -> (chooser[0] = (DialogFragment) requests(activity).getChildFragmentManager().findFragmentByTag("ListChooser")) != null
                    && chooser[0].getDialog() != null && SignedIn.viewWithText(chooser[0].getDialog().getWindow().getDecorView(), "April bank statement") != null, 5000);
            View list = chooser[0].getDialog().getWindow().getDecorView();
            // The January document must be listed alongside the April one.
            assertNotNull(SignedIn.viewWithText(list, "January statement.pdf"));
            SignedIn.clickable(SignedIn.viewWithText(list, "April bank statement")).performClick();

            // The sheet that opens must name the picked document.
            SignedIn.waitFor(() -> sheetNames(activity, "April bank statement"), 8000);
            assertTrue(sheetNames(activity, "April bank statement"));
        } finally {
            // List.remove(Object) removes the first entry equal to april, which is the map added
            // above.
            docs.remove(april);
        }
    }

    /**
     * contentEquals compares against the TextView's CharSequence without converting it to a
     * String.
     */
    private static boolean sheetNames(FragmentActivity activity, String name) {
        LoanRequirementBottomSheet sheet = LoanDocRejectTest.find(activity.getSupportFragmentManager(), LoanRequirementBottomSheet.class);
        return sheet != null && sheet.getDialog() != null && name.contentEquals(((android.widget.TextView) sheet.getDialog().findViewById(R.id.docName)).getText());
    }

    /**
     * Reads the docStatus view, which returns false until the sheet's dialog exists and its status
     * text matches.
     */
    private static boolean sheetReads(FragmentActivity activity, String text) {
        LoanRequirementBottomSheet sheet = LoanDocRejectTest.find(activity.getSupportFragmentManager(), LoanRequirementBottomSheet.class);
        return sheet != null && sheet.getDialog() != null && text.contentEquals(((android.widget.TextView) sheet.getDialog().findViewById(R.id.docStatus)).getText());
    }

    /** Signs the officer in to a loan's requested documents and taps a folder: its document's sheet, with the servicer's actions. */
    static FragmentActivity openSheet(String folder) {
        // The loan id names loan l-1001 of type LOAN. force_loan_reload makes the screen fetch the
        // loan's documents again.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RequestedDocsActivity.class)
                .putExtra("abstract_loan_id", new LoanId(LoanEntityType.LOAN, "l-1001", null))
                .putExtra("force_loan_reload", true)
                .putExtra("FOR_CURRENT_USER_PARAM", true);
        FragmentActivity docs = (FragmentActivity) SignedIn.startAsOfficer(intent);
        SignedIn.waitFor(() -> SignedIn.texts(docs).contains(folder), 8000);
        assertTrue(SignedIn.texts(docs).toString(), SignedIn.texts(docs).contains(folder));
        SignedIn.clickable(SignedIn.viewWithText(docs.getWindow().getDecorView(), folder)).performClick();
        LoanRequirementBottomSheet[] sheet = new LoanRequirementBottomSheet[1];
        // The change-document-type button becoming visible is the sign that the sheet has been
        // shown with the servicer's actions.
        SignedIn.waitFor(() -> (sheet[0] = LoanDocRejectTest.find(docs.getSupportFragmentManager(), LoanRequirementBottomSheet.class)) != null
                && sheet[0].getDialog() != null && sheet[0].getDialog().findViewById(R.id.changeDocTypeButton).getVisibility() == View.VISIBLE, 8000);
        assertNotNull("no document sheet", sheet[0]);
        return docs;
    }

    /**
     * The chooser dialogs are shown through this fragment's child manager, which is why the tests
     * look them up there.
     */
    static LoanRequestsFragment requests(FragmentActivity docs) {
        return LoanDocRejectTest.find(docs.getSupportFragmentManager(), LoanRequestsFragment.class);
    }
}
