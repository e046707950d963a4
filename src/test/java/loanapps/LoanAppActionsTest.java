/*
 * Robolectric tests of actions on loan app la-1, each opening its details screen first through
 * details(). The tests then show the bottom sheet, or the return or delete dialog, on that
 * activity's fragment manager. They confirm with the dialog's positive button and poll la1() until
 * the server record carries the expected flag or value.
 */
package loanapps;

import static org.junit.Assert.assertEquals;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.ralmetia.loans.client.R;
import com.ralmetia.loans.client.activities.LoanAppDetailsActivity;
import com.ralmetia.loans.client.dialogs.DeleteLoanAppDialog;
import com.ralmetia.loans.client.dialogs.LoanAppBottomSheet;
import com.ralmetia.loans.client.dialogs.ReturnLoanAppDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.Map;

import app.loan2.LoanEntityType;
import app.loan2.LoanId;
import support.SignedIn;

/** Returning a loan app to its borrower and deleting one, from its details screen and its sheet. */
@RunWith(RobolectricTestRunner.class)
public class LoanAppActionsTest {
    /**
     * This is the loan-app id given to the details screen, the sheet and both dialogs. la1() reads
     * the server record under the same la-1 key.
     */
    private static final LoanId LA1 = new LoanId(LoanEntityType.LOAN_APP, "la-1", null);

    /**
     * Starts the details screen and waits until the loan app's property address shows. This way
     * the app has loaded before a sheet or dialog is added to the activity's fragment manager.
     */
    private LoanAppDetailsActivity details() {
        LoanAppDetailsActivity a = SignedIn.startIntent(new Intent(RuntimeEnvironment.getApplication(), LoanAppDetailsActivity.class)
                .putExtra("abstract_loan_id", LA1));
        SignedIn.waitFor(() -> SignedIn.texts(a).toString().contains("12 Elm Street"), 10000);
        return a;
    }

    /**
     * Looks up the server record on every call, so polling through it sees changes made after the
     * test started.
     */
    private static Map<String, Object> la1() {
        return SignedIn.server().getState().loanApp("la-1");
    }

    /** The loan app's sheet, for the officer: what the application is for, and a submitted one can be returned or deleted. */
    @Test
    public void theSheetOffersReturnAndDelete() {
        la1().put("phases_complete", 3);  // submitted (the other tests here return it)
        LoanAppBottomSheet sheet = LoanAppBottomSheet.Companion.newInstance(details().getSupportFragmentManager(), LA1, false, true);
        // The wait ends only when the title is longer than the bare prefix, which means the
        // application's name has been filled in after it.
        SignedIn.waitFor(() -> sheet.getView() != null && ((TextView) sheet.getView().findViewById(R.id.line_title)).getText().length() > "Application for ".length(), 10000);
        assertEquals("Application for 12 Elm Street purchase", ((TextView) sheet.getView().findViewById(R.id.line_title)).getText().toString());
        assertEquals(View.VISIBLE, sheet.getView().findViewById(R.id.return_loan_app_action).getVisibility());
        assertEquals(View.VISIBLE, sheet.getView().findViewById(R.id.delete_loan_app_action).getVisibility());
    }

    @Test
    public void returnsTheLoanAppWithTheMessage() {
        LoanAppDetailsActivity a = details();
        ReturnLoanAppDialog.Companion.newInstance(LA1).show(a.getSupportFragmentManager(), "ReturnLoanAppDialog");
        // SignedIn.idle is called so that the dialog shown above has been created before
        // getLatestDialog reads it.
        SignedIn.idle();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.return_message_input)).setText("Please add your pay stubs");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Boolean.TRUE.equals is false for a missing or null returned entry, so the wait keeps
        // polling until the server sets the flag to true.
        SignedIn.waitFor(() -> Boolean.TRUE.equals(la1().get("returned")), 10000);
        assertEquals("Please add your pay stubs", la1().get("return_message"));
    }

    @Test
    public void deletesTheLoanApp() {
        LoanAppDetailsActivity a = details();
        DeleteLoanAppDialog.Companion.newInstance(LA1).show(a.getSupportFragmentManager(), "DeleteLoanAppDialog");
        SignedIn.idle();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // This is the same polling as for returned, this time on the record's deleted flag.
        SignedIn.waitFor(() -> Boolean.TRUE.equals(la1().get("deleted")), 10000);
        assertEquals(Boolean.TRUE, la1().get("deleted"));
    }
}
