package docs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.ralmetia.loans.client.R;
import com.ralmetia.scanner.controllers.DocReviewActivity;
import com.ralmetia.scanner.controllers.DocSendActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.util.List;
import java.util.Map;

import support.SignedIn;

/** Send a scanned page: the review screen's send opens the send screen, the borrower picks a loan folder and the server files the document there (a blank name is refused). */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SendDocumentTest {
    @Test
    @SuppressWarnings("unchecked")
    public void theScanIsFiledInTheChosenFolder() {
        DocSendActivity send = sendScreen();

        // with no name, Send says the name is required and sends nothing (no folder chooser, the screen stays)
        EditText name = SignedIn.findEdits(send).get(0);
        name.setText("");
        clickButton(send, send.getString(R.string.send));
        SignedIn.idle();
        assertEquals(send.getString(R.string.required), String.valueOf(name.getError()));
        assertNull(send.getSupportFragmentManager().findFragmentByTag("LoanDocFolderChooser"));
        assertFalse(send.isFinishing());

        name.setText("Pay stub March");
        clickButton(send, send.getString(R.string.send));
        Flow.waitFor(() -> folderList(send) != null && folderList(send).getAdapter() != null && folderList(send).getAdapter().getItemCount() > 0);
        RecyclerView folders = folderList(send);
        folders.measure(0, 0); folders.layout(0, 0, 1000, 3000);
        for (int i = 0; i < folders.getChildCount(); i++) {
            TextView row = (TextView) folders.getChildAt(i);
            if (row.getText().toString().startsWith("Pay stubs")) row.performClick();
        }
        Flow.waitFor(send::isFinishing);

        assertEquals(android.app.Activity.RESULT_OK, shadowOf(send).getResultCode());
        Map<String, Object> folder = folder("l-1001", "f-paystubs");
        assertTrue(((List<Map<String, Object>>) folder.get("loan_docs")).stream().anyMatch(d -> "Pay stub March".equals(d.get("name"))));
    }

    /** The loan officer (no app user) picks one of his loans, then its folder: the server files the scan there. */
    @Test
    @SuppressWarnings("unchecked")
    public void theOfficerFilesTheScanInHisLoansFolder() {
        Flow.officer();
        DocSendActivity send = fromReview();
        sendToFolder(send, "Pay stub April", "Pay stubs (last 30 days)");

        assertTrue(((List<Map<String, Object>>) folder("l-1001", "f-paystubs").get("loan_docs")).stream().anyMatch(d -> "Pay stub April".equals(d.get("name"))));
    }

    /** The borrower with one loan (no multi-loan choice) names the scan himself: it goes to his loan's Other folder. */
    @Test
    @SuppressWarnings("unchecked")
    public void theOneLoanBorrowersScanGoesToHisLoansOtherFolder() {
        Flow.borrower();
        DocSendActivity send = fromReview();
        SignedIn.findEdits(send).get(0).setText("Harbor checking statements Feb-Mar");
        clickButton(send, send.getString(R.string.select_a_destination));
        DialogFragment[] chooser = new DialogFragment[1];
        Flow.waitFor(() -> (chooser[0] = (DialogFragment) send.getSupportFragmentManager().findFragmentByTag("DocNameChooser")) != null && chooser[0].getDialog() != null
                && ((android.widget.ExpandableListView) chooser[0].getDialog().findViewById(R.id.doc_name_dropdown)).getExpandableListAdapter().getChildrenCount(0) >= 3);
        ((android.app.AlertDialog) chooser[0].getDialog()).getButton(android.app.AlertDialog.BUTTON_POSITIVE).performClick();
        Flow.waitFor(() -> SignedIn.texts(send).contains("Other"));
        clickButton(send, send.getString(R.string.send));
        Flow.waitFor(send::isFinishing);

        Map<String, Object> loan = SignedIn.server().getState().loan("l-1001");
        assertTrue(((List<Map<String, Object>>) loan.get("loan_doc_folders")).stream().anyMatch(f -> "other".equals(f.get("name"))
                && ((List<Map<String, Object>>) f.get("loan_docs")).stream().anyMatch(d -> "Harbor checking statements Feb-Mar".equals(d.get("name")))));
    }

    /** The one-loan borrower names the scan and sends it with no destination: his loan, then the folder chooser's Other row, file it in that loan's Other folder. */
    @Test
    @SuppressWarnings("unchecked")
    public void theFolderChoosersOtherRowFilesTheScanInHisLoan() {
        Flow.borrower();
        DocSendActivity send = fromReview();
        sendToFolder(send, "HOA dues letter 2026", "Other");
        // the loan's Other folder, now on the server, is no second Other row
        RecyclerView rows = folderRows(SignedIn.startIntent(send.getIntent()), "HOA dues letter 2026");
        assertEquals(1, java.util.stream.IntStream.range(0, rows.getChildCount()).filter(i -> "Other".equalsIgnoreCase(((TextView) rows.getChildAt(i)).getText().toString())).count());

        assertTrue(((List<Map<String, Object>>) SignedIn.server().getState().loan("l-1001").get("loan_doc_folders")).stream().anyMatch(f -> "other".equals(f.get("name"))
                && ((List<Map<String, Object>>) f.get("loan_docs")).stream().anyMatch(d -> "HOA dues letter 2026".equals(d.get("name")))));
    }

    /** Review -> send as the borrower, whose company lets him pick among his loans (the multi-loan chooser): the send screen. */
    @SuppressWarnings("unchecked")
    static DocSendActivity sendScreen() {
        for (Map<String, Object> u : SignedIn.server().getState().list("users")) {
            if (SignedIn.BORROWER.equals(u.get("email"))) ((Map<String, Object>) u.get("permissions")).put("hasMultiLoanAndMultiDoc", true);
        }
        Flow.borrower();
        return fromReview();
    }

    /** A freshly scanned page's review, and its send button: the send screen. */
    private static DocSendActivity fromReview() {
        DocReviewActivity review = SignedIn.startIntent(Flow.croppedPageReview());
        RecyclerView pages = review.findViewById(R.id.pages_recycler);
        Flow.waitFor(() -> pages.getAdapter().getItemCount() == 1);
        SignedIn.clearStarted();
        review.findViewById(R.id.send_button).performClick();
        return SignedIn.startIntent(shadowOf(review).getNextStartedActivity());
    }

    /** The rows of the chooser dialog under the given tag, once it lists some (else null), laid out. */
    private static RecyclerView rows(DocSendActivity send, String tag, int id) {
        DialogFragment chooser = (DialogFragment) send.getSupportFragmentManager().findFragmentByTag(tag);
        RecyclerView rows = chooser == null || chooser.getDialog() == null ? null : chooser.getDialog().findViewById(id);
        if (rows == null || rows.getAdapter() == null || rows.getAdapter().getItemCount() == 0) return null;
        rows.measure(0, 0); rows.layout(0, 0, 1000, 3000);
        return rows;
    }

    private static RecyclerView folderList(DocSendActivity send) {
        DialogFragment chooser = (DialogFragment) send.getSupportFragmentManager().findFragmentByTag("LoanDocFolderChooser");
        if (chooser == null || chooser.getDialog() == null) return null;
        return chooser.getDialog().findViewById(R.id.list_recycler_view);
    }

    private static void clickButton(android.app.Activity a, String text) {
        for (Button b : buttons(a.getWindow().getDecorView())) if (b.getText().toString().equalsIgnoreCase(text)) { b.performClick(); return; }
        throw new AssertionError("no button " + text);
    }

    private static List<Button> buttons(android.view.View v) {
        List<Button> out = new java.util.ArrayList<>();
        if (v instanceof Button) out.add((Button) v);
        if (v instanceof android.view.ViewGroup) for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) out.addAll(buttons(((android.view.ViewGroup) v).getChildAt(i)));
        return out;
    }

    @SuppressWarnings("unchecked")
    static Map<String, Object> folder(String loan, String folder) {
        for (Map<String, Object> l : SignedIn.server().getState().list("loans")) {
            if (!loan.equals(l.get("guid"))) continue;
            for (Map<String, Object> f : (List<Map<String, Object>>) l.get("loan_doc_folders")) if (folder.equals(f.get("guid"))) return f;
        }
        throw new AssertionError("no folder " + folder);
    }

    /** Names the scan and sends it with no destination: the first loan offered, then the folder row that reads {@code folder}. */
    private static void sendToFolder(DocSendActivity send, String name, String folder) {
        SignedIn.viewWithText(folderRows(send, name), folder).performClick();
        Flow.waitFor(send::isFinishing);
    }

    /** Names the scan and sends it with no destination: the folder chooser's rows for the first loan offered. */
    private static RecyclerView folderRows(DocSendActivity send, String name) {
        SignedIn.findEdits(send).get(0).setText(name);
        clickButton(send, send.getString(R.string.send));
        Flow.waitFor(() -> rows(send, "ListChooser", R.id.recycler) != null);
        rows(send, "ListChooser", R.id.recycler).getChildAt(0).performClick();
        Flow.waitFor(() -> rows(send, "LoanDocFolderChooser", R.id.list_recycler_view) != null);
        return rows(send, "LoanDocFolderChooser", R.id.list_recycler_view);
    }
}
