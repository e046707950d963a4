/*
 * Borrower-side check that a document with no url is still fetched. The server state is edited
 * before the loan screen starts: the document's url is dropped and one folder is removed from the
 * loan. The test then walks from the section row to the document row and waits for the app to
 * request that file.
 */
package docs;

import static org.junit.Assert.assertTrue;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.util.List;
import java.util.Map;

import com.ralmetia.loans.client.activities.NewMyLoanActivity;

import support.SignedIn;

/** A borrower's rejected document listed without a url opens in the loan screen's viewer, which asks the server for
 * the document's url (DocUrl) and downloads the file from it. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = {PdfRendererStandIn.class, PdfRendererStandIn.PageStandIn.class})
public class RejectedDocUrlTest {
    @Test
    public void aRejectedDocumentWithoutUrlIsFetchedByItsUrl() {
        Map<String, Object> doc = SignedIn.server().getState().byGuid("d-id-1");
        // These edits go into the server state before the activity is launched with
        // force_loan_reload, so the loan it loads already lacks them.
        doc.remove("image_url");
        ((List<?>) SignedIn.server().getState().loan("l-1001").get("loan_doc_folders")).remove(SignedIn.server().getState().byGuid("f-paystubs"));
        NewMyLoanActivity loan = SignedIn.startAsBorrower(new Intent(RuntimeEnvironment.getApplication(), NewMyLoanActivity.class)
                .putExtra("force_loan_reload", true));
        // The rows are opened in order, since the Photo ID row is found only after Outstanding
        // items is opened.
        for (String row : new String[] {"Outstanding items", "Photo ID"}) {
            SignedIn.scrollTo(loan, row, 8000);
            // The message is the whole screen text, so a failure shows what was visible instead.
            assertTrue(SignedIn.texts(loan).toString(), SignedIn.texts(loan).contains(row));
            SignedIn.clickable(SignedIn.viewWithText(loan.getWindow().getDecorView(), row)).performClick();
        }
        SignedIn.waitFor(() -> SignedIn.texts(loan).contains("Drivers license.jpg"), 8000);
        SignedIn.clickable(SignedIn.viewWithText(loan.getWindow().getDecorView(), "Drivers license.jpg")).performClick();

        List<String> requests = SignedIn.server().getState().getRequests();
        // The wait polls this list until the file request appears; the assert below reports the
        // full request log if it never came.
        SignedIn.waitFor(() -> requests.contains("GET /files/d-id-1"), 8000);
        assertTrue(requests.toString(), requests.contains("GET /files/d-id-1"));
    }
}
