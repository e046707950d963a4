package home;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.ExpandableListView;
import android.widget.TextView;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import com.ralmetia.loans.client.R;
import com.ralmetia.loans.client.activities.AppraisalsActivity;
import com.ralmetia.loans.client.activities.LoanListActivity;

import support.SignedIn;

/** The officer taps a loan in the loans list, then "Appraisals (1)" in the loan's sheet: the appraisals screen lists the loan's
 * appraisal and, opened, its history from the server. */
@RunWith(RobolectricTestRunner.class)
public class LoanAppraisalsTest {
    @Test
    public void seesAppraisals() {
        LoanListActivity list = SignedIn.startAsOfficer(new Intent(RuntimeEnvironment.getApplication(), LoanListActivity.class));
        TextView action = LoanDetailsTest.openSheet(list, R.id.view_appraisals_action).getView().findViewById(R.id.view_appraisals_action);
        assertTrue(action.getText().toString(), action.getText().toString().contains("1"));
        SignedIn.clearStarted();
        action.performClick();

        Activity appraisals = SignedIn.follow(list, 5000);
        assertTrue(String.valueOf(appraisals), appraisals instanceof AppraisalsActivity);
        String header = appraisals.getString(R.string.appraisal_name, "1");
        SignedIn.waitFor(() -> SignedIn.texts(appraisals).contains(header), 8000);
        ((ExpandableListView) appraisals.findViewById(R.id.appraisal_list)).expandGroup(0);
        SignedIn.waitFor(() -> SignedIn.texts(appraisals).contains("Appraisal ordered"), 5000);
        assertTrue(SignedIn.texts(appraisals).toString(), SignedIn.texts(appraisals).contains("Appraisal ordered"));
    }

}
