/*
 * Opens the older credit reports screen for loan l-1001 as the officer and checks that its single
 * row shows a long English date. The row view is built straight from the list's adapter, so the
 * check does not depend on the row having been laid out on screen.
 */
package docs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.ralmetia.credit.controllers.CreditReportsActivity;
import com.ralmetia.loans.client.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.loan2.LoanEntityType;
import app.loan2.LoanId;
import support.SignedIn;

/** The credit reports list shows each report's date as a date (the server's updatedDate), not as the server sent it. */
@RunWith(RobolectricTestRunner.class)
public class CreditReportDateTest {
    @Test
    public void aReportRowShowsItsDate() {
        CreditReportsActivity reports = SignedIn.startAsOfficer(new Intent(RuntimeEnvironment.getApplication(), CreditReportsActivity.class)
                .putExtra("abstract_loan_id", new LoanId(LoanEntityType.LOAN, "l-1001", null)));
        ListView rows = reports.findViewById(R.id.reports_list);
        // SignedIn.waitFor returns false after 10 seconds instead of throwing, hence the
        // assertTrue around it.
        assertTrue(SignedIn.waitFor(() -> rows.getCount() == 1, 10000));
        // Passing a null convertView makes the adapter inflate a fresh row.
        TextView date = rows.getAdapter().getView(0, null, rows).findViewById(R.id.creditReportDate);
        assertEquals("February 5, 2024", date.getText().toString());
    }
}
