package share;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProvider;

import app.loan2.LoanEntityType;
import app.loan2.LoanId;

import com.ralmetia.loans.client.R;
import com.ralmetia.share.controllers.UnifiedShareFlowActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.koin.java.KoinJavaComponent;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import support.SignedIn;

/** The unified share flow about a loan: tap to share with none of the loan's people chosen is refused on screen; with one chosen, the send sheet opens. */
@RunWith(RobolectricTestRunner.class)
public class ShareWithContactTest {

    @Test
    public void noContactChosenIsRefusedAndAChosenBorrowerGetsTheSendSheet() throws Exception {
        // as the loan's related contacts screen opens the flow
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), UnifiedShareFlowActivity.class)
                .putExtra("FORCE_PARTNER_ONLY_SHARE", true)
                .putExtra("abstract_loan_id", new LoanId(LoanEntityType.LOAN, "l-1001", null));
        FragmentActivity flow = SignedIn.startAsOfficer(intent);
        ContactInfoSelectViewModel vm = new ViewModelProvider(flow).get(ContactInfoSelectViewModel.class);
        assertTrue("members of the loan fetched", SignedIn.waitFor(vm::getMembersLoaded, 15000));

        flow.findViewById(R.id.share_flow_tap_to_share_button).performClick();
        SignedIn.idle();
        assertEquals(flow.getString(R.string.please_select_contacts), ShadowToast.getTextOfLatestToast());
        assertNull(flow.getSupportFragmentManager().findFragmentByTag("UnifiedShareFlowBottomSheet"));

        // choose the loan's borrower in the borrower list (the store its rows select in)
        LoanMembers members = KoinJavaComponent.get(LoanMembers.class);
        LoanMember ben = members.membersOf("Borrower", "Borrowers").get(0);
        assertEquals("Ben Carter", ben.getFullName());
        members.setSelected(ben, true);
        flow.findViewById(R.id.share_flow_tap_to_share_button).performClick();
        SignedIn.idle();
        androidx.fragment.app.DialogFragment sheet = (androidx.fragment.app.DialogFragment) flow.getSupportFragmentManager().findFragmentByTag("UnifiedShareFlowBottomSheet");
        assertNotNull(sheet);

        // by email with no address: the server refuses, and the screen says why in its words
        SignedIn.waitFor(() -> vm.getUserProfile() != null, 10000);
        sheet.getDialog().findViewById(R.id.emailButton).findViewById(R.id.circular_button).performClick();
        assertTrue(ShadowToast.getTextOfLatestToast(), SignedIn.waitFor(() -> "email is required".equals(ShadowToast.getTextOfLatestToast()), 10000));
        start.Screen.save(flow, new java.io.File("target/share-no-email.png"));

        // by email to the partner typed in (send_share_app_email): the server sends the app there
        flow.findViewById(R.id.share_flow_tap_to_share_button).performClick();
        SignedIn.idle();
        sheet = (androidx.fragment.app.DialogFragment) flow.getSupportFragmentManager().findFragmentByTag("UnifiedShareFlowBottomSheet");
        firstEdit(flow.findViewById(R.id.share_email)).setText("pat@partner.test");
        sheet.getDialog().findViewById(R.id.emailButton).findViewById(R.id.circular_button).performClick();
        assertTrue(SignedIn.server().getState().list("outbox").toString(),
                SignedIn.waitFor(() -> SignedIn.server().getState().list("outbox").toString().contains("to=pat@partner.test"), 10000));
    }

    static android.widget.EditText firstEdit(android.view.View v) {
        if (v instanceof android.widget.EditText) return (android.widget.EditText) v;
        if (v instanceof android.view.ViewGroup) for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
            android.widget.EditText e = firstEdit(((android.view.ViewGroup) v).getChildAt(i));
            if (e != null) return e;
        }
        return null;
    }
}
