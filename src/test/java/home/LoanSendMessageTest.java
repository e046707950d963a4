/*
 * Both tests reach the message dialog through openMessageDialog: the loans list, the loan sheet's
 * send message row, the contact dialog's send message action, then the AlertDialog with the text
 * field. The sent case checks the first outbox entry on the fake server for the text and the
 * loan's guid. The empty case taps send with no text and checks the toast and that the outbox size
 * did not change.
 */
package home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.EditText;


import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import com.ralmetia.loans.client.R;
import com.ralmetia.loans.client.activities.LoanListActivity;

import support.SignedIn;

/** The officer opens a loan's sheet from the loans list, taps the borrower's row, then "send message" in the contact sheet:
 * the message is sent about that loan and the server keeps it; an empty message shows the dialog's own message and sends nothing. */
@RunWith(RobolectricTestRunner.class)
public class LoanSendMessageTest {
    @Test
    public void sendsMessageAboutLoan() {
        AlertDialog dialog = openMessageDialog();
        // The "Message" hint confirms the dialog returned is the message dialog and not another
        // one.
        assertEquals("Message", String.valueOf(((EditText) dialog.findViewById(R.id.message_content)).getHint()));
        ((EditText) dialog.findViewById(R.id.message_content)).setText("Appraisal is scheduled for Friday");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Sending is asynchronous, so the test polls the outbox's string form for the text; entry
        // 0 is read next, so this send is expected to be the first in the outbox.
        SignedIn.waitFor(() -> SignedIn.server().getState().list("outbox").toString().contains("Appraisal is scheduled"), 8000);
        Map<String, Object> sent = SignedIn.server().getState().list("outbox").get(0);
        Map<?, ?> body = (Map<?, ?>) sent.get("body");
        assertEquals("Appraisal is scheduled for Friday", body.get("message"));
        assertEquals("l-1001", body.get("loan_id"));
    }

    @Test
    public void emptyMessageIsRefused() {
        AlertDialog dialog = openMessageDialog();
        // Counting before the tap makes the check hold whatever earlier tests left in the outbox.
        int before = SignedIn.server().getState().list("outbox").size();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Lets queued work run so the toast has been shown before its text is read.
        SignedIn.idle();
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.must_include_notification), ShadowToast.getTextOfLatestToast());
        assertEquals(before, SignedIn.server().getState().list("outbox").size());
    }

    private static AlertDialog openMessageDialog() {
        LoanListActivity list = SignedIn.startAsOfficer(new Intent(RuntimeEnvironment.getApplication(), LoanListActivity.class));
        // openSheet is given the send message row's id.
        LoanDetailsTest.openSheet(list, R.id.loan_app_send_message_action).getView().findViewById(R.id.loan_app_send_message_action).performClick();

        Dialog[] contact = new Dialog[1];
        // Waits until the contact dialog exists and its send message action has a click listener,
        // since a tap before the listener is set would do nothing.
        SignedIn.waitFor(() -> (contact[0] = ShadowDialog.getLatestDialog()) != null && contact[0].findViewById(R.id.send_message_action) != null
                && contact[0].findViewById(R.id.send_message_action).hasOnClickListeners(), 8000);
        contact[0].findViewById(R.id.send_message_action).performClick();
        // The latest dialog becoming an AlertDialog marks that the message dialog has opened over
        // the contact dialog.
        SignedIn.waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog, 5000);
        assertTrue(String.valueOf(ShadowDialog.getLatestDialog()), ShadowDialog.getLatestDialog() instanceof AlertDialog);
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

}
