/*
 * Tests the send screen's destination choice. Each test opens the screen through
 * SendDocumentTest.sendScreen, taps "select a destination", and works through two dialog fragments
 * found by tag: "MultiLoanChooser" for the loan and "DocNameChooser" for folders (group 0) and
 * recommended types (group 1). Results are checked in the shared in-memory server state. Several
 * tests change that state: they add u-borrower to loan l-1002 when absent, or remove him from it
 * and turn l-1001 inactive. The helpers return null until their dialog exists, so they can be
 * polled by Flow.waitFor.
 */
package docs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.widget.Button;
import android.widget.ExpandableListAdapter;
import android.widget.EditText;
import android.widget.ExpandableListView;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.ralmetia.loans.client.R;
import com.ralmetia.scanner.controllers.DocSendActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.Map;

import support.SignedIn;

/** Choose the loan, folder and document type: the send screen picks one of the borrower's loans, then lists its folders and the recommended types; the chosen type names the upload and files it in its folder. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ChooseDocTypeTest {
    /**
     * Picks the recommended type "Bank statements", confirms the name, sends, and checks l-1001's
     * bank folder for both the new document and the older one.
     */
    @Test
    @SuppressWarnings("unchecked")
    public void theChosenTypeIsStoredInItsFolder() {
        DocSendActivity send = openChooser();
        ExpandableListView list = list(send);
        ExpandableListAdapter adapter = list.getExpandableListAdapter();
        // child stays -1 when no child matches, which the assert below reports; with several
        // matches the last one wins.
        int child = -1;
        for (int i = 0; i < adapter.getChildrenCount(1); i++) if ("Bank statements".equals(adapter.getChild(1, i).toString())) child = i;
        assertTrue("no recommended type Bank statements", child >= 0);
        // The group must be expanded before its children have flat list positions.
        list.expandGroup(1);
        int flat = list.getFlatListPosition(ExpandableListView.getPackedPositionForChild(1, child));
        // performItemClick with the child's flat position and id reaches the list's child-click
        // handling, as a tap would.
        list.performItemClick(list, flat, adapter.getChildId(1, child));
        // The name dialog is reached through its fragment tag, since the fragment owns it.
        AlertDialog dialog = (AlertDialog) ((DialogFragment) send.getSupportFragmentManager().findFragmentByTag("DocNameChooser")).getDialog();
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Lets queued main-thread work run, so the chosen name reaches the send screen before its
        // texts are read.
        SignedIn.idle();
        assertTrue(SignedIn.texts(send).toString(), SignedIn.texts(send).contains("Bank statements"));

        button(send, send.getString(R.string.send)).performClick();
        // Send finishes the activity once the upload is done; the result code is only checked
        // after that.
        Flow.waitFor(send::isFinishing);
        assertEquals(android.app.Activity.RESULT_OK, shadowOf(send).getResultCode());
        // added beside the folder's accepted statement, which stays
        List<Map<String, Object>> bank = (List<Map<String, Object>>) SendDocumentTest.folder("l-1001", "f-bank").get("loan_docs");
        // Only the prefix is compared, so any suffix the app adds to the name does not fail the
        // check.
        assertTrue(bank.toString(), bank.stream().anyMatch(d -> String.valueOf(d.get("name")).startsWith("Bank statements")));
        assertTrue(bank.toString(), bank.stream().anyMatch(d -> "d-bank-jan".equals(d.get("guid")) && "January statement.pdf".equals(d.get("name"))));
    }

    /** A name matching none of the chosen loan's folders: Send files it in that loan's Other folder, without asking for the loan again. */
    @Test
    @SuppressWarnings("unchecked")
    public void aNameMatchingNoFolderGoesToTheChosenLoan() {
        // Here no folder is picked: a free name is typed straight into the dialog's text field.
        DocSendActivity send = openChooser();
        AlertDialog dialog = (AlertDialog) ((DialogFragment) send.getSupportFragmentManager().findFragmentByTag("DocNameChooser")).getDialog();
        ((EditText) dialog.findViewById(R.id.doc_name_text)).setText("Tax return 2023");
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        SignedIn.idle();
        button(send, send.getString(R.string.send)).performClick();
        Flow.waitFor(send::isFinishing);
        // Searches every folder named "other" on loan l-1001 for a document with exactly the typed
        // name.
        assertTrue(((List<Map<String, Object>>) SignedIn.server().getState().loan("l-1001").get("loan_doc_folders")).stream()
                .filter(f -> "other".equals(f.get("name"))).flatMap(f -> ((List<Map<String, Object>>) f.get("loan_docs")).stream())
                .anyMatch(d -> "Tax return 2023".equals(d.get("name"))));
    }

    /** Empty name: OK keeps the chooser open with the code's own message. */
    @Test
    public void anEmptyNameIsRefused() {
        // An empty name is the case the dialog refuses.
        DocSendActivity send = openChooser();
        AlertDialog dialog = (AlertDialog) ((DialogFragment) send.getSupportFragmentManager().findFragmentByTag("DocNameChooser")).getDialog();
        ((EditText) dialog.findViewById(R.id.doc_name_text)).setText("");
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        SignedIn.idle();
        // The toast must carry the app's own must_choose_doc_name string.
        assertEquals(send.getString(R.string.must_choose_doc_name), ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.isShowing());
    }

    /** His only loan no longer active, the chooser lists the folders the server keeps for him (AppUserLoanDocs, by his guid). */
    @Test
    @SuppressWarnings("unchecked")
    public void withoutAnActiveLoanTheChooserListsHisOwnFolders() {
        // The map is kept so the finally block can restore its active flag.
        Map<String, Object> loan = SignedIn.server().getState().loan("l-1001");
        ((List<Object>) SignedIn.server().getState().loan("l-1002").get("app_user_guids")).remove("u-borrower");
        loan.put("active", false);
        try {
            DocSendActivity send = SendDocumentTest.sendScreen();
            button(send, send.getString(R.string.select_a_destination)).performClick();
            // Waits until group 0 has folders, as the chooser fills it after loading.
            Flow.waitFor(() -> list(send) != null && list(send).getExpandableListAdapter().getChildrenCount(0) > 0);
            ExpandableListAdapter adapter = list(send).getExpandableListAdapter();
            List<String> folders = new java.util.ArrayList<>();
            for (int i = 0; i < adapter.getChildrenCount(0); i++) folders.add(adapter.getChild(0, i).toString());
            assertTrue(folders.toString(), folders.contains("Pay stubs (last 30 days)") && folders.contains("Photo ID"));
        } finally {
            // Runs even when an assertion fails, putting the active flag back on the shared loan.
            loan.put("active", true);
        }
    }

    /** The phone turns with the loan chooser open: the chooser comes back with the loans, and picking one closes it instead of crashing. */
    @Test
    @SuppressWarnings("unchecked")
    public void aLoanPickedAfterATurnClosesTheChooser() {
        // Adds the borrower only when absent, so repeated runs do not list him twice.
        List<Object> users = (List<Object>) SignedIn.server().getState().loan("l-1002").get("app_user_guids");
        if (!users.contains("u-borrower")) users.add("u-borrower");
        // An ActivityController is needed here, since recreate() below has to act on the same
        // activity.
        org.robolectric.android.controller.ActivityController<? extends android.app.Activity> c = SignedIn.started(SendDocumentTest.sendScreen().getIntent());
        button(c.get(), c.get().getString(R.string.select_a_destination)).performClick();
        // Two loans shown means both l-1001 and l-1002 reached the chooser.
        Flow.waitFor(() -> loans((DocSendActivity) c.get()) != null && loans((DocSendActivity) c.get()).getAdapter().getItemCount() == 2);
        // recreate() rebuilds the activity as a configuration change does and returns the new
        // instance, whose restored fragment must be looked up again.
        DocSendActivity turned = (DocSendActivity) c.recreate().get();
        Flow.waitFor(() -> loans(turned) != null && loans(turned).getAdapter().getItemCount() == 2);
        RecyclerView loans = loans(turned);
        // A RecyclerView creates row views only on layout, so it is measured and laid out at
        // 1000x3000 before rows are read and clicked.
        loans.measure(0, 0); loans.layout(0, 0, 1000, 3000);
        SignedIn.clickable(SignedIn.viewWithText(loans, texts(loans).stream().filter(t -> t.contains("12 Elm Street")).findFirst().get())).performClick();
        SignedIn.idle();
        // The loan chooser's fragment must be gone once a loan is picked on the recreated
        // activity.
        assertTrue(turned.getSupportFragmentManager().findFragmentByTag("MultiLoanChooser") == null);
    }

    /** Review -> send as the borrower (whose company lets him pick among his loans), then "select a destination": the chooser, loaded. */
    @SuppressWarnings("unchecked")
    private static DocSendActivity openChooser() {
        // he is a borrower on a second loan too, so the loan is his to choose
        List<Object> users = (List<Object>) SignedIn.server().getState().loan("l-1002").get("app_user_guids");
        // This makes l-1002 one of his loans, so the chooser offers two.
        if (!users.contains("u-borrower")) users.add("u-borrower");
        // The send screen comes from SendDocumentTest, reached through review.
        DocSendActivity send = SendDocumentTest.sendScreen();

        button(send, send.getString(R.string.select_a_destination)).performClick();
        // Polls until the loan chooser exists, has an adapter and lists both loans.
        Flow.waitFor(() -> loans(send) != null && loans(send).getAdapter() != null && loans(send).getAdapter().getItemCount() == 2);
        RecyclerView loans = loans(send);
        // The rows must be laid out before texts() can read them.
        loans.measure(0, 0); loans.layout(0, 0, 1000, 3000);
        // Picks the first row whose text contains "12 Elm Street"; get() throws if no row does.
        SignedIn.clickable(SignedIn.viewWithText(loans, texts(loans).stream().filter(t -> t.contains("12 Elm Street")).findFirst().get())).performClick();
        // the chooser lists the chosen loan's folders (group 0) and the recommended types (group 1)
        Flow.waitFor(() -> list(send) != null && list(send).getExpandableListAdapter().getChildrenCount(0) > 0
                && list(send).getExpandableListAdapter().getChildrenCount(1) > 0);
        // Returned only after both groups have children, so callers can read folders and types at
        // once.
        return send;
    }

    /**
     * Returns null while the loan chooser fragment or its dialog is absent, or the dialog has no
     * android.R.id.custom view; otherwise the first RecyclerView inside that view.
     */
    private static RecyclerView loans(DocSendActivity send) {
        DialogFragment chooser = (DialogFragment) send.getSupportFragmentManager().findFragmentByTag("MultiLoanChooser");
        if (chooser == null || chooser.getDialog() == null) return null;
        android.view.View list = chooser.getDialog().findViewById(android.R.id.custom);
        return list == null ? null : find(list);
    }

    /**
     * Depth-first search returning the first RecyclerView met, the given view itself included.
     */
    private static RecyclerView find(android.view.View v) {
        if (v instanceof RecyclerView) return (RecyclerView) v;
        if (v instanceof android.view.ViewGroup) for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
            RecyclerView r = find(((android.view.ViewGroup) v).getChildAt(i));
            if (r != null) return r;
        }
        return null;
    }

    /**
     * Reads android.R.id.text1 from each attached row, in child order. Only rows already laid out
     * are attached, and a row without that TextView throws.
     */
    private static List<String> texts(RecyclerView rv) {
        List<String> out = new java.util.ArrayList<>();
        for (int i = 0; i < rv.getChildCount(); i++) out.add(((android.widget.TextView) rv.getChildAt(i).findViewById(android.R.id.text1)).getText().toString());
        return out;
    }

    /**
     * Returns null until the name chooser fragment has a dialog; then its doc_name_dropdown view,
     * which may itself be null.
     */
    private static ExpandableListView list(DocSendActivity send) {
        DialogFragment chooser = (DialogFragment) send.getSupportFragmentManager().findFragmentByTag("DocNameChooser");
        if (chooser == null || chooser.getDialog() == null) return null;
        return chooser.getDialog().findViewById(R.id.doc_name_dropdown);
    }

    /**
     * Searches the whole window for the view showing the given text and casts it to Button.
     */
    private static Button button(android.app.Activity a, String text) {
        return (Button) SignedIn.viewWithText(a.getWindow().getDecorView(), text);
    }

}
