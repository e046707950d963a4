/*
 * Seeds loan l-1002 with one HARD report in status "ordered" and opens the credit screen, which
 * shows it as ordered. The test then sets the report's status to "complete" and waits for the
 * toolbar title to switch to the credit score. That switch only happens if the screen fetches the
 * report again on its own.
 */
package docs;

import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.ralmetia.creditV2.controllers.CreditOrderActivityV2;
import com.ralmetia.loans.client.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import support.SignedIn;

/** Follow the order's progress: an ordered report shows as pending, and once the server has it the screen polls its way to the report. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CreditProgressTest {
    /**
     * The test changes only the server-side map and expects the screen to move from the ordered
     * text to the score view unaided.
     */
    @Test
    public void aPendingOrderReloadsOnceReceived() {
        Flow.officer();
        Map<String, Object> loan = SignedIn.server().getState().loan("l-1002");
        List<Object> reports = (List<Object>) loan.get("credit_reports");
        reports.clear();
        // A mutable LinkedHashMap, so its status can be changed later while the server keeps this
        // same object.
        Map<String, Object> report = new LinkedHashMap<>();
        report.put("guid", "cr-progress"); report.put("creditType", "HARD"); report.put("status", "ordered");
        report.put("updatedDate", "2024-03-01T10:00:00Z"); report.put("creditDetails", new ArrayList<>());
        reports.add(report);

        CreditOrderActivityV2 credit = SignedIn.startIntent(Flow.creditIntent("l-1002"));
        Flow.waitFor(() -> credit.findViewById(R.id.ordered_text) != null);
        String ordered = ((TextView) credit.findViewById(R.id.ordered_text)).getText().toString();
        // Only the text before the first '%' of the format string is compared, so the formatted
        // values do not matter.
        assertTrue(ordered, ordered.startsWith(credit.getString(R.string.credit_report_ordered).split("%")[0]));

        // Changing the shared map is the only server-side step; nothing on the screen is touched.
        report.put("status", "complete");
        TextView toolbar = credit.findViewById(R.id.toolbar_text);
        Flow.waitFor(() -> credit.getString(R.string.credit_score).contentEquals(toolbar.getText()));
    }
}
