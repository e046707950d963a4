package home;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import com.ralmetia.loans.client.R;
import com.ralmetia.loans.client.activities.AppraisalsActivity;
import com.ralmetia.loans.client.activities.LoanListActivity;
import com.ralmetia.loans.client.dialogs.LoanBottomSheet;

import support.SignedIn;

/** The officer taps a loan in the loans list, then "Appraisals (1)" in the loan's sheet: the appraisals screen lists the loan's
 * appraisal and, opened, its history from the server. */
@RunWith(RobolectricTestRunner.class)
public class LoanAppraisalsTest {
    @Test
    public void seesAppraisals() {
        LoanListActivity list = SignedIn.startAsOfficer(new Intent(RuntimeEnvironment.getApplication(), LoanListActivity.class));
        SignedIn.waitFor(() -> SignedIn.texts(list).contains("Ben Carter"), 8000);
        SignedIn.clickable(SignedIn.viewWithText(list.getWindow().getDecorView(), "Ben Carter")).performClick();

        LoanBottomSheet[] sheet = new LoanBottomSheet[1];
        SignedIn.waitFor(() -> (sheet[0] = sheetIn(list.getSupportFragmentManager())) != null && sheet[0].getView() != null
                && sheet[0].getView().findViewById(R.id.view_appraisals_action).getVisibility() == View.VISIBLE, 8000);
        assertNotNull("no loan sheet", sheet[0]);
        TextView action = sheet[0].getView().findViewById(R.id.view_appraisals_action);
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

    private static LoanBottomSheet sheetIn(FragmentManager fm) {
        for (Fragment f : fm.getFragments()) {
            if (f instanceof LoanBottomSheet) return (LoanBottomSheet) f;
            LoanBottomSheet inner = sheetIn(f.getChildFragmentManager());
            if (inner != null) return inner;
        }
        return null;
    }
}
