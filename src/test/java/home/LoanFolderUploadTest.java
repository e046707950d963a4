package home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;
import java.util.List;
import java.util.Map;

import com.ralmetia.loans.client.R;
import com.ralmetia.loans.client.activities.NewMyLoanActivity;

import support.SignedIn;

/** My loan reads the loan amount as money; a group's heading opens and closes its rows; a folder's Send a file uploads the picked PDF into that folder on the server. */
@RunWith(RobolectricTestRunner.class)
public class LoanFolderUploadTest {
    @Test
    public void amountAsMoneyAndAFolderUpload() {
        NewMyLoanActivity loan = SignedIn.startAsBorrower(new Intent(RuntimeEnvironment.getApplication(), NewMyLoanActivity.class)
                .putExtra("force_loan_reload", true));
        SignedIn.waitFor(() -> SignedIn.texts(loan).contains("Loan amount"), 10000);
        assertTrue(SignedIn.texts(loan).toString(), SignedIn.texts(loan).contains("$420,000.00"));

        // the heading opens (its rows show), closes (its header alone stays) and opens again with its rows once
        RecyclerView list = loan.findViewById(R.id.loan_details_list);
        String heading = "Outstanding items", folder = "Pay stubs (last 30 days)";
        tap(loan, heading);
        SignedIn.waitFor(() -> atEnd(loan).contains(folder), 5000);
        int open = list.getAdapter().getItemCount();
        tap(loan, heading);
        SignedIn.waitFor(() -> !atEnd(loan).contains(folder), 5000);
        assertTrue(SignedIn.texts(loan).toString(), SignedIn.texts(loan).contains(heading) && !SignedIn.texts(loan).contains(folder));
        tap(loan, heading);
        SignedIn.waitFor(() -> atEnd(loan).contains(folder), 5000);
        assertEquals(SignedIn.texts(loan).toString(), 1, Collections.frequency(SignedIn.texts(loan), folder));
        assertEquals(open, list.getAdapter().getItemCount()); // a second copy of the rows lies partly off screen: the length tells
        // Completed items opens its own row under its own heading and closes it alone, Outstanding's rows kept
        String done = "Completed items", bank = "Bank statements";
        tap(loan, done);
        SignedIn.waitFor(() -> atEnd(loan).contains(bank), 5000);
        List<String> end = atEnd(loan);
        assertTrue(end.toString(), end.contains(done) && end.indexOf(done) < end.indexOf(bank));
        tap(loan, done);
        SignedIn.waitFor(() -> !atEnd(loan).contains(bank), 5000);
        assertEquals(SignedIn.texts(loan).toString(), open, list.getAdapter().getItemCount());

        for (String row : new String[] {folder, "Send a file"}) tap(loan, row);
        SignedIn.idle();
        LoanDocUploadTest.pickFile(loan, "content://loandocs.test/may.pdf", "%PDF-1.4\n1 0 obj<<>>endobj\n%%EOF");
        // the send screen names the folder that the file goes to
        LoanDocUploadTest.sendPicked(loan, "Pay stubs (last 30 days)");
        SignedIn.waitFor(() -> !SignedIn.server().getState().getUploads().isEmpty(), 8000);
        Map<String, Object> upload = SignedIn.server().getState().getUploads().get(0);
        assertEquals(upload.toString(), "f-paystubs", upload.get("folder_guid"));
    }

    /** Taps the row with this text, looked for from the top of the list down. */
    private static void tap(NewMyLoanActivity loan, String row) {
        ((RecyclerView) loan.findViewById(R.id.loan_details_list)).scrollToPosition(0);
        SignedIn.scrollTo(loan, row, 8000);
        SignedIn.clickable(shown(loan.getWindow().getDecorView(), row)).performClick();
    }

    /** The screen's texts with its list scrolled to its end. */
    private static List<String> atEnd(NewMyLoanActivity loan) {
        RecyclerView list = loan.findViewById(R.id.loan_details_list);
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        SignedIn.idle();
        return SignedIn.texts(loan);
    }

    /** The shown view with this text (the list under the folder keeps its rows, hidden). */
    static View shown(View v, String text) {
        if (v.isShown() && v instanceof TextView && text.contentEquals(((TextView) v).getText())) return v;
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
            View found = shown(((ViewGroup) v).getChildAt(i), text);
            if (found != null) return found;
        }
        return null;
    }
}
