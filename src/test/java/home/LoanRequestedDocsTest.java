package home;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import java.util.List;
import java.util.Map;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import com.ralmetia.loans.client.R;
import com.ralmetia.loans.client.activities.NewMyLoanActivity;

import app.loan2.LoanEntityType;
import app.loan2.LoanId;

import support.SignedIn;

/** A disclosure notice opens the borrower's loan on the documents still asked of them: no loan summary, no completed items, also once the screen is turned. */
@RunWith(RobolectricTestRunner.class)
public class LoanRequestedDocsTest {
    @Test
    public void disclosureNoticeShowsOnlyRequestedDocs() {
        SignedIn.nextIntent(SignedIn.BORROWER, SignedIn.BORROWER_PASSWORD);
        ActivityController<?> controller = SignedIn.started(new Intent(RuntimeEnvironment.getApplication(), NewMyLoanActivity.class)
                .putExtra("open_disclosure", "as-2"));
        NewMyLoanActivity loan = (NewMyLoanActivity) controller.get();
        SignedIn.waitFor(() -> SignedIn.texts(loan).contains("Outstanding items"), 10000);
        assertTrue(SignedIn.texts(loan).toString(), SignedIn.texts(loan).contains("Outstanding items"));
        assertFalse(SignedIn.texts(loan).toString(), SignedIn.texts(loan).contains("Completed items"));
        assertFalse(SignedIn.texts(loan).toString(), SignedIn.texts(loan).contains("Loan #1001"));

        // turned, the screen made again reloads the same requested documents
        NewMyLoanActivity turned = (NewMyLoanActivity) controller.recreate().get();
        SignedIn.waitFor(() -> !((SwipeRefreshLayout) turned.findViewById(R.id.swipe_container)).isRefreshing(), 10000);
        assertTrue(SignedIn.texts(turned).toString(), SignedIn.texts(turned).contains("Outstanding items"));
        assertFalse(SignedIn.texts(turned).toString(), SignedIn.texts(turned).contains("Loan #1001"));
    }

    /** A notice for the borrower's other loan, with loan contexts on: the screen switches to that loan and says which one it shows. */
    @Test
    @SuppressWarnings("unchecked")
    public void noticeForTheOtherLoanSaysThatLoanIsShown() {
        ((Map<String, Object>) SignedIn.server().getState().obj("settings").get("featureSettings")).put("loanContext", true);
        SignedIn.server().getState().loan("l-1002").put("app_user_guids", List.of("u-borrower"));
        SignedIn.nextIntent(SignedIn.BORROWER, SignedIn.BORROWER_PASSWORD);
        NewMyLoanActivity loan = SignedIn.startIntent(new Intent(RuntimeEnvironment.getApplication(), NewMyLoanActivity.class)
                .putExtra("borrower_context", new LoanId(LoanEntityType.LOAN, "l-1002", null)));
        SignedIn.waitFor(() -> SignedIn.texts(loan).stream().anyMatch(t -> t.startsWith("Viewing")), 10000);
        assertTrue(SignedIn.texts(loan).toString(), SignedIn.texts(loan).contains("Viewing loan for 8 Oak Avenue"));
    }
}
