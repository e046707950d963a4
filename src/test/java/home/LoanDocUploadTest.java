package home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayInputStream;
import java.util.List;
import java.util.Map;

import com.ralmetia.loans.client.R;
import com.ralmetia.loans.client.activities.NewMyLoanActivity;
import com.ralmetia.loans.client.dialogs.LoanRequirementBottomSheet;

import support.SignedIn;

/** A requested document's sheet offers Send file: a picked file that is no PDF or picture is refused with the app's own message. */
@RunWith(RobolectricTestRunner.class)
public class LoanDocUploadTest {
    @Test
    public void aFileThatIsNoPdfIsRefused() {
        NewMyLoanActivity loan = sendFile("d-pay-march", "March pay stub", "content://loandocs.test/notes.txt", "just some notes");
        String refused = loan.getString(R.string.file_must_be);
        SignedIn.waitFor(() -> refused.equals(ShadowToast.getTextOfLatestToast()), 8000);
        assertEquals(refused, ShadowToast.getTextOfLatestToast());
    }

    /** A PDF picked for a requested document goes through the send screen (its folder already chosen) and fills that document on the server. */
    @Test
    public void aPickedPdfIsUploaded() {
        NewMyLoanActivity loan = sendFile("d-pay-april", "April pay stub", "content://loandocs.test/april.pdf", "%PDF-1.4\n1 0 obj<<>>endobj\n%%EOF");
        sendPicked(loan);

        Map<String, Object> doc = SignedIn.server().getState().byGuid("d-pay-april");
        SignedIn.waitFor(() -> "uploaded".equals(doc.get("status")), 8000);
        assertEquals("uploaded", doc.get("status"));
        assertEquals("f-paystubs", SignedIn.server().getState().getUploads().get(0).get("folder_guid"));
    }

    /** A requested (not yet uploaded) document in Pay stubs: its sheet's Send file, then the picker returns the given file. */
    @SuppressWarnings("unchecked")
    private static NewMyLoanActivity sendFile(String guid, String name, String uri, String content) {
        Map<String, Object> folder = SignedIn.server().getState().byGuid("f-paystubs");
        Map<String, Object> doc = new java.util.LinkedHashMap<>();
        doc.put("guid", guid); doc.put("id", guid.hashCode() & 0xffff); doc.put("name", name); doc.put("status", "requested"); doc.put("can_view", false);
        ((List<Object>) folder.get("loan_docs")).add(doc);

        NewMyLoanActivity loan = LoanDocRejectTest.openFolder("Outstanding items", "Pay stubs (last 30 days)");
        SignedIn.waitFor(() -> SignedIn.texts(loan).contains(name), 8000);
        SignedIn.clickable(SignedIn.viewWithText(loan.getWindow().getDecorView(), name)).performClick();

        LoanRequirementBottomSheet[] sheet = new LoanRequirementBottomSheet[1];
        SignedIn.waitFor(() -> (sheet[0] = LoanDocRejectTest.find(loan.getSupportFragmentManager(), LoanRequirementBottomSheet.class)) != null
                && sheet[0].getDialog() != null && sheet[0].getDialog().findViewById(R.id.sendFileButton).getVisibility() == View.VISIBLE, 8000);
        assertNotNull("no document sheet", sheet[0]);
        SignedIn.clearStarted();
        sheet[0].getDialog().findViewById(R.id.sendFileButton).performClick();
        SignedIn.idle();

        pickFile(loan, uri, content);
        return loan;
    }

    /** Answers the file picker that the screen just started with the given file. */
    static void pickFile(Activity screen, String uri, String content) {
        ShadowActivity.IntentForResult picker = shadowOf(screen).getNextStartedActivityForResult();
        assertNotNull("no file picker", picker);
        Uri file = Uri.parse(uri);
        shadowOf(screen.getContentResolver()).registerInputStream(file, new ByteArrayInputStream(content.getBytes()));
        SignedIn.clearStarted();
        shadowOf(screen).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().setData(file));
    }

    /** Taps Send on the send screen that the picked file opened. */
    static void sendPicked(Activity screen) { sendPicked(screen, null); }

    /** As {@link #sendPicked(Activity)}, checking first that the send screen names [destination] when one is given; returns the send screen. */
    static Activity sendPicked(Activity screen, String destination) {
        Activity send = SignedIn.follow(screen, 8000);
        assertNotNull("no send screen", send);
        if (destination != null) {
            SignedIn.waitFor(() -> SignedIn.texts(send).contains(destination), 8000);
            assertTrue(SignedIn.texts(send).toString(), SignedIn.texts(send).contains(destination));
        }
        SignedIn.clickable(SignedIn.viewWithText(send.getWindow().getDecorView(), send.getString(R.string.send))).performClick();
        return send;
    }
}
