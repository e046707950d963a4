/*
 * Opens the borrower's loan screen and walks group, folder, then document. It locates the
 * document's LoanRequirementBottomSheet by searching the fragment tree, clicks Reject, types a
 * reason and confirms. It then polls the server's live document map until its status is rejected
 * with that reason as notes. The openFolder and find helpers are also called from LoanDocSheetTest
 * and LoanDetailsTest.
 */
package home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Map;

import com.ralmetia.loans.client.R;
import com.ralmetia.loans.client.activities.NewMyLoanActivity;
import com.ralmetia.loans.client.dialogs.LoanRequirementBottomSheet;
import com.ralmetia.loans.client.dialogs.RejectLoanDocDialog;

import support.SignedIn;

/** The borrower's loan screen (the intent the sign-in gate builds): Completed items, Bank statements, a document still in review opens
 * its sheet; Reject with a reason marks the document rejected on the server. */
@RunWith(RobolectricTestRunner.class)
public class LoanDocRejectTest {
    @Test
    public void rejectFromTheDocumentSheet() {
        // Kept as the server's live map, so the status and notes written by the reject request can
        // be read here afterwards.
        Map<String, Object> doc = SignedIn.server().getState().byGuid("d-bank-jan");
        doc.put("can_view", false); // not viewable yet: a tap opens the document's sheet
        NewMyLoanActivity loan = openFolder("Completed items", "Bank statements");
        SignedIn.waitFor(() -> SignedIn.texts(loan).contains("January statement.pdf"), 8000);
        SignedIn.clickable(SignedIn.viewWithText(loan.getWindow().getDecorView(), "January statement.pdf")).performClick();

        // A one-element array lets the waitFor lambda store the fragment it finds, since a lambda
        // may only capture effectively final locals.
        LoanRequirementBottomSheet[] sheet = new LoanRequirementBottomSheet[1];
        // The short-circuit order matters: the sheet is found first, its dialog then exists, and
        // only then is the reject button's visibility read, so no step dereferences null.
        SignedIn.waitFor(() -> (sheet[0] = find(loan.getSupportFragmentManager(), LoanRequirementBottomSheet.class)) != null
                && sheet[0].getDialog() != null && sheet[0].getDialog().findViewById(R.id.rejectDocButton).getVisibility() == View.VISIBLE, 8000);
        assertNotNull("no document sheet", sheet[0]);
        sheet[0].getDialog().findViewById(R.id.rejectDocButton).performClick();

        RejectLoanDocDialog[] reject = new RejectLoanDocDialog[1];
        SignedIn.waitFor(() -> (reject[0] = find(loan.getSupportFragmentManager(), RejectLoanDocDialog.class)) != null && reject[0].getDialog() != null, 5000);
        // The dialog is cast to AlertDialog so its positive button can be reached by getButton.
        AlertDialog dialog = (AlertDialog) reject[0].getDialog();
        ((EditText) dialog.findViewById(R.id.message_content)).setText("Page two is missing");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        // Polling the map rather than the screen waits for the server to have applied the
        // rejection.
        SignedIn.waitFor(() -> "rejected".equals(doc.get("status")), 8000);
        assertEquals("rejected", doc.get("status"));
        assertEquals("Page two is missing", doc.get("notes"));
    }

    /** Signs the borrower in to the loan screen and opens a folder of one of its groups. */
    static NewMyLoanActivity openFolder(String group, String folder) {
        // force_loan_reload is passed so the screen fetches the loan rather than reusing loaded
        // data.
        NewMyLoanActivity loan = SignedIn.startAsBorrower(new Intent(RuntimeEnvironment.getApplication(), NewMyLoanActivity.class)
                .putExtra("force_loan_reload", true));
        // Each name is scrolled to before it is looked up and clicked. The folder is searched only
        // after the group's click, since its row comes from opening that group.
        SignedIn.scrollTo(loan, group, 8000);
        SignedIn.clickable(SignedIn.viewWithText(loan.getWindow().getDecorView(), group)).performClick();
        SignedIn.scrollTo(loan, folder, 5000);
        SignedIn.clickable(SignedIn.viewWithText(loan.getWindow().getDecorView(), folder)).performClick();
        return loan;
    }

    /**
     * Depth-first search over getFragments order: a fragment is tested before its child fragments,
     * and the first instance of type wins. Returns null when no fragment in the tree matches,
     * which waitFor callers treat as not yet shown.
     */
    static <T extends Fragment> T find(FragmentManager fm, Class<T> type) {
        for (Fragment f : fm.getFragments()) {
            if (type.isInstance(f)) return type.cast(f);
            // Recursing into each fragment's child manager finds sheets and dialogs shown by
            // nested fragments, not only by the activity.
            T inner = find(f.getChildFragmentManager(), type);
            if (inner != null) return inner;
        }
        return null;
    }
}
