/*
 * Robolectric tests that drive the borrower's document portal against the server state behind
 * SignedIn. They grant the borrower the multi-loan permission and open the portal. They then pick
 * a folder in the LoanDocFolderChooser dialog and answer its file-picker request with a registered
 * content URI. Shared helpers find views by text, climb to a clickable parent and look up folders
 * in the server state, which is how the first test checks where the upload was filed.
 */
package borrower;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import borrower.AppDatabase;
import borrower.BorrowerContext;
import com.ralmetia.borrower.valvoRio.controllers.ValvoRioActivity;
import com.ralmetia.loans.client.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;

import support.SignedIn;

/** Add a document from the document portal: "Upload a document", a folder, a picked PDF, then the send screen files it. */
@RunWith(RobolectricTestRunner.class)
public class AddDocumentTest {
    @Test
    @SuppressWarnings("unchecked")
    public void pickedPdfGoesToTheChosenFolder() {
        ValvoRioActivity a = openPortal();
        Activity send = pickPdf(a, "march-paystub.pdf");
        List<String> texts = SignedIn.texts(send);
        // The screen's texts serve as the failure message, so a missing file or folder name shows
        // what was on screen.
        assertTrue(texts.toString(), texts.contains("march-paystub.pdf") && texts.contains("Pay stubs (last 30 days)"));
        click(find(send.getWindow().getDecorView(), send.getString(R.string.send)));
        SignedIn.waitFor(send::isFinishing, 15000);
        // The check reads the server state directly: loan l-1001's folder f-paystubs must now list
        // a document with the picked file's name.
        assertTrue(folder("l-1001", "f-paystubs").toString(), ((List<Map<String, Object>>) folder("l-1001", "f-paystubs").get("loan_docs")).stream().anyMatch(d -> "march-paystub.pdf".equals(d.get("name"))));
    }

    @Test public void pickedFileThatIsNotAPdfIsRefused() {
        ValvoRioActivity a = openPortal();
        // A text file is picked rather than a PDF. The portal is expected to finish and leave the
        // must-be-PDF toast as the latest one.
        pick(a, "notes.txt", "just some notes");
        SignedIn.waitFor(a::isFinishing, 15000);
        assertEquals(a.getString(R.string.file_must_be_pdf), ShadowToast.getTextOfLatestToast());
        assertTrue(a.isFinishing());
    }

    /** In the context of a loan app not yet linked to a loan, "Upload a document" lists that loan app's folders (LoanAppDocFolders). */
    @Test
    @SuppressWarnings("unchecked")
    public void aLoanAppContextListsTheLoanAppsFolders() {
        // Map.of gives an immutable map, so it is copied into a LinkedHashMap before loan_docs is
        // added.
        Map<String, Object> folder = new java.util.LinkedHashMap<>(Map.of("guid", "f-cabin", "name", "Cabin insurance", "status", "requested"));
        folder.put("loan_docs", new java.util.ArrayList<>());
        // The folder is put on loan app la-2 here and removed again in finally, so other tests see
        // no such folder.
        SignedIn.server().getState().loanApp("la-2").put("loan_doc_folders", new java.util.ArrayList<>(List.of(folder)));
        AppDatabase db = AppDatabase.getInstance(RuntimeEnvironment.getApplication());
        // The context is saved before the portal opens, so the portal starts in the context of
        // loan app la-2.
        db.saveBorrowerContext(new BorrowerContext("Cabin refinance", "", "la-2", BorrowerContext.ContextKind.LOAN_APP, true, "", "la-2"));
        try {
            ValvoRioActivity a = openPortal();
            click(find(a.getWindow().getDecorView(), "Upload a document"));
            SignedIn.waitFor(() -> folderList(a) != null && folderList(a).getAdapter() != null && folderList(a).getAdapter().getItemCount() > 0, 15000);
            RecyclerView folders = folderList(a);
            // The dialog's rows are only created by a layout pass, so the list is measured and
            // laid out at 1000 by 3000 before it is searched.
            folders.measure(0, 0); folders.layout(0, 0, 1000, 3000);
            assertNotNull(SignedIn.texts(a).toString(), find(folders, "Cabin insurance"));
        } finally {
            db.close();  // the stored context outlives the test (one instance per JVM)
            SignedIn.server().getState().loanApp("la-2").remove("loan_doc_folders");
        }
    }

    /** The portal, signed in as the borrower, whose company lets him pick among his loans (as in docs.SendDocumentTest). */
    @SuppressWarnings("unchecked")
    static ValvoRioActivity openPortal() {
        // The permission is set on the user whose email is SignedIn.BORROWER, and this happens
        // before the activity starts.
        for (Map<String, Object> u : SignedIn.server().getState().list("users")) {
            if (SignedIn.BORROWER.equals(u.get("email"))) ((Map<String, Object>) u.get("permissions")).put("hasMultiLoanAndMultiDoc", true);
        }
        ValvoRioActivity a = SignedIn.startAsBorrower(new Intent(RuntimeEnvironment.getApplication(), ValvoRioActivity.class));
        SignedIn.waitFor(() -> SignedIn.texts(a).contains("Upload a document"), 15000);
        return a;
    }

    /** "Upload a document", the Pay stubs folder, then a PDF picked in the file picker: returns the send screen it opens. */
    static Activity pickPdf(ValvoRioActivity a, String name) {
        pick(a, name, "%PDF-1.4 pay stub");
        Activity send = SignedIn.follow(a, 15000);
        assertNotNull(send);
        return send;
    }

    static void pick(ValvoRioActivity a, String name, String content) {
        click(find(a.getWindow().getDecorView(), "Upload a document"));
        // folderList is null until the dialog exists, so the wait checks it before reading the
        // adapter and its item count.
        SignedIn.waitFor(() -> folderList(a) != null && folderList(a).getAdapter() != null && folderList(a).getAdapter().getItemCount() > 0, 15000);
        RecyclerView folders = folderList(a);
        assertNotNull(folders);
        folders.measure(0, 0); folders.layout(0, 0, 1000, 3000);
        SignedIn.clearStarted();
        click(find(folders, "Pay stubs (last 30 days)"));

        // Choosing the folder must start a GET_CONTENT picker for a result; its intent is read
        // back from the activity's shadow.
        Intent pick = shadowOf(a).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        Uri uri = Uri.parse("content://picked/" + name);
        // Registering the stream makes the content resolver return these bytes when the app opens
        // the URI; ISO-8859-1 turns each character into one byte.
        shadowOf(RuntimeEnvironment.getApplication().getContentResolver())
                .registerInputStream(uri, new ByteArrayInputStream(content.getBytes(StandardCharsets.ISO_8859_1)));
        SignedIn.clearStarted();
        shadowOf(a).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(uri));
    }

    @SuppressWarnings("unchecked")
    private static Map<String, Object> folder(String loan, String folder) {
        for (Map<String, Object> l : SignedIn.server().getState().list("loans")) {
            if (!loan.equals(l.get("guid"))) continue;
            for (Map<String, Object> f : (List<Map<String, Object>>) l.get("loan_doc_folders")) if (folder.equals(f.get("guid"))) return f;
        }
        throw new AssertionError("no folder " + folder);
    }

    private static RecyclerView folderList(ValvoRioActivity a) {
        // The chooser is looked up by its fragment tag; null is returned while the chooser or its
        // dialog is not shown.
        DialogFragment chooser = (DialogFragment) a.getSupportFragmentManager().findFragmentByTag("LoanDocFolderChooser");
        if (chooser == null || chooser.getDialog() == null) return null;
        return chooser.getDialog().findViewById(R.id.list_recycler_view);
    }

    /**
     * This climbs from the matched text view to the nearest ancestor with a click listener, such
     * as a whole list row.
     */
    static void click(View v) {
        while (!v.hasOnClickListeners()) v = (View) v.getParent();
        v.performClick();
    }

    /**
     * This is a depth-first search for the first TextView whose text starts with the given text,
     * so a label followed by more words still matches; it returns null when none does.
     */
    static View find(View v, String text) {
        if (v instanceof TextView && ((TextView) v).getText().toString().startsWith(text)) return v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View f = find(((ViewGroup) v).getChildAt(i), text);
                if (f != null) return f;
            }
        }
        return null;
    }
}
