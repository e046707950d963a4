/*
 * Robolectric tests of creating a loan app from the loan list. nameAndStart opens the list as an
 * officer, shows NewLoanAppDialog, types the given name and presses the positive button. It keeps
 * the list activity in a field so each test can inspect what was started or toasted. One test
 * expects the details screen to be launched and the server's loan_apps list to hold the new name.
 * The other expects an empty name to be refused with the error_new_loan_app string as a toast.
 */
package loanapps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.EditText;

import com.ralmetia.loans.client.R;
import com.ralmetia.loans.client.activities.LoanAppDetailsActivity;
import com.ralmetia.loans.client.activities.LoanListActivity;
import com.ralmetia.loans.client.dialogs.NewLoanAppDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import support.SignedIn;

/** The loan list's "new loan app": the name asked for, the app created on the server, its details opened. */
@RunWith(RobolectricTestRunner.class)
public class NewLoanAppTest {
    /**
     * This field is set by nameAndStart, which each test calls before reading it.
     */
    private LoanListActivity list;

    private void nameAndStart(String name) {
        list = SignedIn.startAsOfficer(new Intent(RuntimeEnvironment.getApplication(), LoanListActivity.class));
        SignedIn.clearStarted();
        NewLoanAppDialog.Companion.show(list.getSupportFragmentManager());
        SignedIn.idle();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.new_loan_app_name)).setText(name);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    @Test
    public void startsANewLoanApp() {
        nameAndStart("Lake house purchase");
        Intent[] next = new Intent[1];
        // The one-element array lets the lambda keep the intent it polls for, since locals
        // captured by a lambda must be effectively final. getNextStartedActivity removes the
        // intent it returns, so it is stored on the first non-null result.
        SignedIn.waitFor(() -> (next[0] = Shadows.shadowOf(list).getNextStartedActivity()) != null, 10000);
        assertEquals(LoanAppDetailsActivity.class.getName(), next[0].getComponent().getClassName());
        assertTrue(SignedIn.server().getState().list("loan_apps").stream().anyMatch(a -> "Lake house purchase".equals(a.get("name"))));
    }

    @Test
    public void anEmptyNameIsRefused() {
        nameAndStart("");
        // The expected text comes from the app's resources, so the check follows the string's
        // current wording.
        String error = list.getString(R.string.error_new_loan_app);
        SignedIn.waitFor(() -> error.equals(ShadowToast.getTextOfLatestToast()), 10000);
        assertEquals(error, ShadowToast.getTextOfLatestToast());
    }
}
