/*
 * Officer-side tests of the document request screen, started with only a loan guid as the loan's
 * documents screen would start it. Each test waits for the server's options to fill the dropdown,
 * then picks and adds options through pickAndAdd's click order. One test checks the result code
 * and the loan's folders on the server. The other checks that a failing send leaves the screen
 * usable.
 */
package docs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.ralmetia.loans.client.R;
import com.ralmetia.scanner.controllers.DocRequestActivity;
import com.ralmetia.snui.widget.SNUISearchDropdown;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.Map;

import support.SignedIn;

/** Request documents: the officer picks two of the server's task options for the loan and sends them; the loan gets a requested folder of each name. */
@RunWith(RobolectricTestRunner.class)
public class RequestDocumentTest {
    @Test
    @SuppressWarnings("unchecked")
    public void aPickedDocumentBecomesARequestedFolder() {
        Flow.officer();
        // the intent as the loan's documents (DocHandlerFragment.onRequestDocument) build it
        DocRequestActivity request = SignedIn.startIntent(new Intent(RuntimeEnvironment.getApplication(), DocRequestActivity.class)
                .putExtra("loan_guid", "l-1001"));
        SNUISearchDropdown names = request.findViewById(R.id.document_name_edit_text);
        // Options arrive asynchronously, and getItem on an empty adapter would fail, so picking
        // waits for at least one.
        Flow.waitFor(() -> names.getAdapter().getCount() > 0);
        String name = pickAndAdd(request, names, 0);
        // a second document: both are sent as one batch (createBorrowerTasks)
        String second = pickAndAdd(request, names, 1);
        // Indices 0 and 1 must give different names, or one requested folder could satisfy both
        // folder checks below.
        assertTrue(name + " / " + second, !name.equals(second));
        request.findViewById(R.id.send_request_button).performClick();
        // The activity finishes only after the send completes, so the result code and server state
        // are read after this.
        Flow.waitFor(request::isFinishing);

        assertEquals(Activity.RESULT_OK, shadowOf(request).getResultCode());
        // The loan is found by guid in the server's loans list; get() throws if it is missing.
        Map<String, Object> loan = SignedIn.server().getState().list("loans").stream().filter(l -> "l-1001".equals(l.get("guid"))).findFirst().get();
        assertTrue(((List<Map<String, Object>>) loan.get("loan_doc_folders")).stream()
                .anyMatch(f -> name.equals(f.get("name")) && "requested".equals(f.get("status"))));
        assertTrue(((List<Map<String, Object>>) loan.get("loan_doc_folders")).stream()
                .anyMatch(f -> second.equals(f.get("name")) && "requested".equals(f.get("status"))));
    }

    /**
     * The label is read from the option's view before it is clicked, so the returned name matches
     * what the server receives. The option is clicked to select it, then the add button queues it;
     * add before select would queue nothing chosen.
     */
    private static String pickAndAdd(DocRequestActivity request, SNUISearchDropdown names, int index) {
        android.view.View option = names.getAdapter().getItem(index);
        String name = ((TextView) option.findViewById(R.id.doc_request_textView)).getText().toString();
        option.performClick();
        request.findViewById(R.id.add_new_doc_text).performClick();
        return name;
    }

    @Test
    public void aLoanTheServerDoesNotKnowKeepsTheRequestOnScreen() {
        Flow.officer();
        // l-gone is not a loan in the server state, so the send fails.
        DocRequestActivity request = SignedIn.startIntent(new Intent(RuntimeEnvironment.getApplication(), DocRequestActivity.class)
                .putExtra("loan_guid", "l-gone"));
        SNUISearchDropdown names = request.findViewById(R.id.document_name_edit_text);
        Flow.waitFor(() -> names.getAdapter().getCount() > 0);
        names.getAdapter().getItem(0).performClick();
        request.findViewById(R.id.add_new_doc_text).performClick();
        // Clearing earlier toasts makes the latest toast the one caused by this send.
        org.robolectric.shadows.ShadowToast.reset();
        request.findViewById(R.id.send_request_button).performClick();
        Flow.waitFor(() -> org.robolectric.shadows.ShadowToast.getTextOfLatestToast() != null);

        assertEquals(request.getString(R.string.something_went_wrong), org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        // The screen stays open and send is enabled again, so the officer can retry.
        assertTrue(!request.isFinishing() && request.findViewById(R.id.send_request_button).isEnabled());
    }
}
