package docs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.ralmetia.creditV2.controllers.CreditOrderActivityV2;
import com.ralmetia.loans.client.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import support.SignedIn;

/** Order a credit report: a borrower without SSN is refused, his form opening with its message; once filled in, the order reaches the server
 * (and a re-ordered report is the current one). */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CreditOrderTest {
    @Test
    public void aMissingSsnIsRefusedThenTheOrderIsStored() {
        Map<String, Object> loan = loan();
        CreditOrderActivityV2 credit = SignedIn.startIntent(Flow.creditIntent("l-1002"));
        orderSoft(credit);

        List<?> reports = (List<?>) loan.get("credit_reports");
        Flow.waitFor(() -> !reports.isEmpty());
        Map<?, ?> report = (Map<?, ?>) reports.get(0);
        assertEquals("SOFT", report.get("creditType").toString());
        assertEquals("123456789", ((Map<?, ?>) ((List<?>) report.get("borrowersInformation")).get(0)).get("ssn"));
    }

    /** Re-ordering over an earlier report: the new one is the loan's current report (reports come newest first). */
    @Test
    @SuppressWarnings("unchecked")
    public void aReorderedReportIsTheCurrentOne() {
        List<Object> reports = (List<Object>) loan().get("credit_reports");
        reports.add(Map.of("guid", "cr-old", "status", "complete", "creditType", "SOFT", "updatedDate", "2024-01-10 10:00:00 +0000", "creditDetails", List.of()));
        CreditOrderActivityV2 credit = SignedIn.startIntent(Flow.creditIntent("l-1002"));
        String reorder = credit.getString(R.string.re_order_credit);
        Flow.waitFor(() -> Flow.composeTexts(credit).contains(reorder));
        PreviousCreditReportTest.click(credit.getWindow().getDecorView(), reorder);
        orderSoft(credit);
        Flow.waitFor(() -> reports.size() == 2);
        CreditOrderActivityV2 again = SignedIn.startIntent(Flow.creditIntent("l-1002"));
        String today = new SimpleDateFormat("d MMM yyyy", Locale.US).format(new Date());
        Flow.waitFor(() -> SignedIn.texts(again).contains("Last updated " + today));
    }

    /** With no report type open to the loan, the screen opens on the report type choice, offering none. */
    @Test
    public void noOpenReportTypeLeavesTheChoiceEmpty() {
        Map<String, Object> loan = loan();
        loan.put("allow_credit_order", false);
        try {
            CreditOrderActivityV2 credit = SignedIn.startIntent(Flow.creditIntent("l-1002"));
            Flow.waitFor(() -> credit.findViewById(R.id.soft_credit_pull) != null);
            assertFalse(credit.findViewById(R.id.soft_credit_pull).isShown());
            assertFalse(credit.findViewById(R.id.hard_credit_pull).isShown());
        } finally {
            loan.put("allow_credit_order", true);
        }
    }

    /** Signs in as the officer; returns loan l-1002, without credit reports and with its borrower's consent. */
    @SuppressWarnings("unchecked")
    private static Map<String, Object> loan() {
        Flow.officer();
        Map<String, Object> loan = SignedIn.server().getState().loan("l-1002");
        ((List<?>) loan.get("credit_reports")).clear();
        ((Map<String, Object>) loan.get("borrower")).put("credit_auth", true);
        return loan;
    }

    /** Orders a soft pull on the order screen: refused while the borrower has no SSN, ordered once SSN and date of birth are in. */
    private static void orderSoft(CreditOrderActivityV2 credit) {
        Flow.waitFor(() -> credit.findViewById(R.id.soft_credit_pull) != null);
        credit.findViewById(R.id.soft_credit_pull).performClick();
        Flow.waitFor(() -> credit.findViewById(R.id.order_button) != null);

        credit.findViewById(R.id.order_button).performClick();
        View ssn = credit.findViewById(R.id.ssn_input);
        assertEquals(credit.getString(R.string.required_info_missing),
                ((TextView) ssn.findViewById(R.id.warning_message)).getText().toString());
        // the refused form opens for editing, its message showing
        assertTrue(ssn.findViewById(R.id.warning_message).isShown());

        ((EditText) ssn.findViewById(R.id.input_edit)).setText("123456789");
        ((EditText) credit.findViewById(R.id.dob_input).findViewById(R.id.input_edit)).setText("03-15-1990");
        credit.findViewById(R.id.save_changes_button).performClick();
        SignedIn.idle();
        credit.findViewById(R.id.order_button).performClick();
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }
}
