package share;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProvider;

import app.loan2.LoanEntityType;
import app.loan2.LoanId;

import com.ralmetia.loans.client.R;
import com.ralmetia.share.controllers.UnifiedShareFlowActivity;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import support.SignedIn;

/** The loan's share page: its title shows once, and loan-info lines with no value take no space. */
@RunWith(RobolectricTestRunner.class)
public class SharePageLayoutTest {

    @Test
    public void titleOnceAndNoEmptyLoanLines() throws Exception {
        FragmentActivity flow = SignedIn.startAsOfficer(new Intent(RuntimeEnvironment.getApplication(), UnifiedShareFlowActivity.class)
                .putExtra("abstract_loan_id", new LoanId(LoanEntityType.LOAN, "l-1001", null)));
        ContactInfoSelectViewModel vm = new ViewModelProvider(flow).get(ContactInfoSelectViewModel.class);
        assertTrue(SignedIn.waitFor(vm::getMembersLoaded, 15000));
        SignedIn.idle();
        start.Screen.save(flow, new File("target/share-page.png"));
        assertEquals(View.GONE, flow.findViewById(R.id.title_text).getVisibility());
        for (int id : new int[] {R.id.share_flow_title, R.id.share_flow_borrower_name, R.id.share_flow_address, R.id.share_flow_loan_number}) {
            View line = flow.findViewById(id);
            assertEquals(flow.getResources().getResourceEntryName(id), 0, line.getHeight());
        }
    }
}
