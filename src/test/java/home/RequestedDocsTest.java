package home;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.loan2.LoanEntityType;
import app.loan2.LoanId;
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
}
