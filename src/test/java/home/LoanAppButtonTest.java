/*
 * Signs a borrower in to the home screen and fires the swipe-refresh listener directly, read from
 * the layout's mListener field. It waits for the loan-app card to show, then clicks its button.
 * The test checks that the next started intent targets EmbeddedLoanAppActivity and carries an
 * abstract_loan_id that mentions la-2.
 */
package home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Parcelable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.ralmetia.contacts.controllers.HomeActivity;
import com.ralmetia.loans.client.R;
import com.ralmetia.loans.client.activities.EmbeddedLoanAppActivity;

import support.SignedIn;

/** Refreshed, the borrower's home screen offers to continue the unsubmitted loan app the server holds; its button opens that loan app. */
@RunWith(RobolectricTestRunner.class)
public class LoanAppButtonTest {
    @Test
    public void continuesTheOpenLoanApp() {
        HomeActivity home = SignedIn.startAsBorrower(new Intent(RuntimeEnvironment.getApplication(), HomeActivity.class));
        // Waiting for the profile title first ensures the screen has loaded before the refresh is
        // fired.
        SignedIn.waitFor(() -> SignedIn.texts(home).contains("Senior Loan Officer"), 8000);
        // the user pulls the home screen down to refresh it
        SwipeRefreshLayout swipe = home.findViewById(R.id.swipe_refresh);
        ((SwipeRefreshLayout.OnRefreshListener) ReflectionHelpers.getField(swipe, "mListener")).onRefresh();
        // "Continue" is waited for because the card appears only after the refresh has been
        // handled.
        SignedIn.waitFor(() -> SignedIn.texts(home).contains("Continue"), 8000);
        assertTrue(SignedIn.texts(home).toString(), SignedIn.texts(home).contains("Finish your application: Cabin refinance"));
        // Cleared just before the click, so nextStarted below looks at what this click started.
        SignedIn.clearStarted();
        home.findViewById(R.id.loan_app_button).performClick();

        Intent next = SignedIn.nextStarted(home, 5000);
        assertNotNull("nothing opened", next);
        assertEquals(EmbeddedLoanAppActivity.class.getName(), next.getComponent().getClassName());
        // The extra is a Parcelable. Its string form is only checked to contain la-2, not compared
        // field by field.
        Parcelable id = next.getParcelableExtra("abstract_loan_id");
        assertTrue(String.valueOf(id), String.valueOf(id).contains("la-2"));
    }
}
