package home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.loan2.LoanEntityType;
import app.loan2.LoanId;
import com.ralmetia.loans.client.R;
import com.ralmetia.loans.client.activities.RequestedDocsActivity;

import support.SignedIn;

/** A loan's requested documents, opened with the intent the push inbox builds for a document message: the loan's open requests from the server (its form request). */
@RunWith(RobolectricTestRunner.class)
public class RequestedDocsTest {
    @Test
    public void listsRequestedDocuments() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RequestedDocsActivity.class)
                .putExtra("abstract_loan_id", new LoanId(LoanEntityType.LOAN, "l-1001", null))
                .putExtra("force_loan_reload", true)
                .putExtra("FOR_CURRENT_USER_PARAM", true);
        Activity docs = SignedIn.startAsOfficer(intent);
        SignedIn.waitFor(() -> SignedIn.texts(docs).contains("Gift letter"), 8000);
        assertTrue(SignedIn.texts(docs).toString(), SignedIn.texts(docs).contains("Gift letter"));
    }

    /** A loan's requested documents as the loan details screen opens them (not the officer's own): the title is the servicer's own
     * term for requested documents, loaded at sign-in from its custom strings on the server. */
    @Test
    @SuppressWarnings("unchecked")
    public void titleIsTheServicersRequestedDocsTerm() {
        ((Map<String, Object>) SignedIn.server().getState().byGuid("s-olivia").get("custom_strings")).put("requestedDocsTerm", "Items we still need");
        Activity docs = SignedIn.startAsOfficer(new Intent(RuntimeEnvironment.getApplication(), RequestedDocsActivity.class)
                .putExtra("abstract_loan_id", new LoanId(LoanEntityType.LOAN, "l-1001", null))
                .putExtra("FOR_CURRENT_USER_PARAM", false));
        SignedIn.waitFor(() -> SignedIn.texts(docs).contains("Gift letter"), 8000);
        assertTrue(SignedIn.texts(docs).toString(), SignedIn.texts(docs).contains("Items we still need"));
    }

    /** The officer's own requests (no loan: the incomplete assignments); the disclosure row's sheet offers Upload: the PDF picked for it is sent for the assignment, which the server then holds as done. */
    @Test
    public void aPdfUploadedForTheDisclosureCompletesIt() {
        Activity docs = SignedIn.startAsOfficer(new Intent(RuntimeEnvironment.getApplication(), RequestedDocsActivity.class));
        SignedIn.waitFor(() -> SignedIn.texts(docs).contains("Initial disclosures"), 8000);
        SignedIn.clickable(SignedIn.viewWithText(docs.getWindow().getDecorView(), "Initial disclosures")).performClick();
        DialogFragment[] sheet = new DialogFragment[1];
        SignedIn.waitFor(() -> (sheet[0] = sheet(docs)) != null && sheet[0].getDialog() != null, 8000);
        assertNotNull("no disclosure sheet", sheet[0]);
        SignedIn.clearStarted();
        SignedIn.viewWithText(sheet[0].getDialog().getWindow().getDecorView(), "Upload").performClick();
        SignedIn.idle();

        LoanDocUploadTest.pickFile(docs, "content://loandocs.test/disclosures.pdf", "%PDF-1.4\n1 0 obj<<>>endobj\n%%EOF");
        LoanDocUploadTest.sendPicked(docs);

        Map<String, Object> as1 = SignedIn.server().getState().byGuid("as-1");
        SignedIn.waitFor(() -> Boolean.TRUE.equals(as1.get("completed")), 10000);
        assertEquals(Boolean.TRUE, as1.get("completed"));
        assertEquals("as-1", SignedIn.server().getState().getUploads().get(0).get("assignment_guid"));
    }

    /** Two disclosures uploaded one after the other from the same list: each PDF is sent for its own assignment. */
    @Test
    @SuppressWarnings("unchecked")
    public void eachUploadGoesToItsOwnDisclosure() {
        Map<String, Object> as1 = SignedIn.server().getState().byGuid("as-1"), as2 = SignedIn.server().getState().byGuid("as-2");
        List<Object> options = (List<Object>) as2.get("action_options");
        options.add(new HashMap<>(Map.of("label", "Upload", "type", "upload")));
        as2.put("needs_two_factor", false);
        List<Map<String, Object>> uploads = SignedIn.server().getState().getUploads();
        try {
            Activity docs = SignedIn.startAsOfficer(new Intent(RuntimeEnvironment.getApplication(), RequestedDocsActivity.class));
            uploadFor(docs, "Initial disclosures", "content://loandocs.test/initial.pdf");
            SignedIn.waitFor(() -> uploads.size() == 1, 10000);
            uploadFor(docs, "Closing disclosure", "content://loandocs.test/closing.pdf");
            SignedIn.waitFor(() -> uploads.size() == 2, 10000);
            assertEquals(2, uploads.size());
            assertEquals("as-2", uploads.get(1).get("assignment_guid"));
        } finally {
            // the other cases start from the seeded disclosures
            options.remove(options.size() - 1);
            as2.put("needs_two_factor", true);
            as1.put("completed", false);
            as2.put("completed", false);
            uploads.clear();
        }
    }

    /** Opens the sheet of the disclosure row [label], taps Upload and sends the picked PDF [uri]. */
    private static void uploadFor(Activity docs, String label, String uri) {
        SignedIn.waitFor(() -> SignedIn.texts(docs).contains(label), 8000);
        SignedIn.clickable(SignedIn.viewWithText(docs.getWindow().getDecorView(), label)).performClick();
        DialogFragment[] sheet = new DialogFragment[1];
        SignedIn.waitFor(() -> (sheet[0] = sheet(docs)) != null && sheet[0].getDialog() != null && sheet[0].getDialog().isShowing(), 8000);
        assertNotNull("no disclosure sheet", sheet[0]);
        SignedIn.clearStarted();
        SignedIn.viewWithText(sheet[0].getDialog().getWindow().getDecorView(), "Upload").performClick();
        SignedIn.idle();
        LoanDocUploadTest.pickFile(docs, uri, "%PDF-1.4\n1 0 obj<<>>endobj\n%%EOF");
        LoanDocUploadTest.sendPicked(docs);
    }

    private static DialogFragment sheet(Activity a) {
        for (Fragment f : ((FragmentActivity) a).getSupportFragmentManager().getFragments()) {
            Fragment s = f.getChildFragmentManager().findFragmentByTag("DisclosureAssignmentBottomSheet");
            if (s != null) return (DialogFragment) s;
        }
        return null;
    }
}
