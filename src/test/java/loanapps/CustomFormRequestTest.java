package loanapps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.ralmetia.forms.controllers.CustomFormRequestActivity;
import com.ralmetia.loans.client.activities.NewMyLoanActivity;
import com.ralmetia.loans.client.R;
import com.ralmetia.messages.controllers.MessagesActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowBuild;

import java.io.File;
import java.util.Map;

import start.Screen;
import support.SignedIn;

/** A borrower fills in the custom form requested of them (a gift letter), as the request list opens it. */
@RunWith(RobolectricTestRunner.class)
public class CustomFormRequestTest {
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void fillsInTheForm() throws Exception {
        CustomFormRequestActivity a = SignedIn.startIntent(new Intent(RuntimeEnvironment.getApplication(), CustomFormRequestActivity.class)
                .putExtra("REQUEST_GUID", "fr-1"));
        SignedIn.waitFor(() -> SignedIn.findEdits(a).size() >= 2, 10000);
        Screen.save(a, new File("target/custom-form.png"));
        assertTrue(SignedIn.texts(a).toString(), SignedIn.texts(a).contains("Gift letter")); // the toolbar's title, the request's own
        SignedIn.findEdits(a).get(0).setText("Aunt May");
        SignedIn.findEdits(a).get(1).setText("20000");
        Map<String, Object> fr1 = SignedIn.server().getState().list("form_requests").get(0);
        a.findViewById(R.id.submit).performClick();
        SignedIn.waitFor(() -> "completed".equals(fr1.get("status")), 30000);
        assertEquals("completed", fr1.get("status"));
    }

    /** The borrower's notifications hold the notice of each form requested of him; the gift letter's opens the form, and what he sends is stored. */
    @Test
    public void theBorrowersNoticeOpensTheForm() {
        ShadowBuild.setHardware("ranchu"); // Conceal's native crypto does not load on the JVM (as in MessagesTest)
        Activity messages = SignedIn.startAsBorrower(new Intent(RuntimeEnvironment.getApplication(), MessagesActivity.class));
        SignedIn.waitFor(() -> SignedIn.texts(messages).contains("Property details requested"), 10000);
        SignedIn.clearStarted();
        SignedIn.clickable(SignedIn.viewWithText(messages.getWindow().getDecorView(), "Gift letter requested")).performClick();
        Activity form = SignedIn.follow(messages, 10000);
        SignedIn.waitFor(() -> SignedIn.findEdits(form).size() >= 2, 10000);
        SignedIn.findEdits(form).get(0).setText("Uncle Bob");
        SignedIn.findEdits(form).get(1).setText("15000");
        Map<String, Object> fr1 = SignedIn.server().getState().list("form_requests").get(0);
        form.findViewById(R.id.submit).performClick();
        SignedIn.waitFor(() -> "completed".equals(fr1.get("status")) && "Uncle Bob".equals(values(fr1).get("donor_name")), 30000);
        assertEquals("Uncle Bob", values(fr1).get("donor_name"));
    }

    /** The borrower's loan lists the gift letter under its outstanding items; the row opens the form, and what he sends is stored. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void theLoansOutstandingItemOpensTheForm() throws Exception {
        Map<String, Object> fr1 = SignedIn.server().getState().list("form_requests").get(0);
        fr1.put("status", "requested"); // still asked of him, whichever test here sent it before
        NewMyLoanActivity loan = SignedIn.startAsBorrower(new Intent(RuntimeEnvironment.getApplication(), NewMyLoanActivity.class)
                .putExtra("force_loan_reload", true));
        SignedIn.waitFor(() -> SignedIn.texts(loan).contains("Outstanding items"), 10000);
        SignedIn.clickable(SignedIn.viewWithText(loan.getWindow().getDecorView(), "Outstanding items")).performClick();
        RecyclerView rows = loan.findViewById(R.id.loan_details_list); // the forms follow the group's folders, below the fold
        SignedIn.waitFor(() -> SignedIn.texts(loan).contains("Pay stubs (last 30 days)"), 5000);
        rows.scrollToPosition(rows.getAdapter().getItemCount() - 1);
        SignedIn.waitFor(() -> SignedIn.texts(loan).contains("Gift letter"), 5000);
        Screen.save(loan, new File("target/loan-form-requests.png"));
        SignedIn.clearStarted();
        SignedIn.clickable(SignedIn.viewWithText(loan.getWindow().getDecorView(), "Gift letter")).performClick();
        Activity form = SignedIn.follow(loan, 10000);
        SignedIn.waitFor(() -> SignedIn.findEdits(form).size() >= 2, 10000);
        SignedIn.findEdits(form).get(0).setText("Grandma Sue");
        SignedIn.findEdits(form).get(1).setText("5000");
        form.findViewById(R.id.submit).performClick();
        SignedIn.waitFor(() -> "completed".equals(fr1.get("status")) && "Grandma Sue".equals(values(fr1).get("donor_name")), 30000);
        assertEquals("Grandma Sue", values(fr1).get("donor_name"));
    }

    @SuppressWarnings("unchecked")
    private static Map<String, Object> values(Map<String, Object> request) {
        return (Map<String, Object>) ((Map<String, Object>) request.get("form")).get("values");
    }
}
