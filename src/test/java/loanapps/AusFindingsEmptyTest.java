/*
 * Opens the findings screen as the officer for loan l-1002 with the desktop-underwriter AUS type,
 * then polls the latest alert dialog until its message equals the string resource for findings
 * that could not be retrieved, and asserts that text.
 */
package loanapps;

import static org.junit.Assert.assertEquals;

import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import com.ralmetia.loans.client.R;
import com.ralmetia.underwriting.views.AUSFindingsActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import support.SignedIn;

/** The findings of a loan DU never ran on: the screen says they could not be retrieved. */
@RunWith(RobolectricTestRunner.class)
public class AusFindingsEmptyTest {
    @Test
    public void saysFindingsCouldNotBeRetrieved() {
        AUSFindingsActivity a = SignedIn.startAsOfficer(new Intent(RuntimeEnvironment.getApplication(), AUSFindingsActivity.class)
                .putExtra("AUS_TYPE", "DESKTOP_UNDERWRITER").putExtra("LOAN_GUID", "l-1002").putExtra("CAN_REQUEST_DU", true));
        // The expected text comes from the app's resources, so the test keeps working if the
        // wording changes.
        String message = a.getString(R.string.du_could_not_retrieve_findings);
        SignedIn.waitFor(() -> message.equals(shown()), 20000);
        assertEquals(message, shown());
    }

    /**
     * Returns null until an alert dialog with a message view exists, so the poll's equals check is
     * simply false rather than throwing.
     */
    private static String shown() {
        Dialog d = ShadowAlertDialog.getLatestDialog();
        TextView m = d == null ? null : d.findViewById(android.R.id.message);
        return m == null ? null : m.getText().toString();
    }
}
