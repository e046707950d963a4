package share;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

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
import org.robolectric.shadows.ShadowDialog;

import support.SignedIn;

/** The loan's share page: its title shows once, the loan's lines show its borrower and number, and a loan-info line with no value takes no space; with no loan, the page shows its fields. */
@RunWith(RobolectricTestRunner.class)
public class SharePageLayoutTest {

    @Test
    public void titleOnceAndNoEmptyLoanLines() throws Exception {
        FragmentActivity flow = SignedIn.startAsOfficer(new Intent(RuntimeEnvironment.getApplication(), UnifiedShareFlowActivity.class)
                .putExtra("abstract_loan_id", new LoanId(LoanEntityType.LOAN, "l-1001", null)));
        ContactInfoSelectViewModel vm = new ViewModelProvider(flow).get(ContactInfoSelectViewModel.class);
        assertTrue(SignedIn.waitFor(vm::getMembersLoaded, 15000));
        assertTrue(SignedIn.waitFor(() -> Boolean.TRUE.equals(vm.getLoanDetailsLoaded().getValue()), 15000));
        SignedIn.idle();
        start.Screen.save(flow, new File("target/share-page.png"));
        assertEquals(View.GONE, flow.findViewById(R.id.title_text).getVisibility());
        assertEquals(0, flow.findViewById(R.id.share_flow_title).getHeight());
        // the loan's lines show the loan the flow is opened for, and the link page asks about its borrower
        TextView name = flow.findViewById(R.id.share_flow_borrower_name);
        assertEquals("Ben Carter", name.getText().toString());
        assertTrue(name.getHeight() > 0);
        assertEquals("1001", ((TextView) flow.findViewById(R.id.share_flow_loan_number)).getText().toString());
        CustomLinksTest.tap(flow.findViewById(R.id.share_flow_link_shortcut));
        assertTrue(SignedIn.waitFor(() -> SignedIn.texts(flow).contains("Add a custom link for Ben Carter?"), 5000));
    }

    @Test
    public void withNoLoanThePageShowsItsFields() throws Exception {
        // as the home screen's Share quick action opens the flow: no loan
        FragmentActivity flow = SignedIn.startAsOfficer(new Intent(RuntimeEnvironment.getApplication(), UnifiedShareFlowActivity.class));
        ContactInfoSelectViewModel vm = new ViewModelProvider(flow).get(ContactInfoSelectViewModel.class);
        assertTrue(SignedIn.waitFor(vm::getMembersLoaded, 15000));
        SignedIn.idle();
        start.Screen.save(flow, new File("target/share-page-no-loan.png"));
        Dialog error = ShadowDialog.getLatestDialog();
        assertTrue(String.valueOf(error), error == null || !error.isShowing());
        assertTrue(flow.findViewById(R.id.scrollView).isShown());
        assertTrue(flow.findViewById(R.id.share_name).isShown());
    }
}
