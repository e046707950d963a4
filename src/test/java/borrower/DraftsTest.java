/*
 * Runs a full draft cycle in the document portal, using AddDocumentTest's helpers. A PDF is picked
 * and its send screen cancelled, which leaves a draft in "Not sent". The draft is then renamed
 * through its bottom sheet and deleted through a confirm dialog. Each step waits for the visible
 * texts to change before going on.
 */
package borrower;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;

import com.ralmetia.borrower.valvoRio.controllers.ValvoRioActivity;
import com.ralmetia.loans.client.R;
import com.ralmetia.snui.widget.SNUIInput;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import support.SignedIn;

/** A document picked but not sent stays in the portal's "Not sent" folder: rename it, then delete it. */
@RunWith(RobolectricTestRunner.class)
public class DraftsTest {
    @Test public void draftIsRenamedThenDeleted() {
        // pickPdf returns the send screen that picking the file opened.
        ValvoRioActivity a = AddDocumentTest.openPortal();
        Activity send = AddDocumentTest.pickPdf(a, "draft-stub.pdf");
        AddDocumentTest.click(AddDocumentTest.find(send.getWindow().getDecorView(), send.getString(R.string.cancel)));
        // Cancelling finishes the send screen. Once it is finishing, the draft is kept in the
        // portal.
        SignedIn.waitFor(send::isFinishing, 5000);

        // Switches the portal to the tab of documents not yet sent.
        AddDocumentTest.click(AddDocumentTest.find(a.getWindow().getDecorView(), "Not sent"));
        // a draft card is titled by its folder until renamed
        SignedIn.waitFor(() -> SignedIn.texts(a).contains("Not sent (1)"), 15000);
        // The draft has not been renamed yet, so its card shows its folder's name.
        assertTrue(SignedIn.texts(a).toString(), SignedIn.texts(a).contains("Pay stubs (last 30 days)"));

        AddDocumentTest.click(AddDocumentTest.find(a.getWindow().getDecorView(), "Pay stubs (last 30 days)"));
        SignedIn.idle();
        // The tap opened the draft's edit sheet, which is the latest dialog.
        Dialog sheet = ShadowDialog.getLatestDialog();
        ((SNUIInput) sheet.findViewById(R.id.edit_doc_title)).setText("Pay stub draft");
        // Dismissing the sheet applies the new title. The test then waits for that title to show.
        sheet.findViewById(R.id.bottom_sheet_dismiss).performClick();
        SignedIn.waitFor(() -> SignedIn.texts(a).contains("Pay stub draft"), 10000);
        // The count stays at 1, so the rename changed the existing draft rather than adding a
        // second one.
        assertTrue(SignedIn.texts(a).toString(), SignedIn.texts(a).contains("Pay stub draft") && SignedIn.texts(a).contains("Not sent (1)"));

        AddDocumentTest.click(AddDocumentTest.find(a.getWindow().getDecorView(), "Pay stub draft"));
        SignedIn.idle();
        // The draft's sheet opens again. Its delete button brings up a confirm dialog, which is
        // read next as the latest dialog.
        ShadowDialog.getLatestDialog().findViewById(R.id.delete).performClick();
        SignedIn.idle();
        Dialog confirm = ShadowDialog.getLatestDialog();
        ((android.app.AlertDialog) confirm).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        SignedIn.waitFor(() -> !SignedIn.texts(a).contains("Pay stub draft"), 10000);
        List<String> texts = SignedIn.texts(a);
        assertFalse(texts.toString(), texts.contains("Pay stub draft"));
        // With the draft gone, the tab shows the empty banner's title.
        assertTrue(texts.toString(), texts.contains(a.getString(R.string.hero_banner_empty_title)));
    }
}
