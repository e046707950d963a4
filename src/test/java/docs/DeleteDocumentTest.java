/*
 * Opens the PDF viewer on loan document d-bank-jan as the officer and picks the viewer's menu item
 * with id 1. It then confirms the dialog and waits until no loan on the server lists that
 * document. The PdfRendererStandIn shadows let the viewer read and page the file under
 * Robolectric. The page index text appearing marks the document as loaded before the menu is used.
 */
package docs;

import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.TextView;

import com.ralmetia.loans.client.R;
import com.ralmetia.pdf.PdfViewerActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.List;
import java.util.Map;

import support.SignedIn;

/** Delete a loan document: the PDF viewer's delete, once confirmed, removes the document from the loan's folder on the server. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = {PdfRendererStandIn.class, PdfRendererStandIn.PageStandIn.class})
public class DeleteDocumentTest {
    @Test
    public void aConfirmedDeleteRemovesTheDocument() {
        Flow.officer();
        // the intent as the loan's documents open a document (DocHandlerFragment.openDoc)
        PdfViewerActivity pdf = SignedIn.startIntent(new Intent(RuntimeEnvironment.getApplication(), PdfViewerActivity.class)
                .putExtra("URL_EXTRA", "/app_api/v1/view_doc/loan_doc/d-bank-jan").putExtra("LOAN_DOC_GUID", "d-bank-jan")
                .putExtra("REJECT_EXTRA", true));
        // The null check comes first because the index view may not exist until the viewer's
        // layout is in place.
        Flow.waitFor(() -> pdf.findViewById(R.id.pdf_page_index) != null
                && ((TextView) pdf.findViewById(R.id.pdf_page_index)).getText().length() > 0);
        // clickMenuItem takes a menu item id, so this clicks the options item whose id is 1.
        shadowOf(pdf).clickMenuItem(1);
        Flow.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        // Confirming the dialog is what starts the removal on the server.
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Flow.waitFor(() -> !hasDoc("d-bank-jan"));
        // The wait has already returned once the document is gone; the assertFalse states the
        // test's verdict explicitly.
        assertFalse(hasDoc("d-bank-jan"));
    }

    @SuppressWarnings("unchecked")
    private static boolean hasDoc(String guid) {
        // Walks every loan's loan_doc_folders and each folder's loan_docs, matching on guid. Each
        // loan must carry both lists, since a missing one gives a NullPointerException on
        // stream().
        return SignedIn.server().getState().list("loans").stream()
                .flatMap(l -> ((List<Map<String, Object>>) l.get("loan_doc_folders")).stream())
                .flatMap(f -> ((List<Map<String, Object>>) f.get("loan_docs")).stream())
                .anyMatch(d -> guid.equals(d.get("guid")));
    }
}
